/*
 * Persists login, badge and server settings data in one private SharedPreferences file named after
 * the package. Gson turns the logged-in Engineer, the badge counters and the settings map into
 * JSON strings. The savePreferences and getPreferences overloads do every read and write, and
 * writes use apply. Settings are also cached in the static SETTINGS_RESPONSE, filled by
 * saveSettingsData or lazily from storage. The settings, balance and badge getters catch every
 * exception, print it and return a default.
 */
package com.norvotra.thodienapp.common.util;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.norvotra.thodienapp.common.model.Engineer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

public class PrefUtil {

    private static final String PREF_BADGE_COUNT = "badge:count";
    private static final String PREF_SETTING_CONFIG = "settings:config";

    private static final String PREF_ENABLE = "engineer::enable";
    private static final String PREF_TOKEN = "login::token";
    private static final String PREF_ENGINEER = "login::engineer";
    /**
     * This is the shared in-memory copy of the settings map. It stays null until saveSettingsData
     * runs or getSettingsInstance finds stored JSON.
     */
    public static HashMap<String, Object> SETTINGS_RESPONSE;
    private static final String PREF_CHAT_TOKEN = "chat:token";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void savePreferences(Context context, String key, boolean content) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, content);
        editor.apply();
    }

    public static void savePreferences(Context context, String key, int content) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(key, content);
        editor.apply();
    }

    public static void savePreferences(Context context, String key, String content) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(key, content);
        editor.apply();
    }

    /**
     * Missing keys read as true, so isEnable reports enabled until saveEnable(false) has been
     * stored.
     */
    public static boolean getPreferences(Context context, String key) {
        return getPreferences(context).getBoolean(key, true);
    }

    public static String getPreferences(Context context, String key, String defVal) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getString(key, defVal);
    }

    public static int getPreferences(Context context, String key, int defVal) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getInt(key, defVal);
    }

    public static void saveEnable(Context context, boolean enable) {
        savePreferences(context, PREF_ENABLE, enable);
    }

    public static boolean isEnable(Context context) {
        return getPreferences(context, PREF_ENABLE);
    }

    /**
     * Being logged in needs both a stored user that parses to a non-null Engineer and a non-empty
     * token; either one alone counts as logged out.
     */
    public static boolean isLogin(Context context) {
        return getLoginUser(context) != null && !StringUtil.isEmpty(getAccessToken(context));
    }

    public static void saveAccessToken(Context context, String body) {
        if (context != null) {
            SharedPreferences.Editor editor = getPreferences(context).edit();
            // A body that StringUtil.isEmpty accepts deletes the key rather than storing it, so
            // getAccessToken then falls back to its empty-string default.
            if (StringUtil.isEmpty(body)) {
                editor.remove(PREF_TOKEN);
                editor.apply();
            } else {
                editor.putString(PREF_TOKEN, body);
                editor.apply();
            }
        }
    }

    public static String getAccessToken(Context context) {
        return getPreferences(context, PREF_TOKEN, "");
    }

    public static void saveLoginUser(Context context, String body) {
        if (context != null) {
            SharedPreferences.Editor editor = getPreferences(context).edit();
            if (StringUtil.isEmpty(body)) {
                editor.remove(PREF_ENGINEER);
                editor.apply();
            } else {
                editor.putString(PREF_ENGINEER, body);
                editor.apply();
            }
        }
    }

    /**
     * Loads the stored user, sets the balance and stores the JSON again. With no stored user, the
     * null Engineer throws, the exception is printed and nothing is saved.
     */
    public static void saveBalance(Context context, long balance) {
        try {
            Engineer engineer = PrefUtil.getLoginUser(context);
            engineer.setBalance(balance);
            PrefUtil.saveLoginUser(context, new Gson().toJson(engineer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Engineer getLoginUser(Context context) {
        Engineer engineer = null;
        if (context != null) {
            try {
                String body = getPreferences(context, PREF_ENGINEER, "");
                // Gson returns null for an empty string, so with no stored user this yields null
                // rather than throwing.
                engineer = new Gson().fromJson(body, Engineer.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return engineer;
    }

    public static int getLoginId(Context context) {
        Engineer engineer = PrefUtil.getLoginUser(context);
        // 0 stands for no logged-in user.
        return engineer == null ? 0 : engineer.getId();
    }

    public static long getCurrentBalance(Context context) {
        long currentBalance = 0;
        if (context != null) {
            try {
                String body = getPreferences(context, PREF_ENGINEER, "");
                Engineer engineer = new Gson().fromJson(body, Engineer.class);
                // No stored user gives a null Engineer here; the resulting exception is caught and
                // the balance stays 0.
                currentBalance = (long) engineer.getBalance();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentBalance;
    }

    public static void logout(Context context) {
        if (context != null) {
            try {
                // Notifications are cancelled first. If that throws, the catch also skips the
                // preference removals.
                NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancelAll();

                SharedPreferences.Editor editor = getPreferences(context).edit();
                editor.remove(PREF_ENGINEER);
                editor.remove(PREF_TOKEN);
                editor.remove(PREF_BADGE_COUNT);
                // The launcher badge is reset to 0 before the editor is applied. The enable flag,
                // the stored settings and SETTINGS_RESPONSE are kept.
                ShortcutBadger.applyCount(context, 0);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("UseSparseArrays")
    public static void saveBadgeCount(Context context, int id) {
        if (context != null) {
            try {
                HashMap<Integer, Integer> maps = new Gson().fromJson(getPreferences(context, PREF_BADGE_COUNT, ""), new TypeToken<HashMap<Integer, Integer>>() {
                }.getType());
                if (maps != null) {
                    if (maps.containsKey(id)) {
                        int count = maps.get(id);
                        maps.put(id, count + 1);
                    } else {
                        maps.put(id, 1);
                    }
                } else {
                    maps = new HashMap<>();
                    maps.put(id, 1);
                }
                savePreferences(context, PREF_BADGE_COUNT, new Gson().toJson(maps));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void removeAllBadge(Context context) {
        // An empty JSON map is stored rather than the key being removed, so later increments start
        // from 1.
        if (context != null)
            savePreferences(context, PREF_BADGE_COUNT, new Gson().toJson(new HashMap<Integer, Integer>()));
    }

    public static void removeBadge(Context context, int id) {
        if (context != null) {
            try {
                HashMap<Integer, Integer> maps = new Gson().fromJson(getPreferences(context, PREF_BADGE_COUNT, ""), new TypeToken<HashMap<Integer, Integer>>() {
                }.getType());
                // The entry is set to 0 rather than removed, and nothing is written when the id
                // has no entry.
                if (maps != null && maps.containsKey(id)) {
                    maps.put(id, 0);
                    savePreferences(context, PREF_BADGE_COUNT, new Gson().toJson(maps));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int getBadgeCount(Context context) {
        int count = 0;
        if (context != null) {
            try {
                HashMap<Integer, Integer> maps = new Gson().fromJson(getPreferences(context, PREF_BADGE_COUNT, ""), new TypeToken<HashMap<Integer, Integer>>() {
                }.getType());

                if (maps != null) {
                    // The total is the sum over all ids, so {5: 3, 7: 1} gives 4. Unreadable JSON
                    // returns 0.
                    for (int badgeCount : maps.values()) {
                        count += badgeCount;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                count = 0;
            }
        }
        return count;
    }

    public static void saveSettingsData(Context context, HashMap<String, Object> data) {
        try {
            PrefUtil.savePreferences(context, PREF_SETTING_CONFIG, new Gson().toJson(data));
            // The cache is replaced only after the write call returns without throwing.
            SETTINGS_RESPONSE = data;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getMinBalance(Context context) {
        long result = 0;
        try {
            // A missing key or a value that does not parse as a whole number is caught and gives
            // 0.
            result = Long.parseLong(String.valueOf(getSettingsInstance(context).get("money_engineer_min")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getWithdrawFee(Context context) {
        String result = "";
        try {
            // Unlike the other settings getters, this one parses the stored JSON on every call and
            // does not use SETTINGS_RESPONSE.
            HashMap<String, Object> config = new Gson().fromJson(getPreferences(context, PREF_SETTING_CONFIG, ""), new TypeToken<HashMap<String, Object>>() {
            }.getType());
            double percent = Double.parseDouble(String.valueOf(config.get("engineer_withdraw_request_fee")));
            // A positive percentage wins, so 1.5 becomes "1.5%". A value of 0 or less switches to
            // the minimum fee formatted by StringUtil.getPriceVND.
            if (percent > 0) {
                result = percent + "%";
            } else {
                long fee = Long.parseLong(String.valueOf(config.get("engineer_minimum_withdraw_request_fee")));
                result = StringUtil.getPriceVND(fee);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static float getPrepayPercent(Context context) {
        float result = 0;
        try {
            String percent = String.valueOf(getSettingsInstance(context).get("issue_prepay_amount"));
            result = Float.parseFloat(percent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static float getCreateQuotationTime(Context context) {
        float times = 0;
        try {
            // The value is parsed as an int and widened to float, so a fractional value fails to
            // parse and returns 0.
            times = Integer.parseInt(String.valueOf(getSettingsInstance(context).get("issue_quotation_create_times")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    public static float getUpdateQuotationTime(Context context) {
        float times = 0;
        try {
            times = Integer.parseInt(String.valueOf(getSettingsInstance(context).get("issue_quotation_update_times")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    public static String getHotline(Context context) {
        String hotline = "";
        try {
            // String.valueOf turns a missing key into the text "null". Only a missing settings
            // map, caught as an exception, leaves the empty default. The URL getters below behave
            // the same way.
            hotline = String.valueOf(getSettingsInstance(context).get("hotline_engineer"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotline;
    }

    public static String getSupportUrl(Context context) {
        String result = "";
        try {
            result = String.valueOf(getSettingsInstance(context).get("engineer_support_info_url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getPolicyUrl(Context context) {
        String result = "";
        try {
            result = String.valueOf(getSettingsInstance(context).get("engineer_policy_term_info_url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getFAQUrl(Context context) {
        String result = "";
        try {
            result = String.valueOf(getSettingsInstance(context).get("engineer_faq_info_url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getPricePeopleUrl(Context context) {
        String result = "";
        try {
            result = String.valueOf(getSettingsInstance(context).get("list_trouble_info_url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getMembershipInfo(Context context) {
        String result = "";
        try {
            result = String.valueOf(getSettingsInstance(context).get("engineer_membership_info_url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getShopLink(Context context) {
        String result = "";
        try {
            result = String.valueOf(getSettingsInstance(context).get("engineer_shop_url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static HashMap<String, Object> getSettingsInstance(Context context) {
        // While the cache is null, every call reads storage again. With nothing stored, Gson
        // returns null, so callers get null and their get call throws.
        if (SETTINGS_RESPONSE == null) {
            SETTINGS_RESPONSE = new Gson().fromJson(getPreferences(context, PREF_SETTING_CONFIG, ""), new TypeToken<HashMap<String, Object>>() {
            }.getType());
        }
        return SETTINGS_RESPONSE;
    }
}
