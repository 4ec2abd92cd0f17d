/*
 * Engineer profile read by Gson, whose name getters turn missing names into empty strings.
 */
package com.almevik.chatsystem.common.model;

import com.google.gson.annotations.SerializedName;

public class ChatEngineer {
    @SerializedName("id")
    private int id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("invite_id")
    private int invite_id;
    @SerializedName("phone")
    private Phone phone;

    /**
     * Gives an empty string when no phone object was sent; a phone object without a number still
     * yields null.
     */
    public String getPhoneNumber() {
        return phone == null ? "" : phone.number;
    }

    public int getId() {
        return id;
    }

    public int getInvite_id() {
        return invite_id;
    }

    public String getFirst_name() {
        return firstName == null ? "" : firstName;
    }

    public String getLast_name() {
        return lastName == null ? "" : lastName;
    }

    /**
     * Mirrors the nested phone JSON object; only its number is read.
     */
    private class Phone {
        @SerializedName("number")
        private String number;
    }
}
