/*
 * Keeps one value listener on the database root while the view exists. Every change anywhere
 * delivers the whole tree, and onDataChange rebuilds the users map and the post list from it
 * before redrawing. The inner adapter looks up each post's poster in users and hands both to bind,
 * which wires likes, sharing and the profile tap. shows, getLayout and bind are the hooks
 * ProfileFragment overrides to filter posts, use its own layout and drop the like and share
 * actions.
 */
package com.pelmevo.cibf.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.pelmevo.cibf.CIBFApp;
import com.pelmevo.cibf.HomeActivity;
import com.pelmevo.cibf.LoginActivity;
import com.pelmevo.cibf.R;
import com.pelmevo.cibf.holders.NewsViewHolder;
import com.pelmevo.cibf.models.News;
import com.pelmevo.cibf.models.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the posts under news/, newest first, each with its poster from users/<uid>.
 */
public class NewsFeedFragment extends Fragment implements ValueEventListener {

    private final DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
    private final List<News> newsList = new ArrayList<>();
    /**
     * Keyed by uid; protected so ProfileFragment can read a profile after the same rebuild.
     */
    protected final Map<String, User> users = new HashMap<>();
    private final RecyclerView.Adapter<NewsViewHolder> mAdapter = new RecyclerView.Adapter<NewsViewHolder>() {
        @Override
        public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NewsViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_news, parent, false));
        }

        @Override
        public void onBindViewHolder(NewsViewHolder holder, int position) {
            News news = newsList.get(position);
            User user = users.get(news.getUid());
            // A post whose uid has no users entry gets an empty name and image instead of null.
            bind(holder, news, user != null ? user : new User("", ""));
        }

        @Override
        public int getItemCount() {
            return newsList.size();
        }
    };

    public static NewsFeedFragment newInstance() {
        return new NewsFeedFragment();
    }

    protected boolean shows(News news) {
        return true;
    }

    // A plain RecyclerView with the id recycler_view.
    protected int getLayout() {
        return R.layout.fragment_stall_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // Added here and removed in onDestroyView, so a recreated view doesn't stack a second
        // listener.
        mDatabase.addValueEventListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDatabase.removeEventListener(this);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Cleared before refilling, so deleted users and posts disappear instead of lingering.
        users.clear();
        for (DataSnapshot ds : dataSnapshot.child("users").getChildren()) {
            users.put(ds.getKey(), ds.getValue(User.class));
        }
        newsList.clear();
        for (DataSnapshot ds : dataSnapshot.child("news").getChildren()) {
            News news = ds.getValue(News.class);
            // The key comes from the node name, not from the stored fields; the like path in bind
            // is built from it.
            news.setKey(ds.getKey());
            // Children arrive in key order and push keys sort by creation time, so inserting each
            // post at index 0 leaves the newest first.
            if (shows(news)) newsList.add(0, news);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    protected void bind(NewsViewHolder holder, final News news, User user) {
        final String uid = CIBFApp.getInstance().getUid();
        final DatabaseReference like = mDatabase.child("news").child(news.getKey()).child("likes").child(uid);
        holder.likeButton.setLiked(news.isLikedBy(uid));
        holder.bindToPost(getActivity(), news, user, new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Signed in: writes likes/<uid> = true, which the next rebuild reads back through
                // isLikedBy.
                if (!uid.isEmpty()) {
                    like.setValue(true);
                    return;
                }
                // Signed out: the tap is undone and the login screen is offered; going there
                // finishes the host activity.
                likeButton.setLiked(false);
                new AlertDialog.Builder(getActivity())
                        .setMessage("Please Sign In to like posts")
                        .setPositiveButton("Sign In", (dialog, which) -> {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        })
                        .setNegativeButton("Cancel", null).show();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Removing the node makes isLikedBy false on the next rebuild.
                like.removeValue();
            }
        }, share("https://www.facebook.com/sharer/sharer.php?u=&quote=", news),
                share("https://twitter.com/intent/tweet?text=", news));
        holder.profile.setOnClickListener(v -> ((HomeActivity) getActivity()).displayProfile(news.getUid()));
    }

    private View.OnClickListener share(final String url, final News news) {
        // The post text is URL-encoded and appended to the prefix, so "Hi there" becomes
        // "Hi%20there"; the result opens in whatever app handles the link.
        return v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url + Uri.encode(news.getText()))));
    }
}
