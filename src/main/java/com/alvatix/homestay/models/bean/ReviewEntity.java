/*
 * Holds one review: the reviewing user, a star rating as a float, a time and the text; HouseEntity
 * keeps these in commentList.
 */
package com.alvatix.homestay.models.bean;

import java.io.Serializable;

/**
 * A review of a homestay; time in seconds.
 */
public class ReviewEntity implements Serializable {
    public UserEntity user;
    public float star;
    public long time;
    public String content;

    public UserEntity getUser() {
        return user;
    }

    public float getStar() {
        return star;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
