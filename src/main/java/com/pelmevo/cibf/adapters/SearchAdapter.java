/*
 * Supplies stall entries to an AutoCompleteTextView and provides stallName, which the rest of the
 * app uses to turn an entry into its display name.
 */
package com.pelmevo.cibf.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Stall suggestions. A row shows the stall's name, while a picked suggestion leaves the whole
 * entry in the field, so that the search finds it.
 */
public class SearchAdapter extends ArrayAdapter<String> {

    public SearchAdapter(Context context, int resource, List<String> stalls) {
        super(context, resource, stalls);
    }

    /**
     * Keeps the text before the first '#', trimmed: "C1 Ceylon # c1" gives "C1 Ceylon", text with
     * no '#' comes back trimmed, and "" stays "".
     */
    public static String stallName(String stall) {
        return stall.split("#")[0].trim();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(getContext())
                .inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
        view.setText(stallName(getItem(position)));
        return view;
    }
}
