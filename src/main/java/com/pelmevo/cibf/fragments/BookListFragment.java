/*
 * Shows the signed-in user's wish list of books and lets them add new titles. onCreate resolves a
 * reference to the user's node under the wish-list path, keyed by the app's stored uid.
 * onViewCreated attaches a value listener to that node and onDestroyView removes it, so the
 * listener lives only as long as the view. Each data change replaces the book list held by CIBFApp
 * and refreshes the adapter. The add button writes a new child through a multi-path update, or
 * asks signed-out users to sign in.
 */
package com.pelmevo.cibf.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevo.cibf.CIBFApp;
import com.pelmevo.cibf.LoginActivity;
import com.pelmevo.cibf.R;
import com.pelmevo.cibf.adapters.BookListAdapter;
import com.pelmevo.cibf.models.Book;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment hosting the book list rec view
 */
public class BookListFragment extends Fragment {

    private ArrayList<Book> bookList = new ArrayList<>();
    /**
     * mDatabase is the database root and bookRef the user's wish-list node; both stay null when
     * onCreate finds an empty uid.
     */
    private DatabaseReference mDatabase,bookRef;
    private RecyclerView mRecyclerView;
    private BookListAdapter mAdapter;
    private Typeface font;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView noBooks;
    /**
     * Handle returned by addValueEventListener, kept so onDestroyView removes the same listener;
     * it stays null when bookRef is null.
     */
    private ValueEventListener listener;

    public BookListFragment(){

    }

    /**
     * Create instance of the fragment
     * @return {@link BookListFragment} instance
     */
    public static BookListFragment newInstance() {
        BookListFragment fragment = new BookListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a non-empty uid gets a reference; with an empty one the list is never loaded,
        // because onViewCreated and onDestroyView skip their work when bookRef is null.
        if(!CIBFApp.getInstance().getUid().isEmpty()) {
            mDatabase = FirebaseDatabase.getInstance().getReference();
            bookRef=mDatabase.child(CIBFApp.wishList).child(CIBFApp.getInstance().getUid());
            // keepSynced(true) asks the Firebase client to keep this location's local copy current
            // even while no listener is attached.
            bookRef.keepSynced(true);
        }

        // The font is read once here and applied in onCreateView, which the fragment lifecycle
        // always runs after onCreate.
        font =CIBFApp.getInstance().getFont();
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_book_list, container, false);
        final EditText bookName =view.findViewById(R.id.bookName);
        noBooks=view.findViewById(R.id.noBooks);
        TextView add=view.findViewById(R.id.btnAdd);
        ImageView profile=view.findViewById(R.id.profile);
        noBooks.setTypeface(font);
        add.setTypeface(font);

        // The profile image is loaded only when the app holds a signed-in user; otherwise the view
        // keeps its layout default.
        if(CIBFApp.getInstance().getSignedInUser()!=null)
        Picasso.with(getActivity()).load(CIBFApp.getInstance().getSignedInUser().getImage()).into(profile);

        mRecyclerView=view.findViewById(R.id.bookView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter=new BookListAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in is checked against FirebaseAuth at click time, not against the uid read
                // in onCreate.
                FirebaseUser user= FirebaseAuth.getInstance().getCurrentUser();
                if(user!=null){
                 String name=bookName.getText().toString();
                    // Only a zero-length name is rejected with a prompt; text made only of spaces
                    // is not empty and is saved as a book.
                    if (!name.isEmpty()) {
                        String userId =CIBFApp.getInstance().getUid();
                            // push() generates a unique child key locally without writing
                            // anything; the key becomes the last segment of the update path.
                            String key = mDatabase.child(CIBFApp.wishList).child(userId).push().getKey();
                            Book b =new Book(name);
                            Map<String, Object> postValues = b.toMap();
                            Map<String, Object> childUpdates = new HashMap<>();
                            childUpdates.put(CIBFApp.wishList + userId + "/" + key, postValues);
                            // The field is cleared and a confirmation shown only when the write
                            // succeeds; on failure the typed name stays and no message appears.
                            // The list itself refreshes through the value listener, not here.
                            mDatabase.updateChildren(childUpdates,new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                    if(databaseError==null){
                                        bookName.setText("");
                                        Crouton.makeText(getActivity(),"Book Added Successfully",Style.CONFIRM, R.id.container).show();
                                    }
                                }
                            });

                    }
                    else {
                        Crouton.makeText(getActivity(),"Please Enter the book name",Style.CONFIRM, R.id.container).show();
                    }


                }
                else{
                    new AlertDialog.Builder(getActivity())
                            .setMessage("Please Sign In to add books to the book list")
                            .setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Starts LoginActivity and finishes the hosting activity, so pressing
                            // back does not return to this screen.
                            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        }
                    })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View noBooks=view.findViewById(R.id.noBooks);
        if(bookRef!=null) {
            // The listener fires once with the current data and then on every change under
            // bookRef, until onDestroyView removes it.
            listener = bookRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                    ArrayList<Book> temp=new ArrayList<>();
                    for (DataSnapshot ds : children) {
                        // Each child becomes a Book and is given its database key, e.g. a child
                        // stored under key K gets setKey(K).
                        Book book=ds.getValue(Book.class);
                        book.setKey(ds.getKey());
                        temp.add(book);
                    }

                    // The shared list is replaced before addItems runs, and the empty-label check
                    // reads the adapter count only after that refresh.
                    CIBFApp.getInstance().setBookList(temp);
                    mAdapter.addItems();

                    if(mAdapter.getItemCount()>0)
                        noBooks.setVisibility(View.GONE);
                    else
                        noBooks.setVisibility(View.VISIBLE);


                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the add in onViewCreated so callbacks stop touching views that are gone; the
        // same bookRef check guards both.
        if(bookRef!=null) bookRef.removeEventListener(listener);
    }
}
