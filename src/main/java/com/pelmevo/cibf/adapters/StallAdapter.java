/*
 * Reuses HallAdapter's rows for a hall's stall entries and changes only the label and the tap
 * action.
 */
package com.pelmevo.cibf.adapters;

import android.content.Context;

import com.pelmevo.cibf.HomeActivity;

import java.util.List;

// Shows the stall's name; a tap opens its map.
public class StallAdapter extends HallAdapter {

    /**
     * The arguments come in the opposite order to HallAdapter's constructor.
     */
    public StallAdapter(List<String> stalls, Context context) {
        super(context, stalls);
    }

    @Override
    protected String label(String stall) {
        return SearchAdapter.stallName(stall);
    }

    @Override
    protected void open(String stall) {
        ((HomeActivity) context).displayMap(stall);
    }
}
