/*
 * Holds a user record that Gson fills from the JSON keys named in each annotation, and exposes it
 * through getters. Name getters turn missing names into empty strings, so getFullname can always
 * join them. The membership name prefers the nested membership object over the flat field, while
 * the icon is chosen only from membership_id.
 */
package com.norvotra.thodienapp.common.model;

import com.norvotra.thodienapp.R;
import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("rating")
    private Rating rating;

    @SerializedName("first_name")
    String first_name;

    @SerializedName("last_name")
    String last_name;

    @SerializedName("avatar")
    Image avatar;

    /**
     * Stays 0 when the JSON has no id key, because Gson leaves a primitive at its default.
     */
    @SerializedName("id")
    int id;

    @SerializedName("membership_id")
    int membership_id;

    @SerializedName("membership_name")
    String membership_name;
    @SerializedName("address")
    private String address;

    @SerializedName("phone")
    private String phone;

    @SerializedName("email")
    private String email;

    @SerializedName("membership")
    private Membership membership;

    @SerializedName("gender")
    private int gender;

    @SerializedName("birthday")
    private String birthday;

    public Rating getRating() {
        return rating;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name == null ? "" : first_name;
    }

    public String getLast_name() {
        return last_name == null ? "" : last_name;
    }

    /**
     * Last name comes first, then a space, then first name: last "B" and first "A" give "B A", and
     * both missing give " ".
     */
    public String getFullname() {
        return getLast_name() + " " + getFirst_name();
    }

    public Image getAvatar() {
        return avatar;
    }

    /**
     * Returns null when no avatar was sent; otherwise it returns the medium-size URL from the
     * image.
     */
    public String getAvatarUrl() {
        return avatar == null ? null : avatar.getMedium_url();
    }

    public int getMembership_id() {
        return membership_id;
    }

    /**
     * A nested membership wins even if membership_name is also present; with neither, the result
     * is "".
     */
    public String getMembership_name() {
        return membership != null ? membership.getName() : (membership_name == null ? "" : membership_name);
    }

    /**
     * membership_id 1 maps to class_3 and 6 maps to class_2. Any other id, including 0 when the
     * key is absent, keeps class_1.
     */
    public int getIconMemberShip() {
        int icon = R.drawable.class_1;
        switch (membership_id) {
            case 1:
                icon = R.drawable.class_3;
                break;
            case 6:
                icon = R.drawable.class_2;
                break;
            default:
                break;
        }
        return icon;
    }
}
