/*
 * Checks that both fields are filled, then signs in asynchronously. Only a successful result
 * writes the profile, caches it in CIBFApp and replaces this screen with HomeActivity.
 */
package com.pelmevo.cibf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.pelmevo.cibf.models.User;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Signs a user in with e-mail and password, stores the profile under users/<uid> and returns to
 * the home screen.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText email = findViewById(R.id.email);
        final EditText password = findViewById(R.id.password);

        findViewById(R.id.btnSignIn).setOnClickListener(v -> {
            // The e-mail is trimmed but the password is taken as typed, so spaces in it count.
            String e = email.getText().toString().trim();
            String p = password.getText().toString();
            // Empty fields stop here, before FirebaseAuth is called.
            if (e.isEmpty() || p.isEmpty()) {
                Crouton.makeText(this, "Please enter your e-mail and password", Style.ALERT).show();
                return;
            }
            // Runs later, on completion; a failure only shows a message and leaves the form filled
            // for another try.
            FirebaseAuth.getInstance().signInWithEmailAndPassword(e, p).addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    Crouton.makeText(this, "Sign in failed", Style.ALERT).show();
                    return;
                }
                FirebaseUser firebaseUser = task.getResult().getUser();
                // The account has no photo, so the placeholder avatar stands in: Picasso refuses
                // an empty path.
                User user = new User(firebaseUser.getEmail(),
                        "android.resource://" + getPackageName() + "/" + R.drawable.avatar);
                // setValue replaces the whole users/<uid> node, so each sign-in resets the name to
                // the e-mail and the image to the placeholder.
                FirebaseDatabase.getInstance().getReference().child("users").child(firebaseUser.getUid()).setValue(user);
                // Cached so getSignedInUser can return it without a database read.
                CIBFApp.getInstance().setUser(user);
                startActivity(new Intent(this, HomeActivity.class));
                // Finishing removes the login screen, so Back from HomeActivity doesn't return to
                // it.
                finish();
            });
        });
    }
}
