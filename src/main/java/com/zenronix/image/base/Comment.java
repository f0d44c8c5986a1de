/*
 * Gson-mapped entry for a single user comment, holding its text, the commenter's avatar link and
 * nickname, a praise flag and count, and a rate. The id and headPicture can only be read, while
 * content, nickname, isPraise, praiseAmount and rate have setters, so a comment can be changed in
 * memory without parsing it again. It has no toString and is not Serializable.
 */
package com.zenronix.image.base;

public class Comment {

    @com.google.gson.annotations.SerializedName("id")
    private String id;
    @com.google.gson.annotations.SerializedName("content")
    private String content;
    @com.google.gson.annotations.SerializedName("headPicture")
    private String headPicture;
    @com.google.gson.annotations.SerializedName("isPraise")
    private int isPraise;
    @com.google.gson.annotations.SerializedName("nickname")
    private String nickname;
    @com.google.gson.annotations.SerializedName("praiseAmount")
    private int praiseAmount;
    @com.google.gson.annotations.SerializedName("rate")
    private int rate;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public String getId() {
        return id;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPraiseAmount() {
        return praiseAmount;
    }

    public void setPraiseAmount(int praiseAmount) {
        this.praiseAmount = praiseAmount;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

}
