/*
 * Shows the signed-in user's wish-list books from the list kept in CIBFApp, and writes ticks and
 * deletions straight to wishList/<uid>/<key>. The adapter never changes its own list. Rows change
 * only when the owner stores a list in CIBFApp and calls addItems again.
 */
package com.pelmevo.cibf.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pelmevo.cibf.CIBFApp;
import com.pelmevo.cibf.R;
import com.pelmevo.cibf.holders.BookViewHolder;
import com.pelmevo.cibf.models.Book;

import java.util.ArrayList;

public class BookListAdapter extends RecyclerView.Adapter<BookViewHolder> {

    private final Context context;
    private ArrayList<Book> books = new ArrayList<>();

    public BookListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes the very list object CIBFApp holds, so a later setBookList is seen only after another
     * addItems call.
     */
    public void addItems() {
        books = CIBFApp.getInstance().getBookList();
        notifyDataSetChanged();
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book, parent, false));
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        Book book = books.get(position);
        // The book's key, set when it was read, picks its node; the path also uses the current
        // uid.
        final DatabaseReference bookRef = FirebaseDatabase.getInstance().getReference()
                .child(CIBFApp.wishList).child(CIBFApp.getInstance().getUid()).child(book.getKey());
        holder.name.setTypeface(CIBFApp.getInstance().getFont());
        holder.name.setText(book.getName());
        // Cleared first, so that showing a recycled row's state writes nothing.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(book.isChecked());
        holder.check.setOnCheckedChangeListener((buttonView, isChecked) -> bookRef.child("checked").setValue(isChecked));
        // Removes only the database node; the row goes once the list is reloaded.
        holder.delete.setOnClickListener(v -> bookRef.removeValue());
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
