/*
 * Serializable, Gson-mapped record for an album entry with its counters and a single image link
 * read from the JSON key "url". Unlike AlbumBean it has no name and no favourite or praise flags,
 * so the two types are not interchangeable. Every method is an unchecked getter or setter, and
 * toString lists all six fields for logging.
 */
package com.zenronix.image.base;

import java.io.Serializable;

public class AllAlbumBean implements Serializable {

    @com.google.gson.annotations.SerializedName("commentAmount")
    private int commentAmount;
    @com.google.gson.annotations.SerializedName("favoriteAmount")
    private int favoriteAmount;
    @com.google.gson.annotations.SerializedName("id")
    private String id;
    @com.google.gson.annotations.SerializedName("praiseAmount")
    private int praiseAmount;
    @com.google.gson.annotations.SerializedName("readAmount")
    private int readAmount;
    /**
     * When the JSON lacks this key the field stays null, and toString then prints url='null'.
     */
    @com.google.gson.annotations.SerializedName("url")
    private String url;

    @Override
    public String toString() {
        return "AllAlbumBean{" +
                "commentAmount=" + commentAmount +
                ", favoriteAmount=" + favoriteAmount +
                ", id='" + id + '\'' +
                ", praiseAmount=" + praiseAmount +
                ", readAmount=" + readAmount +
                ", url='" + url + '\'' +
                '}';
    }

    public int getCommentAmount() {
        return commentAmount;
    }

    public void setCommentAmount(int commentAmount) {
        this.commentAmount = commentAmount;
    }

    public int getFavoriteAmount() {
        return favoriteAmount;
    }

    public void setFavoriteAmount(int favoriteAmount) {
        this.favoriteAmount = favoriteAmount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public int getPraiseAmount() {
        return praiseAmount;
    }

    public void setPraiseAmount(int praiseAmount) {
        this.praiseAmount = praiseAmount;
    }

    public int getReadAmount() {
        return readAmount;
    }

    public void setReadAmount(int readAmount) {
        this.readAmount = readAmount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
