/*
 * Static helpers for issue screens. Two calls POST a sorted parameter map through APIClient, parse
 * the JSON reply with Gson and report to small listener interfaces; two other methods apply rules
 * to planned times. Failures, unsuccessful replies and unparsed payloads all become a false or
 * null result, while token errors go to a separate callback.
 */
package com.norvotra.thodienapp.screen.detail_request.util;

import android.content.Context;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Issue;
import com.norvotra.thodienapp.common.service.APIClient;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.BaseResponse;
import com.norvotra.thodienapp.common.service.response.IssueResponse;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

public class IssueService {

    private static final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Reports true only when the reply parses to a BaseResponse whose isSuccess holds; an I/O
     * failure or any other reply reports false.
     */
    public static void engineerCheckin(String accessToken, String issueID, double lat, double lng, final CheckinResult listener){
        SortedMap<String, String> params = new TreeMap<>();
        params.put("access_token",accessToken);
        params.put("issue_id",issueID);
        // Coordinates are sent as their String.valueOf text.
        params.put("lat",String.valueOf(lat));
        params.put("lng",String.valueOf(lng));
        APIClient.getInstance().execPost("/issue/check-in", params, new ICallBack() {
            @Override
            public void onResponse(String response) {
                BaseResponse response1 =  new Gson().fromJson(response,BaseResponse.class);
                if(response1!=null && response1.isSuccess()){
                   listener.onCheckin(true);
                }else {
                    listener.onCheckin(false);
                }
            }

            @Override
            public void onErrorToken() {
                listener.onErrorToken();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                listener.onCheckin(false);
            }
        });
    }



    /**
     * Returns the planned time itself when its hour is 8 through 15, otherwise the same clock time
     * one day later. For example, 17:30 on the 10th gives 17:30 on the 11th, and 09:00 is returned
     * unchanged.
     */
    public static Date getMaxDate(Date plannedTime){
        Calendar planned = Calendar.getInstance();
        planned.setTime(plannedTime);
        int hPlanned = planned.get(Calendar.HOUR_OF_DAY);
        Date rs = plannedTime;
        // Planned hour outside 8..15 moves the limit to the next day
        if(hPlanned < 8 || hPlanned>15){
            // Calendar is lenient by default, so day 31 plus one rolls into the next month.
            planned.set(Calendar.DAY_OF_MONTH, planned.get(Calendar.DAY_OF_MONTH)+1);
          rs = planned.getTime();
        }

        return rs;
    }

    /**
     * Returns an error text when the registration hour differs from the planned hour and the
     * registration is not after the planned time; otherwise it returns an empty string, which
     * DatePickerDialog treats as valid. With a plan of 10:00 on the same day, 09:30 fails, while
     * 10:45 and 11:00 pass. Only the hour of day is compared, so a registration on an earlier day
     * at the same hour also passes.
     */
    public static String validateTime(Context context, Date plannedTime, Date registTime){
        Calendar planned = Calendar.getInstance();
        planned.setTime(plannedTime);
        Calendar regist = Calendar.getInstance();
        regist.setTime(registTime);
        int hR = regist.get(Calendar.HOUR_OF_DAY);
        int h = planned.get(Calendar.HOUR_OF_DAY);

        if(hR!=h && !regist.after(planned)) {
            return context.getString(R.string.planned_time_not_correct);
        }else{
            return "";
        }
    }


    public interface CheckinResult{
        void onCheckin(boolean success);
        void onErrorToken();
    }

    /**
     * Passes the issue on success and null in every other case except a token error, so callers
     * must treat null as failure.
     */
    public static void getDetailIssue(Context context, String issue_id, final IssueDetailListener listener){
        SortedMap<String, String> params = new TreeMap<>();
        params.put("access_token", PrefUtil.getAccessToken(context));
        params.put("issue_id", issue_id);
        APIClient.getInstance().execPost("/issue", params, new ICallBack() {
            @Override
            public void onResponse(String response) {
                IssueResponse issueResponse = new Gson().fromJson(response, IssueResponse.class);
                if (issueResponse != null && issueResponse.isSuccess()) {
                    if (issueResponse.getIssue() != null)
                        listener.onResult(issueResponse.getIssue());
                    else {
                        listener.onResult(null);
                    }
                } else {
                    listener.onResult(null);
                }
            }

            @Override
            public void onErrorToken() {
                listener.onErrorToken();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                listener.onResult(null);
            }
        });
    }

    public interface IssueDetailListener{
        void onResult(Issue issue);
        void onErrorToken();
    }

}
