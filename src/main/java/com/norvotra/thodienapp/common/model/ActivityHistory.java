/*
 * Gson model of one history entry, with integer codes for action, actor and resource and a
 * creation time in seconds that two helpers format as text.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityHistory {

    @SerializedName("id")
    int id;

    @SerializedName("title")
    String title;

    @SerializedName("action")
    int action;

    @SerializedName("actor_type")
    int actor_type;

    @SerializedName("actor_id")
    int actor_id;

    @SerializedName("resource_type")
    int resource_type;

    @SerializedName("resource_id")
    int resource_id;

    /**
     * Seconds since the Unix epoch; the formatters multiply it by 1000 to get the milliseconds
     * Date expects.
     */
    @SerializedName("created_at")
    long created_at;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getAction() {
        return action;
    }

    public int getActor_type() {
        return actor_type;
    }

    public int getActor_id() {
        return actor_id;
    }

    public int getResource_type() {
        return resource_type;
    }

    public int getResource_id() {
        return resource_id;
    }

    public long getCreated_at() {
        return created_at;
    }

    public String getTimeCreate() {
        // Hours and minutes on a 24-hour clock, in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(new Date(created_at * 1000));
    }

    public String getDateCreate() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        // Two-digit day and month and a four-digit year joined by hyphens, also in the default
        // time zone.
        return formatter.format(new Date(created_at * 1000));
    }
}
