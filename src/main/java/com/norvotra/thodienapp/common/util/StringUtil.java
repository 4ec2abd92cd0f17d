/*
 * Formats, parses and checks strings, dates, times and prices for display and for exchange with
 * the server, and attaches input rules to EditText fields. Times passed as long are Unix seconds
 * and are turned into milliseconds before use. App dates use dd-MM-yyyy and server dates use
 * yyyy-MM-dd, so serverDate and appDate convert between the two shared static formats. Price
 * helpers use German number grouping, so thousands are separated by dots.
 */
package com.norvotra.thodienapp.common.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.widget.EditText;

import com.norvotra.thodienapp.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides helper methods for interacting with {@link String} objects.
 *
 */

public class StringUtil {

    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    private static final String NUMBER_PATTERN = "[0-9]+";
    /**
     * These formatters are shared by every caller of the class, and parsing and formatting use the
     * device's default locale and time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy");
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("HH:mm \t dd-MM-yyyy");
	public static final SimpleDateFormat SERVER_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    /**
     * The whole string must be ASCII digits, so an empty string returns false and a null argument
     * throws a NullPointerException from matcher.
     */
    public static boolean isNumber(String string) {
        Pattern pattern = Pattern.compile(NUMBER_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(string);

        return matcher.matches();
    }

    public static boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }

    public static int length(String str) {
       return str.length();
    }

    public static boolean compare(String str1, String str2) {
        return str1.equals(str2);
    }

    /**
     * Scales Unix seconds to the milliseconds that Calendar, Date and DateUtils expect.
     */
    private final static long seconds = 1000;
    /**
     * Checks if unix time is today
     *
     * @param unixtime
     * @return true if unixtime is today's date, false otherwise
     */
    public static boolean isToday(long unixtime) {
        return DateUtils.isToday(unixtime * seconds);
    }

    /**
     * Checks if unix time is yesterday
     *
     * @param unixtime
     * @return true if unixtime is yesterday's date
     */
    public static boolean isYesterday(long unixtime) {
        Calendar now = Calendar.getInstance();
        Calendar cdate = Calendar.getInstance();
        cdate.setTimeInMillis(unixtime * seconds);

        // Calendar.add handles month and year rollover, so on the first day of a month "now" moves
        // to the last day of the previous month before the fields are compared.
        now.add(Calendar.DATE,-1);

        return (now.get(Calendar.YEAR) == cdate.get(Calendar.YEAR) && now.get(Calendar.MONTH) == cdate.get(Calendar.MONTH)
                && now.get(Calendar.DATE) == cdate.get(Calendar.DATE) );
    }

    /**
     * Return weekday as a string
     *
     * @param context android {@link Context} to access string resources
     * @param unixtime
     * @return Weekday as a string (e.g. Monday)
     */
    public static String weekday(Context context, long unixtime) {
        String weekday = "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(unixtime * seconds);
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        switch (day) {
            case Calendar.SUNDAY:
                weekday = context.getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                weekday = context.getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                weekday = context.getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekday = context.getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                weekday = context.getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                weekday = context.getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                weekday = context.getString(R.string.saturday);
                break;
        }

        return weekday;
    }

    public static String formatDate(Date date) {
        return DATE_FORMAT.format(date);
    }
	
	/**
	 * If parsing fails, the stack trace is printed and the input is returned unchanged, because
	 * date is only reassigned after a successful parse. Null or empty input returns an empty
	 * string.
	 */
	public static String serverDate(String date) {
		//convert from app date to server date
		if (StringUtil.isEmpty(date)) {
			date = "";
		} else {
			try {
				Date clientSelectedDate = DATE_FORMAT.parse(date);
				date = SERVER_DATE_FORMAT.format(clientSelectedDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}
	
	/**
	 * Reverse of serverDate, with the same handling: empty input gives an empty string, and
	 * unparsable input comes back as it was.
	 */
	public static String appDate(String date) {
		//convert from server date to app date
		if (StringUtil.isEmpty(date)) {
			date = "";
		} else {
			try {
				Date serverSelectedDate = SERVER_DATE_FORMAT.parse(date);
				date = DATE_FORMAT.format(serverSelectedDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	// graph date format - dd MMM
	public static String graphDate(String date) {
		if (StringUtil.isEmpty(date)) {
			date = "";
		} else {
			try {
				Date serverSelectedDate = SERVER_DATE_FORMAT.parse(date);
				// The month abbreviation comes from the default locale.
				date = new SimpleDateFormat("dd MMM").format(serverSelectedDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	public static String formatDateFilter(Date date) {
        return SERVER_DATE_FORMAT.format(date);
    }
    /**
     * Returns a new Date at midnight of the same calendar day in the default time zone. The
     * argument is never modified, so the first assignment to res is overwritten.
     */
    public static Date getZeroTimeDate(Date fecha) {
        Date res = fecha;
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(fecha);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        res = calendar.getTime();

        return res;
    }

    /**
     * Compares calendar days only and ignores the time of day: -1 if start is an earlier day, 0 if
     * it is the same day, and 1 if it is a later day.
     */
    public static int compareDate(Date start, Date end) {
        int result = 0;
        if(getZeroTimeDate(start).equals(getZeroTimeDate(end))){
            result = 0;
        } else if (getZeroTimeDate(start).before(getZeroTimeDate(end))) {
            result = -1;
        } else if (getZeroTimeDate(start).after(getZeroTimeDate(end))) {
            result = 1;
        }
        return result;
    }

    /**
     * Uses German separators, so 1234.5 formats as "1.234,5": dots group thousands and a comma
     * marks the decimal part.
     */
    public static String formatMoney(double money) {
        NumberFormat numberFormat = new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.GERMAN));
        return numberFormat.format(money);
    }

    public static void noSpaceAtStart(final EditText input){
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read from the field itself, not from s. setText fires this listener
                // again, but the trimmed text no longer starts with a space, so the recursion
                // stops. trim also removes trailing whitespace.
                String charSequence = input.getText().toString();
                if(charSequence.startsWith(" ")){
                    input.setText(charSequence.trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static void filterSpace(final EditText editText) {
        // Rejects any input that contains whitespace
        InputFilter inputFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,int dend) {
                // Returning "" drops the whole inserted chunk, for example a pasted "a b", if any
                // character in it is whitespace. Returning null keeps the insertion as typed.
                for (int i = start; i < end; i++) {
                    if (Character.isWhitespace(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        // setFilters replaces any filters already set on the field, such as a length limit.
        editText.setFilters(new InputFilter[]{inputFilter});
    }

    public static String getTimeCreated(Context context, long timeCreated) {
        // timeCreated is in seconds. Because of abs, a time in the future is treated as the same
        // distance in the past. For example, 150 s gives a diff of 150000 ms, which lands in the
        // minutes branch and shows 2.
        final long diff = Math.abs(System.currentTimeMillis() - (1000 * timeCreated));
        String time;
        if (diff < 3 * 1000) { // < 3s
            time = context.getString(R.string.just_now);
        } else if (diff < 60 * 1000) { //<1m
            int second = (int) (diff / 1000);
            time = String.format(context.getString(R.string.some_seconds_ago), String.valueOf(second));
        } else if (diff < 2 * 60 * 1000) { //< 2m
            time = context.getString(R.string.one_minute_ago);
        } else if (diff < 60 * 60 * 1000) { //< 1h
            int minute = (int) (diff / (60 * 1000));
            time = String.format(context.getString(R.string.some_minute_ago), String.valueOf(minute));
        } else if (diff < 2 * 60 * 60 * 1000) { // <2h
            time = context.getString(R.string.one_hour_ago);
        } else if (diff < 12 * 60 * 60 * 1000) { // < 12h
            int hour = (int) (diff / (60 * 60 * 1000));
            time = String.format(context.getString(R.string.some_hour_ago), String.valueOf(hour));
        } else {
            // After 12 hours the absolute date is shown, in the same pattern as DATE_FORMAT.
            Date date = new Date(timeCreated * 1000);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            time = simpleDateFormat.format(date);
        }
        return time;
    }

    public static String getPriceVND(long price){
        if (price < 0) {
            price = 0;
        }
        // German grouping turns 1234567 into "1.234.567". Negative prices are shown as 0.
        return NumberFormat.getNumberInstance(Locale.GERMAN).format(price) + " \u0111";
    }

    public static String getPrice(long price){
        if (price < 0) {
            price = 0;
        }
        return NumberFormat.getNumberInstance(Locale.GERMAN).format(price);
    }

    public static String getPriceVNDFull(long price){
        if (price < 0) {
            price = 0;
        }
        return NumberFormat.getNumberInstance(Locale.GERMAN).format(price) + " VN\u0110";
    }

    public static String getPriceShort(long price) {
        String priceShort;
        // Rounds half up to whole units, and the thresholds are strict. For example, 1500000000
        // gives (1500000000 + 500000000) / 1000000000 = 2, which shows as "2B". Exactly 1000 shows
        // the full price, and 999999 shows "1000K". Negative values go to getPriceVND and are
        // shown as 0.
        if (price > 1000000000) {
            priceShort = (price + 500000000) / (1000000000) + "B";
        } else if (price > 1000000) {
            priceShort = (price + 500000) / (1000000) + "M";
        } else if (price > 1000) {
            priceShort = (price + 500) / (1000) + "K";
        } else {
            priceShort = getPriceVND(price);
        }
        return priceShort;
    }

}
