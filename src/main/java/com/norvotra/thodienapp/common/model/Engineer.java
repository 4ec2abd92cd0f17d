/*
 * Gson model of an engineer account that nests phone, avatar, address, issue totals, membership,
 * identity card, job certificate, bank account and rating objects. Most getters return fields
 * unchanged. The name getters turn null into "", getAvatar returns the avatar's small URL or "",
 * and two integer flags are read as booleans. Online status and balance are the only fields with
 * setters.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

public class Engineer {
    @SerializedName("id")
    private int id;

    @SerializedName("phone")
    private Phone phone;

    @SerializedName("email")
    private String email;

    @SerializedName("username")
    private String username;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("gender")
    private int gender;

    @SerializedName("birthday")
    private String birthday;

    @SerializedName("invite_code")
    private String invite_code;

    @SerializedName("avatar")
    private Image avatar;

    @SerializedName("address")
    private Address address;

    @SerializedName("address_id")
    private int addressId;

    @SerializedName("issue")
    private EngineerIssue issue;

    @SerializedName("membership")
    private Membership membership;

    /**
     * The server's access_token, returned by getToken.
     */
    @SerializedName("access_token")
    private String token;

    @SerializedName("identity_card")
    private IdentityCard identityCard;

    @SerializedName("job_certification")
    private JobCertificate jobCertificate;

    @SerializedName("bank_account")
    private BankAccount bankAccount;

    @SerializedName("revenue_balance")
    private double balance;

    @SerializedName("rating")
    private Rating rating;

    @SerializedName("online_status")
    private int online_status;

    /**
     * Only the value 1 makes isRequireChangePassword true; an absent field stays 0 and reads as
     * false.
     */
    @SerializedName("require_change_password")
    private int require_change_password;

    /**
     * Codes for online_status; isOnlineStatus compares with STATUS_ONLINE, so any value other than
     * 1 counts as offline.
     */
    public static final int STATUS_OFFLINE = 0;
    public static final int STATUS_ONLINE = 1;

    public String getInvite_code() {
        return invite_code;
    }

    public boolean isOnlineStatus() {
        return online_status == STATUS_ONLINE;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public boolean isRequireChangePassword() {
        return require_change_password == 1;
    }

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getFirst_name() {
        return firstName == null ? "" : firstName;
    }

    public String getLast_name() {
        return lastName == null ? "" : lastName;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAvatar() {
        // The result can still be null when the Image has no small_url.
        return avatar != null ? avatar.getSmall_url() : "";
    }

    public Image getAvatarOriginal() {
        return avatar;
    }

    public int getAddressId() {
        return addressId;
    }

    public Address getAddress() {
        return address;
    }

    public Phone getPhone() {
        return phone;
    }

    public EngineerIssue getIssue() {
        return issue;
    }

    public Membership getMembership() {
        return membership;
    }

    public IdentityCard getIdentityCard() {
        return identityCard;
    }

    public JobCertificate getJobCertificate() {
        return jobCertificate;
    }

    public BankAccount getBankAccount() {
        return bankAccount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getFullName() {
        // Last name first, then a space, then the first name; for example, last "L" and first "F"
        // give "L F". When both names are missing, the result is a single space.
        return getLast_name() + " " + getFirst_name();
    }

    public Rating getRating() {
        return rating;
    }
}
