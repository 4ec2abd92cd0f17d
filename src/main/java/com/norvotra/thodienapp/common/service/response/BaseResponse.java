/*
 * Holds the common envelope of a Gson-parsed server reply: a result flag, a time value and an
 * optional error object with a code and message. Subclasses add their own data field. Callers
 * check isSuccess, then either read the data or call showError to log and toast the error message.
 */
package com.norvotra.thodienapp.common.service.response;

import android.content.Context;

import com.norvotra.thodienapp.common.dialog.ToastPopup;
import com.norvotra.thodienapp.common.util.DebugUtil;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    public class ResponseError {

        @SerializedName("code")
        private int code;

        @SerializedName("message")
        private String message;

    }

    @SerializedName("result")
    private int result;

    @SerializedName("time")
    private long time;

    @SerializedName("error")
    private ResponseError error;

    public int getResult() {
        return result;
    }

    /**
     * Returns 0 when no error object was sent, so isOutBalance is false in that case.
     */
    public int getCode() {
        return error != null ? error.code : 0;
    }

    public String getMessage() {
        return error != null ? error.message : "";
    }

    /**
     * Success means result is exactly 1. Any other value counts as failure, including 0 when the
     * key is absent.
     */
    public boolean isSuccess() {
        return result == 1;
    }

    public void showError(Context context) {
        // Nothing is shown when result is 1 or when no error object came back, so a failure
        // without an error body stays silent.
        if (result != 1 && error != null) {
            DebugUtil.d("API error", "code: " + getCode() + "\nmessage: " + getMessage());
            ToastPopup.makeText(context, getMessage(), ToastPopup.ToastType.ERROR);
        }
    }

    // 301 is the server's error code for an insufficient balance
    public boolean isOutBalance() {
        return getCode() == 301;
    }
}
