/*
 * Reuses the feed's listener and adapter but keeps only the posts whose uid equals the id
 * argument. After each rebuild it fills the header from that id's users entry. Posts here are
 * bound without like or share actions.
 */
package com.pelmevo.cibf.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.pelmevo.cibf.CIBFApp;
import com.pelmevo.cibf.LoginActivity;
import com.pelmevo.cibf.R;
import com.pelmevo.cibf.holders.NewsViewHolder;
import com.pelmevo.cibf.models.News;
import com.pelmevo.cibf.models.User;
import com.squareup.picasso.Picasso;

/**
 * A user's name, photo and own posts. With an empty id (signed out) it offers sign-in instead.
 */
public class ProfileFragment extends NewsFeedFragment {

    private String id;
    private TextView userName;
    private ImageView profile;

    public static ProfileFragment newInstance(String id) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before onCreateView and any data callback, which both depend on it.
        id = getArguments().getString("id");
    }

    @Override
    protected boolean shows(News news) {
        // id is on the left, so a post with no uid is simply left out.
        return id.equals(news.getUid());
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_profile;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates getLayout, attaches the adapter and starts listening; the header
        // views are then found in that same view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        userName = view.findViewById(R.id.userName);
        userName.setTypeface(CIBFApp.getInstance().getFont());
        profile = view.findViewById(R.id.profile);
        if (id.isEmpty()) {
            View signIn = view.findViewById(R.id.btnSignIn);
            signIn.setVisibility(View.VISIBLE);
            signIn.setOnClickListener(v -> startActivity(new Intent(getActivity(), LoginActivity.class)));
        }
        return view;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // The parent runs first, so users holds this snapshot's profiles before the lookup.
        super.onDataChange(dataSnapshot);
        User user = users.get(id);
        // With no profile yet, the header stays as it was.
        if (user != null) {
            userName.setText(user.getUserName());
            Picasso.with(getActivity()).load(user.getImage()).into(profile);
        }
    }

    @Override
    protected void bind(NewsViewHolder holder, News news, User user) {
        // The three-argument bindToPost, so no like, share or profile-tap handlers are set here.
        holder.bindToPost(getActivity(), news, user);
    }
}
