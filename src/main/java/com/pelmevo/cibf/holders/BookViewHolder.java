/*
 * Caches the name label, check box and delete icon of one book row so a RecyclerView adapter can
 * fill and wire them without looking the views up again.
 */
package com.pelmevo.cibf.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevo.cibf.R;

public class BookViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public CheckBox check;
    public ImageView delete;

    public BookViewHolder(View itemView) {
        super(itemView);
        name   = itemView.findViewById(R.id.bookName);
        check  = itemView.findViewById(R.id.check);
        delete = itemView.findViewById(R.id.delete);
    }
}
