/*
 * Parses replies about notifications and news, where data may carry lists of notifications,
 * categories and news items, plus single notification or news objects. List getters fall back to a
 * new empty list, while the single-object getters return null, so callers need to null-check only
 * the single objects.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.News;
import com.norvotra.thodienapp.common.model.NewsCategory;
import com.norvotra.thodienapp.common.model.Notification;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewsResponse extends BaseResponse {
    public class ResponseData {
        @SerializedName("notifications")
        List<Notification> notifications;

        /**
         * The singular and plural keys map to separate fields, and a reply may fill either or
         * both.
         */
        @SerializedName("notification")
        Notification notification;

        @SerializedName("categories")
        List<NewsCategory> categories;

        @SerializedName("newses")
        List<News> newses;

        @SerializedName("news")
        News news;
    }

    @SerializedName("data")
    private ResponseData data;

    public List<Notification> getNotifications() {
        return (data != null && data.notifications != null) ? data.notifications : new ArrayList<Notification>();
    }

    /**
     * A null result here covers both a missing data object and a missing notification key.
     */
    public Notification getNotification() {
        return data != null ? data.notification : null;
    }

    public List<NewsCategory> getCategories() {
        return (data != null && data.categories != null) ? data.categories : new ArrayList<NewsCategory>();
    }

    public List<News> getNewses() {
        return (data != null && data.newses != null) ? data.newses : new ArrayList<News>();
    }

    public News getNews() {
        return data != null ? data.news : null;
    }
}
