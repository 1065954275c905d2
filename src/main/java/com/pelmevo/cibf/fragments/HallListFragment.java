/*
 * Shows the hall names from the halls_list string array as a list and offers a search box for
 * stall names. The suggestions and the lookup both use one array built by joining fourteen
 * per-letter string arrays with concatAll. A search that exactly matches an entry opens
 * MapActivity with that entry; anything else shows a Stall not found message.
 */
package com.pelmevo.cibf.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import com.pelmevo.cibf.CIBFApp;
import com.pelmevo.cibf.MapActivity;
import com.pelmevo.cibf.R;
import com.pelmevo.cibf.adapters.HallAdapter;
import com.pelmevo.cibf.adapters.SearchAdapter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Arrays;

/**
 * Use the {@link HallListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HallListFragment extends Fragment {


    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    public HallListFragment() {
        // Required empty public constructor
    }


    public static HallListFragment newInstance() {
        HallListFragment fragment = new HallListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_hall_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Hall names come straight from resources; Arrays.asList gives the adapter a fixed-size
        // list backed by the array.
        String[] halls = getResources().getStringArray(R.array.halls_list);
        adapter = new HallAdapter(getActivity(), Arrays.asList(halls));
        recyclerView.setAdapter(adapter);

        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CircleImageView profile=view.findViewById(R.id.profile);
        // The profile image loads only when the app holds a signed-in user.
        if(CIBFApp.getInstance().getSignedInUser()!=null)
            Picasso.with(getActivity()).load(CIBFApp.getInstance().getSignedInUser().getImage()).into(profile);

        final AutoCompleteTextView searchView=view.findViewById(R.id.search);
        String[] a = getResources().getStringArray(R.array.a);
        String[] b = getResources().getStringArray(R.array.b);
        String[] c = getResources().getStringArray(R.array.c);
        String[] d = getResources().getStringArray(R.array.d);
        String[] e = getResources().getStringArray(R.array.e);
        String[] f = getResources().getStringArray(R.array.f);
        String[] g = getResources().getStringArray(R.array.g);
        String[] h = getResources().getStringArray(R.array.h);
        String[] j = getResources().getStringArray(R.array.j);
        String[] k = getResources().getStringArray(R.array.k);
        String[] l = getResources().getStringArray(R.array.l);
        String[] m = getResources().getStringArray(R.array.m);
        String[] n = getResources().getStringArray(R.array.n);
        String[] p = getResources().getStringArray(R.array.p);

        // Argument order sets the order in stalls: every entry of a first, then all of b, and so
        // on through p.
        final String[] stalls = concatAll(a,b,c,d,e,f,g,h,j,k,l,m,n,p);
        // Logs the joined count at error level, e.g. arrays of 3 and 4 entries would log 7.
        Log.e("SEARCH", "onViewCreated: "+stalls.length );
        searchView.setAdapter(new SearchAdapter(getActivity(),0, Arrays.asList(stalls)));
        view.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Arrays.binarySearch finds a match reliably only when stalls is sorted in natural
               // String order, and the text must equal an entry exactly, case included. A hit
               // returns its index; a miss returns -(insertion point) - 1, which is always
               // negative.
               final int index= Arrays.binarySearch(stalls,searchView.getText().toString());
                if(index>=0){
                   Intent in= new Intent(getContext(), MapActivity.class);
                    // MapActivity receives the matched array entry under the extra key s.
                    in.putExtra("s",stalls[index]);
                    startActivity(in);
                }
                else {
                    Crouton.makeText(getActivity(), "Stall not found", Style.ALERT).show();
                }
            }
        });
    }
    /**
     * Joins arrays into one new array. Example: first of length 2 and rest holding lengths 3 and 1
     * gives totalLength 6; copyOf copies first and pads to 6, then the loop copies at offsets 2
     * and 5. With no rest arrays the result is a plain copy of first.
     */
    public static <T> T[] concatAll(T[] first, T[]... rest) {
        int totalLength = first.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }
        // Arrays.copyOf keeps first's runtime component type, so the result is a real T[] rather
        // than an Object[].
        T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }


}
