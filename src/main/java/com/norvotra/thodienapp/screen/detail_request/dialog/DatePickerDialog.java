/*
 * Shows a date picker whose start date and limits come from public fields set before show, then
 * joins the picked day with a preset hour and minute into one Date. When a current date is set,
 * IssueService.validateTime checks the result: an empty message sends it to the listener,
 * otherwise the error goes to the hosting BaseActivity or to a toast. The listener field must be
 * set before a date is picked, because it is called without a null check.
 */
package com.norvotra.thodienapp.screen.detail_request.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.norvotra.thodienapp.common.act.BaseActivity;
import com.norvotra.thodienapp.common.dialog.ToastPopup;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.screen.detail_request.itf.OnDateTimePickerListener;
import com.norvotra.thodienapp.screen.detail_request.util.IssueService;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {


    /**
     * Set on the first onDateSet, so each instance sends a pick to the listener or the error
     * display at most once.
     */
    private boolean isCalled;
    public OnDateTimePickerListener mOnDateTimePickerListener;
    /**
     * Hour and minute to attach to the picked day; both are 0 when the caller leaves them unset.
     */
    public int mHour;
    public int mMinute;
    public Date mMax;
    public Date mMin;
    public Date mCurrentDate;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        if(mCurrentDate!=null){
           Calendar current = Calendar.getInstance();
           current.setTime(mCurrentDate);
           year = current.get(Calendar.YEAR);
           month= current.get(Calendar.MONTH);
           day = current.get(Calendar.DAY_OF_MONTH);
        }
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);

        DatePicker datePicker = dialog.getDatePicker();
        // Limits are applied only as a pair; if either one is null, the picker has no bounds.
        if(mMax!=null  && mMin!=null) {
            datePicker.setMaxDate(mMax.getTime());
            datePicker.setMinDate(mMin.getTime());
        }
        return dialog;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        dismiss();
          if (!isCalled) {
            isCalled = true;
           Calendar  calendar = Calendar.getInstance();
            // Seconds and milliseconds keep the values from the moment getInstance ran, because
            // only the fields up to minute are set.
            calendar.set(year,month, day,mHour,mMinute);
            // Without a current date nothing is validated and the chosen moment goes straight to the listener.
            if(mCurrentDate!=null) {

                String mess = IssueService.validateTime(getContext(), mCurrentDate, calendar.getTime());
                if (StringUtil.isEmpty(mess)) {
                    mOnDateTimePickerListener.onDone(calendar.getTime());
                }else{
                    if(getActivity()!=null && getActivity()instanceof BaseActivity){
                        BaseActivity activity = (BaseActivity) getActivity();
                        activity.showError(mess);
                    }else{
                        ToastPopup.makeText(getContext(), mess, ToastPopup.ToastType.ERROR);
                    }
                }
            } else {
                mOnDateTimePickerListener.onDone(calendar.getTime());
            }

        }
    }
}
