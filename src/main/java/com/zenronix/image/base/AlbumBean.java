/*
 * Data holder for one album as received in JSON, with each field bound to its JSON key through
 * Gson's SerializedName, so renaming a Java field does not change which key fills it. It
 * implements Serializable, so a whole instance can be stored or passed, for example in an Android
 * Intent or Bundle. MainSection wraps it as the content type of a sectioned list. Apart from
 * toString, every method is a plain getter or setter with no checks or conversions.
 */
package com.zenronix.image.base;

import java.io.Serializable;

public class AlbumBean implements Serializable {

    @com.google.gson.annotations.SerializedName("commentAmount")
    private int commentAmount;
    @com.google.gson.annotations.SerializedName("favoriteAmount")
    private int favoriteAmount;
    @com.google.gson.annotations.SerializedName("id")
    private String id;
    /**
     * Held as an int rather than a boolean, like isPraise below, so whatever number the JSON sends
     * is stored unchanged; nothing here limits it to 0 or 1.
     */
    @com.google.gson.annotations.SerializedName("isFavorite")
    private int isFavorite;
    @com.google.gson.annotations.SerializedName("isPraise")
    private int isPraise;
    @com.google.gson.annotations.SerializedName("name")
    private String name;
    @com.google.gson.annotations.SerializedName("praiseAmount")
    private int praiseAmount;
    /**
     * A key missing from the JSON leaves this and the other int counters at 0, and the String
     * fields at null.
     */
    @com.google.gson.annotations.SerializedName("readAmount")
    private int readAmount;
    @com.google.gson.annotations.SerializedName("thumbnailUrl")
    private String thumbnailUrl;

    /**
     * Builds a one-line dump of every field for logging; a null string appears as the text null,
     * for example id='null', rather than throwing.
     */
    @Override
    public String toString() {
        return "AlbumBean{" +
                "commentAmount=" + commentAmount +
                ", favoriteAmount=" + favoriteAmount +
                ", id='" + id + '\'' +
                ", isFavorite=" + isFavorite +
                ", isPraise=" + isPraise +
                ", name='" + name + '\'' +
                ", praiseAmount=" + praiseAmount +
                ", readAmount=" + readAmount +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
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

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }


}
