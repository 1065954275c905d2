/*
 * A profile as stored under users/<uid>; the empty constructor lets the database build it from a
 * snapshot.
 */
package com.pelmevo.cibf.models;

public class User {
    private String userName;
    private String image;

    public User() {
    }

    public User(String userName, String image) {
        this.userName = userName;
        this.image = image;
    }

    public String getUserName() {
        return userName;
    }

    public String getImage() {
        return image;
    }
}
