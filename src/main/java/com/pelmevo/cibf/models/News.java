/*
 * A post as stored under news/<key>. likes maps each liking uid to true and is absent when nobody
 * has liked the post. key is filled from the node name after reading.
 */
package com.pelmevo.cibf.models;

import java.util.Map;

public class News {
    private String uid;
    private String text;
    private String time;
    private String stall;
    private String image;
    private Map<String, Boolean> likes;
    private transient String key;

    public News() {
    }

    public News(String uid, String text, String time, String stall, String image) {
        this.uid = uid;
        this.text = text;
        this.time = time;
        this.stall = stall;
        this.image = image;
    }

    public boolean isLikedBy(String uid) {
        // Only the key is checked, so a like counts once whatever its value.
        return likes != null && likes.containsKey(uid);
    }

    public String getUid() {
        return uid;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public String getStall() {
        return stall;
    }

    public String getImage() {
        return image;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
