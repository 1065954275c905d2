// Stand-in for Firebase Auth: any e-mail and password signs in, the uid following the e-mail.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The password is ignored and every e-mail succeeds here, unlike Firebase Auth, which rejects
     * wrong passwords.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String uid = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
        final FirebaseUser user = currentUser = new FirebaseUser(uid.replace("-", ""), email);
        return Tasks.<AuthResult>forResult(() -> user);
    }

    public void signOut() {
        currentUser = null;
    }
}
