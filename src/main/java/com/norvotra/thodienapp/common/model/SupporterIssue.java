/*
 * Holds a supporter taking part in an issue: ids, name, avatar, rating, phone, status and a shared
 * amount, parsed from JSON or built by hand. Name and avatar getters replace missing values with
 * "". getFullName joins last name then first name, and isDeny checks for status 3.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

public class SupporterIssue {

    @SerializedName("id")
    private int id;

    @SerializedName("invite_id")
    private int invite_id;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("avatar")
    private Image avatar;

    @SerializedName("rating")
    private Rating rating;

    @SerializedName("status")
    private int status;

    @SerializedName("phone")
    private Phone phone;

    @SerializedName("shared_amount")
    private int sharedAmount;

    public int getInvite_id() {
        return invite_id;
    }

    public int getId() {
        return id;
    }

    /**
     * Both name getters turn null into "", so getFullName never prints "null".
     */
    public String getFirst_name() {
        return firstName != null ? firstName : "";
    }

    public String getLast_name() {
        return lastName != null ? lastName : "";
    }

    public int getStatus() {
        return status;
    }

    /**
     * Uses the small image size and returns "" when no avatar exists.
     */
    public String getAvatar() {
        return avatar != null ? avatar.getSmall_url() : "";
    }

    public int getSharedAmount() {
        return sharedAmount;
    }

    public Rating getRating() {
        return rating;
    }

    public Phone getPhone() {
        return phone;
    }

    /**
     * Last name first. With both names missing, the result is a single space.
     */
    public String getFullName() {
        return getLast_name() + " " + getFirst_name();
    }

    /**
     * True only for status code 3. Every other status counts as not denied.
     */
    public boolean isDeny() {
        return status == 3;
    }

    /**
     * Sets only id and names. avatar, rating and phone stay null, and getAvatar then returns "".
     */
    public SupporterIssue(int id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public SupporterIssue() {
    }
}
