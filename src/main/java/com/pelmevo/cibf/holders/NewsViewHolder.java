/*
 * Holds the views of one news row and fills them from a News post and its author User. The first
 * bindToPost shows the full row: it wires the caller's share and like listeners and cuts the time
 * text at "GMT". The second tolerates null image strings, shows the time unchanged and hides the
 * share and like controls. Both apply the app font, show or hide the post image depending on
 * whether its URL is empty, and reset the profile picture to the default avatar before any Picasso
 * load.
 */
package com.pelmevo.cibf.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevo.cibf.CIBFApp;
import com.pelmevo.cibf.R;
import com.pelmevo.cibf.models.News;
import com.pelmevo.cibf.models.User;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewsViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView profile;
    public TextView name;
    public TextView text;
    public TextView time;
    public TextView stall;
    public ImageView facebook;
    public ImageView twitter;
    public ImageView image;
    public LikeButton likeButton;

    public NewsViewHolder(View itemView) {
        super(itemView);
        profile    = itemView.findViewById(R.id.profile);
        name       = itemView.findViewById(R.id.userName);
        text       = itemView.findViewById(R.id.text);
        time       = itemView.findViewById(R.id.time);
        stall      = itemView.findViewById(R.id.stall);
        facebook   = itemView.findViewById(R.id.facebook);
        twitter    = itemView.findViewById(R.id.twitter);
        image      = itemView.findViewById(R.id.image);
        likeButton = itemView.findViewById(R.id.heart);
    }


    /**
     * Listeners are set again on every bind, so a recycled row does not keep the handlers of the
     * post it showed before.
     */
    public void bindToPost(
            Context context,
            News news,
            User user,
            OnLikeListener likeListener,
            View.OnClickListener fbClickListener,
            View.OnClickListener twitterClickListener){
        Typeface f = CIBFApp.getInstance().getFont();
        name.setTypeface(f);
        text.setTypeface(f);
        time.setTypeface(f);
        stall.setTypeface(f);

        name.setText(user.getUserName());
        text.setText(news.getText());
        // Keeps only the text before the first "GMT", so "10:00:00 GMT+05:30" shows as "10:00:00".
        // A time without "GMT" is shown whole after trimming.
        time.setText(news.getTime().split("GMT")[0].trim());
        stall.setText(news.getStall());

        // Expects a non-null image string here. An empty string means the post has no picture, and
        // the view is collapsed with GONE rather than left blank.
        if(!news.getImage().isEmpty()){
            Picasso.with(context).load(news.getImage()).into(image);
            image.setVisibility(View.VISIBLE);
        }else{
            image.setVisibility(View.GONE);
        }

        // The row may be recycled from a post by a user with a picture.
        Picasso.with(context).cancelRequest(profile);
        // The default avatar stays visible when the user has no picture, and until the Picasso
        // load finishes.
        profile.setImageResource(R.drawable.avatar);
        if(!user.getImage().isEmpty()){
            Picasso.with(context).load(user.getImage()).into(profile);
        }

        facebook.setOnClickListener(fbClickListener);
        twitter.setOnClickListener(twitterClickListener);
        likeButton.setOnLikeListener(likeListener);
    }

    public void bindToPost(Context context, News news, User user){
        Typeface f = CIBFApp.getInstance().getFont();
        name.setTypeface(f);
        text.setTypeface(f);
        time.setTypeface(f);
        stall.setTypeface(f);

        name.setText(user.getUserName());
        text.setText(news.getText());
        time.setText(news.getTime());
        stall.setText(news.getStall());

        // A null or empty image string both hide the image view.
        if (news.getImage() != null) {
            if (news.getImage().isEmpty()) {
                image.setVisibility(View.GONE);
            } else {
                Picasso.with(context).load(news.getImage()).into(image);
                image.setVisibility(View.VISIBLE);
            }
        }else{
            image.setVisibility(View.GONE);
        }

        Picasso.with(context).cancelRequest(profile);
        profile.setImageResource(R.drawable.avatar);
        if(user.getImage() != null) {
            if (!user.getImage().isEmpty()) {
                Picasso.with(context).load(user.getImage()).into(profile);
            }
        }

        // No listeners are set in this overload, so the share and like controls are hidden rather
        // than left clickable.
        facebook.setVisibility(View.GONE);
        twitter.setVisibility(View.GONE);
        likeButton.setVisibility(View.GONE);
    }
}
