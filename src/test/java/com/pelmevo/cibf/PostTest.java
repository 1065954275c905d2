package com.pelmevo.cibf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.pelmevo.cibf.fragments.ProfileFragment;
import com.pelmevo.cibf.holders.NewsViewHolder;
import com.pelmevo.cibf.models.News;
import com.pelmevo.cibf.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PostTest extends AppTest {

    /**
     * Taps the Post tab to show the menu dialog and presses the button with the given word in the
     * latest dialog. It then returns the next activity started from home, which Robolectric gives
     * as null when nothing was started.
     */
    static Intent chooseInPostMenu(HomeActivity home, String button) {
        click(home, R.id.tabPost);
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Takes the parent of the view showing the post's text as the post's row, so the heart,
     * twitter and profile views are looked up inside that one post.
     */
    static View post(HomeActivity home, String text) {
        return (View) find(home, text).getParent();
    }

    /**
     * Takes the first child under news, which is the oldest in the stub's key-sorted order, and
     * maps it to News. With no posts stored, next() throws NoSuchElementException.
     */
    static News onlyPost() {
        return read("news").getChildren().iterator().next().getValue(News.class);
    }

    @Test
    public void signedOutPostMenuAndProfileOfferSignIn() {
        HomeActivity home = home();
        click(home, R.id.tabProfile);
        click(home, R.id.btnSignIn);
        assertEquals(LoginActivity.class.getName(), started(home));
        // While signed out, choosing Post starts nothing and shows an alert instead; that alert's
        // positive button leads to LoginActivity.
        assertNull(chooseInPostMenu(home, "Post"));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(), started(home));
    }

    @Test
    public void loginRefusesEmptyPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, "ann@example.org");
        click(login, R.id.btnSignIn);
        assertTrue(shows(login, "Please enter your e-mail and password"));
        // The stub sets a current user only inside signInWithEmailAndPassword, so null here shows
        // that no sign-in was attempted without a password.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void signedInUserPostsToFeed() {
        signIn("ann@example.org");
        // The stub builds the uid from the e-mail, so the same address always gives the same uid
        // and users path.
        String uid = CIBFApp.getInstance().getUid();
        assertEquals("ann@example.org", read("users/" + uid).getValue(User.class).getUserName());
        HomeActivity home = home();
        Intent intent = chooseInPostMenu(home, "Post");
        assertEquals("post", intent.getStringExtra("type"));
        PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        type(post, R.id.text, "Hello fair");
        click(post, R.id.btnPost);
        // PostActivity was built on its own, so its result has to be handed to home by hand on the
        // next steps.
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        assertEquals(uid, onlyPost().getUid());
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
        // The stub database delivers values on the main looper, so queued work must run before the
        // message and the new post can show.
        idle();
        assertTrue(shows(home, "Posted Successfully"));
        assertTrue(shows(home, "Hello fair"));
    }

    @Test
    public void checkInStoresStallAndPhotoStoresImage() {
        signIn("ann@example.org");
        PostActivity post = Robolectric.buildActivity(PostActivity.class, chooseInPostMenu(home(), "Check In")).setup().get();
        // Only "C1 Ceylon" is stored, so the " # c1" part of the typed stall is dropped on the way
        // to the post.
        type(post, R.id.stall, "C1 Ceylon # c1");
        type(post, R.id.text, "Here");
        click(post, R.id.btnPost);
        assertEquals("C1 Ceylon", onlyPost().getStall());
        // onlyPost reads the oldest post, so the check-in has to be gone before the photo post is
        // checked.
        db.removeValue();

        post = Robolectric.buildActivity(PostActivity.class, chooseInPostMenu(home(), "Photo")).setup().get();
        click(post, R.id.btnPhoto);
        Intent pick = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's Uri is kept as the post's image string, unchanged.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
        click(post, R.id.btnPost);
        assertEquals("content://photos/1", onlyPost().getImage());
    }

    @Test
    public void feedShowsPostsLikesSharesAndOpensProfiles() {
        // The pictures point at a drawable bundled in the app, so profile images load with no
        // network.
        String photo = "android.resource://com.pelmevo.cibf/" + R.drawable.avatar;
        db.child("users/bob").setValue(new User("Bob", photo));
        db.child("users/cy").setValue(new User("Cy", photo));
        db.child("news/1").setValue(new News("bob", "Bob's news", "Tue Dec 15 10:30:00 GMT 2026", "A1", ""));
        db.child("news/2").setValue(new News("cy", "Cy's news", "Wed", "", ""));
        signIn("ann@example.org");
        HomeActivity home = home();
        assertTrue(shows(home, "Bob") && shows(home, "Cy's news") && shows(home, "Tue Dec 15 10:30:00"));
        // A like is stored as true under the post's likes keyed by the user's uid; unliking
        // removes that key, which then reads as null.
        String like = "news/1/likes/" + CIBFApp.getInstance().getUid();
        click(post(home, "Bob's news").findViewById(R.id.heart));
        assertTrue(read(like).getValue(Boolean.class));
        // Home is already the current tab, so the stub bar reports a reselect; the row is then
        // found again and must show the stored like.
        click(home, R.id.tabHome);
        View bobsPost = post(home, "Bob's news");
        assertNotNull(find(bobsPost, "\u2665 Liked"));
        click(bobsPost.findViewById(R.id.heart));
        assertNull(read(like).getValue(Boolean.class));

        click(bobsPost.findViewById(R.id.twitter));
        Intent share = shadowOf(home).getNextStartedActivity();
        // The post text goes into the tweet link URL-encoded, with its space written as %20.
        assertEquals("https://twitter.com/intent/tweet?text=Bob's%20news", share.getDataString());
        click(bobsPost.findViewById(R.id.profile));
        // Opening the author's profile lists only that author's posts, so Bob's appears there and
        // Cy's does not.
        assertTrue(shown(home) instanceof ProfileFragment);
        assertTrue(shows(home, "Bob's news"));
        assertFalse(shows(home, "Cy's news"));
    }

    @Test
    public void reboundPostRowDropsPreviousUsersPicture() {
        HomeActivity home = home();
        NewsViewHolder row = new NewsViewHolder(View.inflate(home, R.layout.item_news, null));
        row.bindToPost(home, new News(), new User("Bob", "file:///bob.png"));
        row.bindToPost(home, new News(), new User("Cy", ""));
        // After Bob's file picture, binding Cy with an empty picture must still leave a drawable
        // on the profile view.
        assertNotNull(row.profile.getDrawable());
    }
}
