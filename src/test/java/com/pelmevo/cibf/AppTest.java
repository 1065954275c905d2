/*
 * Base for the app's Robolectric tests. Before each test it signs out, empties the whole database
 * and drops pending croutons; its helpers drive screens and read the database. Each action is
 * followed by running the main looper, because database callbacks and click results arrive as
 * posted tasks and would not yet have happened when a test checks.
 */
package com.pelmevo.cibf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

// Each test starts signed out with an empty database.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The root reference, shared by every test and helper.
     */
    static final DatabaseReference db = FirebaseDatabase.getInstance().getReference();

    @Before
    public void reset() {
        FirebaseAuth.getInstance().signOut();
        db.removeValue();
        Crouton.cancelAllCroutons();
        idle();
    }

    static void idle() {
        // Runs every task queued on the main thread so far, which is when posted callbacks take
        // effect.
        shadowOf(getMainLooper()).idle();
    }

    static HomeActivity home() {
        // setup takes the activity through create, start and resume; the idle lets its first
        // database callbacks arrive.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void signIn(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, email);
        type(login, R.id.password, "secret");
        // click idles the looper, so a sign-in result already posted is handled before this
        // returns.
        click(login, R.id.btnSignIn);
    }

    static DataSnapshot read(String path) {
        // A one-slot array, because the listener can only capture effectively final locals.
        final DataSnapshot[] read = new DataSnapshot[1];
        ValueEventListener listener = db.child(path).addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        // Removed after one delivery; the result is null if nothing was delivered during idle.
        db.removeEventListener(listener);
        return read[0];
    }

    static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    // The visible text views under root, in layout order.
    static List<TextView> texts(View root, List<TextView> found) {
        // An invisible or gone view hides its whole subtree, so its children aren't searched.
        if (root.getVisibility() != View.VISIBLE) return found;
        // Buttons and edit fields are TextViews too, so they are matched by their text as well.
        if (root instanceof TextView) found.add((TextView) root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts(((ViewGroup) root).getChildAt(i), found);
        }
        return found;
    }

    static TextView find(View root, String text) {
        for (TextView view : texts(root, new ArrayList<>())) {
            // The whole text must match exactly, and the first view in layout order wins.
            if (view.getText().toString().equals(text)) return view;
        }
        return null;
    }

    static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    static boolean shows(Activity activity, String text) {
        return find(activity, text) != null;
    }

    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
