/*
 * Plain record for a hot album in which every value, counters included, is kept as a String. It
 * has no Gson annotations and no setters, so no code shown here can fill its fields. Only the
 * first picture, id and name can be read back, while toString exposes all eleven fields for
 * logging.
 */
package com.zenronix.image.base;

public class BaseHotAlbum {

    private String category;
    private String commentAmount;
    private String favoriteAmount;
    private String firstPicture;
    private String id;
    private String isPutAway;
    private String name;
    /**
     * picsNum and pictureAmount are separate text fields; nothing here relates them or checks one
     * against the other.
     */
    private String picsNum;
    private String pictureAmount;
    private String praiseAmount;
    private String readAmount;

    @Override
    public String toString() {
        return "BaseHotAlbum{" +
                "category='" + category + '\'' +
                ", commentAmount='" + commentAmount + '\'' +
                ", favoriteAmount='" + favoriteAmount + '\'' +
                ", firstPicture='" + firstPicture + '\'' +
                ", id='" + id + '\'' +
                ", isPutAway='" + isPutAway + '\'' +
                ", name='" + name + '\'' +
                ", picsNum='" + picsNum + '\'' +
                ", pictureAmount='" + pictureAmount + '\'' +
                ", praiseAmount='" + praiseAmount + '\'' +
                ", readAmount='" + readAmount + '\'' +
                '}';
    }

    public String getFirstPicture() {
        return firstPicture;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
