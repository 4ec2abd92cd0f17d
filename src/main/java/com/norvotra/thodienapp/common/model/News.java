/*
 * Holds one news item that Gson fills from JSON, with each field bound to the key in its
 * @SerializedName. Every accessor is a read-only getter, and no setters exist. Only the avatar
 * getter does any work: it reduces the nested Image to its relative URL and gives an empty string
 * when no avatar was sent.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

public class News {

    /**
     * Type codes for news items. Nothing in this class compares a field against them, and the gaps
     * in the numbering (1, 3, 5) are left as they are.
     */
    public static final int TYPE_CONSTRUCTION = 1;
    public static final int TYPE_PROMOTION = 3;
    public static final int TYPE_NEWS = 5;

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String desc;

    @SerializedName("content")
    private String content;

    @SerializedName("avatar")
    private Image avatar;

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("category_name")
    private String categoryName;

    @SerializedName("like_number")
    private int likeCount;

    @SerializedName("view_number")
    private int viewCount;

    @SerializedName("tag")
    private String tag;

    @SerializedName("status")
    private int status;

    /**
     * Kept as the raw int rather than a boolean, and getIsHot returns it unchanged, so callers
     * decide which values count as hot.
     */
    @SerializedName("is_hot")
    private int isHot;

    /**
     * Both dates are returned exactly as received. Unlike TransactionType, no scaling by 1000 is
     * applied here.
     */
    @SerializedName("publish_at")
    private long publishDate;

    @SerializedName("created_at")
    private long createdDate;


    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns "" instead of null when the avatar object is missing, so callers can pass the result
     * straight on without a null check.
     */
    public String getAvatar() {
        return avatar != null ? avatar.getRelative_url() : "";
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getTag() {
        return tag;
    }

    public int getStatus() {
        return status;
    }

    public int getIsHot() {
        return isHot;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public long getCreatedDate() {
        return createdDate;
    }
}
