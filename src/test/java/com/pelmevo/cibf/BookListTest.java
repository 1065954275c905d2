/*
 * Drives the book-list tab through HomeActivity: adding, refusing an empty name, ticking,
 * deleting, and the sign-in prompt when signed out. Each test checks both what is shown and what
 * lands under wishList/<uid>.
 */
package com.pelmevo.cibf;

import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.*;

public class BookListTest extends AppTest {

    static HomeActivity bookList() {
        HomeActivity home = home();
        click(home, R.id.tabEvents);
        return home;
    }

    static View row(HomeActivity home, String book) {
        // The name's TextView sits directly in its row, so its parent holds that row's check box
        // and delete button.
        return (View) find(home.findViewById(R.id.bookView), book).getParent();
    }

    static void add(HomeActivity home, String book) {
        type(home, R.id.bookName, book);
        click(home, R.id.btnAdd);
    }

    @Test
    public void addTickAndDeleteBooksAndRefuseEmptyName() throws Exception {
        signIn("ann@example.org");
        // Joins with the slash in the constant, giving the same path the adapter writes to.
        String books = CIBFApp.wishList + CIBFApp.getInstance().getUid();
        HomeActivity home = bookList();
        assertTrue(shows(home, "No books in your list yet"));
        add(home, "");
        assertTrue(shows(home, "Please Enter the book name"));
        assertFalse(read(books).getChildren().iterator().hasNext());
        // Croutons show one at a time.
        Crouton.cancelAllCroutons();
        add(home, "Dune");
        assertTrue(shows(home, "Book Added Successfully"));
        add(home, "Emma");
        assertFalse(shows(home, "No books in your list yet"));
        click(row(home, "Emma").findViewById(R.id.check));
        for (DataSnapshot book : read(books).getChildren()) {
            // Only Emma was ticked, so Emma's checked must be true and Dune's false.
            assertEquals(book.child("name").getValue(String.class).equals("Emma"), book.child("checked").getValue(Boolean.class));
        }
        click(row(home, "Dune").findViewById(R.id.delete));
        assertNull(find(home.findViewById(R.id.bookView), "Dune"));
        click(row(home, "Emma").findViewById(R.id.delete));
        assertTrue(shows(home, "No books in your list yet"));
        assertFalse(read(books).getChildren().iterator().hasNext());
        click(home, R.id.tabHome);
        click(home, R.id.tabEvents);
        // Reads the database's private listeners map and counts the entries for this path. After
        // leaving the tab and coming back, exactly one must remain.
        Field listeners = FirebaseDatabase.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertEquals(1, Collections.frequency(((Map<?, ?>) listeners.get(FirebaseDatabase.getInstance())).values(), books));
    }

    @Test
    public void signedOutAddAsksToSignIn() {
        HomeActivity home = bookList();
        add(home, "Dune");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
