/*
 * Lists the stall names of one hall, given as a letter string to newInstance and read back from
 * the arguments in onCreate. onCreateView maps that letter to a string array resource through
 * getStallList and hands the entries to StallAdapter.
 */
package com.pelmevo.cibf.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevo.cibf.R;
import com.pelmevo.cibf.adapters.StallAdapter;

import java.util.Arrays;

/**
 * Use the {@link StallListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StallListFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the hall and onCreate reads it back.
     */
    private static final String ARG_HALL = "hall";


    private String hall;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;


    public StallListFragment() {
        // Required empty public constructor
    }


    public static StallListFragment newInstance(String hall) {
        StallListFragment fragment = new StallListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HALL, hall);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read from the arguments bundle, which the system keeps when it re-creates the
            // fragment, so hall is restored then too.
            hall = getArguments().getString(ARG_HALL);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_stall_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Needs hall set by onCreate; a fragment built without newInstance has no arguments and
        // reaches getStallList with null.
        String[] stalls = getResources().getStringArray(getStallList(hall));
        adapter = new StallAdapter(Arrays.asList(stalls),getActivity());
        recyclerView.setAdapter(adapter);

        return view;
    }
    /**
     * Maps a hall letter to its stall array. Matching is exact and case-sensitive: B yields
     * R.array.b, while b, A or any other string falls to default and yields R.array.a. A null hall
     * throws NullPointerException, as any switch on a null String does.
     */
    private int getStallList(String hall){
        switch (hall){
            case "B":
                return R.array.b;
            case "C":
                return R.array.c;
            case "D":
                return R.array.d;
            case "E":
                return R.array.e;
            case "F":
                return R.array.f;
            case "G":
                return R.array.g;
            case "H":
                return R.array.h;
            case "J":
                return R.array.j;
            case "K":
                return R.array.k;
            case "L":
                return R.array.l;
            case "M":
                return R.array.m;
            case "N":
                return R.array.n;
            case "P":
                return R.array.p;
            default:
                return R.array.a;
        }
    }

}
