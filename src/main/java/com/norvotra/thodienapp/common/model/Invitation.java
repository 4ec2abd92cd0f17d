/*
 * Gson model of the invitation attached to an Issue, with a status code, a registered work time
 * and counts of created, updated and rejected quotations. Issue reads the package-private fields
 * directly: status 1 gives WAITING_CUSTOM when the issue status is 0, 2 is denied by user, and 3
 * is cancelled after rejection.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

public class Invitation {
    @SerializedName("id")
    int id;

    @SerializedName("register_work_time")
    long register_work_time;

    @SerializedName("status")
    int status;

    @SerializedName("reject_quotation_times")
    int reject_quotation_times;

    @SerializedName("updated_quotation_times")
    int updated_quotation_times;

    @SerializedName("created_quotation_times")
    int created_quotation_times;

    public int getReject_quotation_times() {
        return reject_quotation_times;
    }

    public int getUpdated_quotation_times() {
        return updated_quotation_times;
    }

    public int getCreated_quotation_times() {
        return created_quotation_times;
    }

    public int getId() {
        return id;
    }

    public long getRegister_work_time() {
        return register_work_time;
    }

    public int getStatus() {
        return status;
    }
}
