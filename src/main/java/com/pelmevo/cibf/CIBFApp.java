/*
 * Holds app-wide state on the Application object: a static instance set in onCreate, a font loaded
 * on first use, the profile stored at sign-in, and the shared book list that BookListAdapter
 * reads. Signed-in status is never cached here. getUid and getSignedInUser ask FirebaseAuth on
 * every call, so they follow the auth state as soon as it changes.
 */
package com.pelmevo.cibf;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.pelmevo.cibf.models.Book;
import com.pelmevo.cibf.models.User;

import java.util.ArrayList;

public class CIBFApp extends Application {

    // Ends with '/', so wishList + uid names the same node as child(wishList).child(uid).
    public static final String wishList = "wishList/";
    private static CIBFApp instance;
    private Typeface font;
    private User user;
    private ArrayList<Book> bookList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any activity is created, so getInstance is non-null for every screen and
        // adapter.
        instance = this;
    }

    public static CIBFApp getInstance() {
        return instance;
    }

    public Typeface getFont() {
        // Read from assets once and reused on every later call, so row binds don't reload the
        // file.
        if (font == null) {
            font = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSansCondensed.ttf");
        }
        return font;
    }

    public String getUid() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Empty rather than null when signed out; BookListAdapter and NewsFeedFragment put it
        // straight into database paths.
        return user == null ? "" : user.getUid();
    }

    // The profile that LoginActivity stored under users/<uid>, or null when signed out.
    public User getSignedInUser() {
        return getUid().isEmpty() ? null : user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void logUser() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            Log.d("CIBFApp", "uid: " + user.getUid() + " email: " + user.getEmail());
        }
    }

    public ArrayList<Book> getBookList() {
        return bookList;
    }

    public void setBookList(ArrayList<Book> bookList) {
        this.bookList = bookList;
    }
}
