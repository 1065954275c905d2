/*
 * Lists plain strings as one-line rows and sends a tap on a row to the host HomeActivity. label
 * and open are the hooks that StallAdapter overrides, to show a shorter text and to open a map
 * instead of a hall's stalls.
 */
package com.pelmevo.cibf.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevo.cibf.HomeActivity;

import java.util.List;

public class HallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be a HomeActivity, since open casts it; any other context fails on the first tap.
     */
    protected final Context context;
    private final List<String> items;

    public HallAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    protected String label(String item) {
        return item;
    }

    protected void open(String item) {
        ((HomeActivity) context).displayStalls(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String item = items.get(position);
        // The row layout's root is itself a TextView, so itemView can be cast directly.
        TextView text = (TextView) holder.itemView;
        text.setText(label(item));
        text.setOnClickListener(v -> open(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
