/*
 * Asks for a time first, starting from the current date's hour and minute or from now. It then
 * opens DatePickerDialog with that time, the listener, the current date and the limits. The
 * listener gets one Date only after both pickers finish and the date step's validation passes.
 */
package com.norvotra.thodienapp.screen.detail_request.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.norvotra.thodienapp.screen.detail_request.itf.OnDateTimePickerListener;

import java.util.Calendar;
import java.util.Date;

public class TimerPickerDialog extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {


    public OnDateTimePickerListener mOnDateTimePickerListener;

    /**
     * These limits are passed to the date step, which applies them only when both are non-null.
     */
    private Date mMax;
    private Date mMin;
    private Date mCurrentDate;
    public void setmCurrentDate(Date mCurrentDate) {
        this.mCurrentDate = mCurrentDate;
    }


    public void setmOnDateTimePickerListener(OnDateTimePickerListener mItfRequestDateTimePicker) {
        this.mOnDateTimePickerListener = mItfRequestDateTimePicker;
    }



    /**
     * Sets the upper and lower limit together; null for either one leaves the date picker without
     * bounds.
     */
    public void setmMax(Date mMax, Date mMin) {
        this.mMax = mMax;
        this.mMin = mMin;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        if(mCurrentDate!=null){
          Calendar  current = Calendar.getInstance();
          current.setTime(mCurrentDate);
          hour = current.get(Calendar.HOUR_OF_DAY);
          minute = current.get(Calendar.MINUTE);
        }


        // The clock follows the device's 12- or 24-hour setting.
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }
    /**
     * Guards onTimeSet so one time pick opens at most one date dialog; show clears it, so each new
     * showing allows one more pick.
     */
    private boolean isCall = false;
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
       dismiss();
       if(!isCall) {
           isCall = true;
           // A new date dialog is built for each pick and filled through its public fields before
           // show, because its onCreateDialog reads them.
           DatePickerDialog datePickerDialog = new DatePickerDialog();
           datePickerDialog.mOnDateTimePickerListener = mOnDateTimePickerListener;
           datePickerDialog.mHour= hourOfDay;
           datePickerDialog.mMinute = minute;
           if(mCurrentDate!=null) {
               datePickerDialog.mCurrentDate = mCurrentDate;
           }
           if(mMax!=null){
               datePickerDialog.mMax = mMax;
           }
           if(mMin!=null){
               datePickerDialog.mMin = mMin;
           }

           datePickerDialog.show(getFragmentManager(),"date_dialog");
       }
    }

    @Override
    public void show(FragmentManager fragmentManager, String s) {
        super.show(fragmentManager, s);
        isCall =false;
    }
}
