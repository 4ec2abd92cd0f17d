/*
 * Turns Firebase data messages into Android notifications for a logged-in user and fans each one
 * out as app-wide EventBus signals. onMessageReceived takes the "message" entry of the data map
 * and passes it to showNotification. showNotification parses it with Gson into Data, bumps the
 * launcher badge, picks the activity to open by key, calls updateInstance to refresh open screens,
 * and then builds and posts the notification. updateInstance and isOnChatScreen both read the
 * activity that CustomApplication currently tracks. Exceptions in showNotification and its helpers
 * are caught and only printed, so a malformed payload yields no notification rather than crashing
 * the service.
 */
package com.norvotra.thodienapp.common.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.act.BaseActivity;
import com.norvotra.thodienapp.common.app.CustomApplication;
import com.norvotra.thodienapp.common.event.HasNewNotificationEvent;
import com.norvotra.thodienapp.common.event.OnReloadDetailIssueEvent;
import com.norvotra.thodienapp.common.event.OnReloadListQuotationEvent;
import com.norvotra.thodienapp.common.event.ReloadListSupporterEvent;
import com.norvotra.thodienapp.common.event.ReloadMoneyEvent;
import com.norvotra.thodienapp.common.event.ReloadRequestReturnOrderEvent;
import com.norvotra.thodienapp.common.model.Engineer;
import com.norvotra.thodienapp.common.model.User;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.screen.chat.ChatSupporterAvt;
import com.norvotra.thodienapp.screen.chat.ReloadChatEvent;
import com.norvotra.thodienapp.screen.detail_request.avt.DetailRequestAct;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.home.req.OnReloadEvent;
import com.norvotra.thodienapp.screen.warehouse.MyWarehouseAct;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Notification keys compared against Data.key; keys 6, 7 and 15 are also listed in
     * TYPE_ISSUES, so they trigger both issue reloads and their own handling.
     */
    public static final int TYPE_USER_ACCEPT_QUOTATION = 6;
    public static final int TYPE_USER_DENY_QUOTATION = 7;
    public static final int TYPE_USER_RATED = 15;

    /**
     * Keys 23 to 25 are in TYPE_ISSUES as well, and each also posts a ReloadChatEvent carrying the
     * issue id, key and alert text.
     */
    public static final int TYPE_RECEIVE_SUPPORTER_INVITE = 23;
    public static final int TYPE_SUPPORTER_ACCEPTED = 24;
    public static final int TYPE_SUPPORTER_DENIED = 25;

    /**
     * The eight balance keys, 26 to 32 and 37, share one branch in both switches: they open
     * HomeActivity on the transaction view, save the balance and re-check it on the current
     * activity.
     */
    public static final int TYPE_BALANCE_RUNOUT = 26;
    public static final int TYPE_BALANCE_CHANGE = 27;

    public static final int TYPE_BALANCE_WITHDRAW_WAITING = 28;
    public static final int TYPE_BALANCE_DENIED = 29;
    public static final int TYPE_BALANCE_CANCELED = 30;
    public static final int TYPE_BALANCE_PENDING = 31;
    public static final int TYPE_BALANCE_DONE = 32;
    public static final int TYPE_BALANCE_DISTRIBUTOR_REFUND = 37;

    /**
     * Keys 34 to 36 open the warehouse screen with its orders view and post
     * ReloadRequestReturnOrderEvent.
     */
    public static final int TYPE_ORDER_RETURN_ACCEPT = 34;
    public static final int TYPE_ORDER_RETURN_DENIED = 35;
    public static final int TYPE_ORDER_RETURN_RECEIVE = 36;

    /**
     * Key 38 is the only key that adds a price_quotation_id extra, and only when that id is
     * positive.
     */
    public static final int TYPE_PRODUCT_NOT_SUPPORTED = 38;

    /**
     * Key 41 gets no notification while the chat screen is current, and it swaps the title and
     * body for the alert and the sender's last message.
     */
    public static final int TYPE_NEW_CHAT = 41;

    /**
     * Scanned by isIssueKey; a match posts OnReloadEvent and OnReloadDetailIssueEvent before the
     * per-key switch in updateInstance.
     */
    public static final int[] TYPE_ISSUES = {1, 3, 4, 6, 7, 10, 11, 12, 14, 15, 18, 20, 21, 23, 24, 25};

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("Notification", "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.e("Notification", "Message data payload: " + remoteMessage.getData());
            showNotification(remoteMessage.getData().get("message"));
        }
    }

    /**
     * Steps run in a fixed order: login check, parse, chat suppression, badge and
     * HasNewNotificationEvent, intent choice, screen refresh, then building and posting. An
     * exception at any step skips every step after it.
     */
    private void showNotification(String data) {
        try {
            // Until PrefUtil reports a login, nothing is shown, counted or posted.
            if (!PrefUtil.isLogin(this.getApplicationContext())) {
                return;
            }
            Intent intent;
            // Missing ints parse as 0 and missing objects as null. A payload without aps therefore
            // throws at m.aps.alert, after the badge, the events and updateInstance have already
            // run.
            Data m = new Gson().fromJson(data, Data.class);
            // No notification for new chat messages while the chat screen is open
            if (m.key == TYPE_NEW_CHAT && isOnChatScreen()) {
                return;
            }

            // The badge id is the issue id, or the request id if there is no issue, or 0. It is
            // also used as the notification id and PendingIntent request code, so a new
            // notification for the same issue replaces the old one. All id-less notifications
            // share id 0.
            int badgeId = 0;
            // Example: issue_id 0 and request_id 12 give badgeId 12, while issue_id 5 wins over
            // any request_id.
            if (m.issue_id > 0) {
                badgeId = m.issue_id;
            } else if (m.request_id > 0) {
                badgeId = m.request_id;
            }
            // The badge is counted before the switch, so it updates even if the intent or
            // notification build fails later.
            updateBadge(badgeId);
            EventBus.getDefault().post(new HasNewNotificationEvent());

            // Picks the activity the notification opens. Every key outside the two grouped cases,
            // including chat and issue keys, opens DetailRequestAct.
            switch (m.key) {
                case TYPE_ORDER_RETURN_ACCEPT:
                case TYPE_ORDER_RETURN_DENIED:
                case TYPE_ORDER_RETURN_RECEIVE:
                    intent = new Intent(this, MyWarehouseAct.class);
                    intent.putExtra("is_view_orders", true);
                    break;

                case TYPE_BALANCE_RUNOUT:
                case TYPE_BALANCE_CHANGE:
                case TYPE_BALANCE_WITHDRAW_WAITING:
                case TYPE_BALANCE_DENIED:
                case TYPE_BALANCE_CANCELED:
                case TYPE_BALANCE_PENDING:
                case TYPE_BALANCE_DONE:
                case TYPE_BALANCE_DISTRIBUTOR_REFUND:
                    intent = new Intent(this, HomeActivity.class);
                    intent.putExtra("go_transaction", true);
                    intent.putExtra("key", m.key);
                    // The balance is saved before ReloadMoneyEvent is posted, so a receiver that
                    // reads the saved balance sees the new value.
                    PrefUtil.saveBalance(this, m.balance);
                    EventBus.getDefault().post(new ReloadMoneyEvent());
                    break;

                default:
                    intent = new Intent(this, DetailRequestAct.class);
                    intent.putExtra("issue_id", m.issue_id);
                    intent.putExtra("key", m.key);
                    if (m.key == TYPE_PRODUCT_NOT_SUPPORTED && m.price_quotation_id > 0) {
                        intent.putExtra("price_quotation_id", m.price_quotation_id);
                    }
                    // Only key 41 adds these extras: sender_id as an int and conversation_id as a
                    // String.
                    if (m.key == TYPE_NEW_CHAT) {
                        intent.putExtra("sender_id", m.sender_id);
                        intent.putExtra("conversation_id", m.conversation_id);
                    }
                    break;
            }

            // Runs after the intent is chosen and before the notification is built, so open
            // screens refresh even if building or posting later fails.
            updateInstance(m);

            // With FLAG_UPDATE_CURRENT and badgeId as the request code, a later notification for
            // the same id and target activity reuses this PendingIntent and overwrites its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, badgeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.linh_vat);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            String title = getString(R.string.app_name);
            String content = m.aps.alert;
            // For chat, the alert becomes the title and the body is sender_name, a colon and
            // last_message; for example, sender Tech with message hi gives "Tech: hi".
            if (m.key == TYPE_NEW_CHAT) {
                title = m.aps.alert;
                content = m.sender_name + ": " + m.last_message;
            }

            // The sound is set here and again below for versions before O; on O and later, the
            // channel's settings govern how the notification alerts.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setTicker(title)
                    .setWhen(0)
                    .setSmallIcon(R.drawable.linh_vat)
                    .setLargeIcon(bitmap)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setColor(this.getResources().getColor(R.color.white))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSound(soundUri)
                    .setContentIntent(pendingIntent);

            // BigTextStyle lets long content expand beyond a single line.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                builder.setSound(soundUri);
            } else {
                // The channel id and name are both the package name, so every notification goes to
                // one channel. Creating it again with an existing id leaves the user's settings
                // for it unchanged.
                NotificationChannel notificationChannel = new NotificationChannel(this.getPackageName(), this.getPackageName(), NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(getString(R.string.app_name));
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(ContextCompat.getColor(this, R.color.colorPrimary));
                // Pattern in milliseconds: no delay, vibrate 1000, pause 500, vibrate 1000.
                notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                notificationChannel.enableVibration(true);
                notificationChannel.setShowBadge(true);
                builder.setChannelId(notificationChannel.getId());
                builder.setPriority(NotificationManager.IMPORTANCE_HIGH);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }

            Notification notification = builder.build();
            // Assigning flags replaces whatever build() set, so auto-cancel is kept by listing it
            // again here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_GROUP_SUMMARY;
            } else {
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
            }
            if (notificationManager != null) {
                notificationManager.notify(badgeId, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the activity tracked by CustomApplication is a ChatSupporterAvt; a
     * null activity or any exception gives false.
     */
    private boolean isOnChatScreen() {
        try {
            CustomApplication customApplication = (CustomApplication) getApplication();
            BaseActivity mvpActivity = customApplication.getMvpActivity();
            if (mvpActivity != null && mvpActivity instanceof ChatSupporterAvt) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Adds one to the unread count kept for the given id, then shows the sum over all ids on the
     * launcher icon.
     */
    private void updateBadge(int badgeId) {
        try {
            // Saving comes before reading, so the total applied includes this message. A failure
            // is printed and does not stop the notification.
            PrefUtil.saveBadgeCount(getApplicationContext(), badgeId);
            ShortcutBadger.applyCount(this, PrefUtil.getBadgeCount(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes open screens for one message. Issue keys first post the two issue reload events,
     * then a per-key switch posts list or chat reloads or calls methods on the current activity.
     * That activity can be null, and a call on it then throws into the catch.
     */
    private void updateInstance(Data m) {
        try {
            CustomApplication customApplication = (CustomApplication) getApplication();
            BaseActivity activity = customApplication.getMvpActivity();

            // Key 23 is both in TYPE_ISSUES and handled below, so it posts
            // OnReloadDetailIssueEvent twice.
            if (isIssueKey(m.key)) {
                EventBus.getDefault().post(new OnReloadEvent());
                EventBus.getDefault().post(new OnReloadDetailIssueEvent());
            }

            switch (m.key) {
                case TYPE_USER_ACCEPT_QUOTATION:
                case TYPE_USER_DENY_QUOTATION:
                    EventBus.getDefault().post(new OnReloadListQuotationEvent());
                    break;

                case TYPE_USER_RATED:
                    // Passes the rating user, the message text and the rating value; no null check
                    // is made on activity.
                    activity.showFireworkDialog(m.user, m.message, m.rate_value);
                    break;

                case TYPE_RECEIVE_SUPPORTER_INVITE:
                    EventBus.getDefault().post(new ReloadChatEvent(m.issue_id, m.key, m.aps.alert));
                    EventBus.getDefault().post(new OnReloadDetailIssueEvent());
                    break;

                case TYPE_SUPPORTER_ACCEPTED:
                    // If no activity is tracked, this call throws, and the
                    // ReloadListSupporterEvent and ReloadChatEvent below are not posted.
                    activity.showFireworkDialog(m.engineer, m.key, m.issue_id);
                    EventBus.getDefault().post(new ReloadListSupporterEvent());
                    EventBus.getDefault().post(new ReloadChatEvent(m.issue_id, m.key, m.aps.alert));
                    break;

                case TYPE_SUPPORTER_DENIED:
                    EventBus.getDefault().post(new ReloadListSupporterEvent());
                    EventBus.getDefault().post(new ReloadChatEvent(m.issue_id, m.key, m.aps.alert));
                    break;

                case TYPE_BALANCE_RUNOUT:
                case TYPE_BALANCE_CHANGE:
                case TYPE_BALANCE_WITHDRAW_WAITING:
                case TYPE_BALANCE_DENIED:
                case TYPE_BALANCE_CANCELED:
                case TYPE_BALANCE_PENDING:
                case TYPE_BALANCE_DONE:
                case TYPE_BALANCE_DISTRIBUTOR_REFUND:
                    // Runs after showNotification has already saved the balance and posted
                    // ReloadMoneyEvent for the same key.
                    activity.checkBalance();
                    break;

                case TYPE_ORDER_RETURN_ACCEPT:
                case TYPE_ORDER_RETURN_DENIED:
                case TYPE_ORDER_RETURN_RECEIVE:
                    EventBus.getDefault().post(new ReloadRequestReturnOrderEvent());
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan of the 16 listed keys; any other key gives false, including 0 from a payload
     * that has no key.
     */
    private boolean isIssueKey(int key) {
        boolean is = false;
        for (int i : TYPE_ISSUES) {
            if (i == key) {
                is = true;
                break;
            }
        }
        return is;
    }

    /**
     * Gson target for the "message" JSON, with each field bound to its JSON key through
     * SerializedName. Numbers left unset stay 0, and strings or objects left unset stay null.
     */
    private class Data {
        @SerializedName("key")
        int key;

        @SerializedName("issue_id")
        int issue_id;

        @SerializedName("message")
        String message;

        @SerializedName("engineer")
        Engineer engineer;

        @SerializedName("user")
        User user;

        @SerializedName("rate_value")
        int rate_value;

        @SerializedName("order_id")
        int order_id;

        @SerializedName("price_quotation_id")
        int price_quotation_id;

        @SerializedName("sender_id")
        int sender_id;

        @SerializedName("request_id")
        int request_id;

        @SerializedName("conversation_id")
        String conversation_id;

        @SerializedName("last_message")
        String last_message;

        @SerializedName("sender_name")
        String sender_name;

        @SerializedName("sender_type")
        String sender_type;

        /**
         * Stored through PrefUtil.saveBalance only for the balance keys.
         */
        @SerializedName("balance")
        long balance;

        @SerializedName("aps")
        Aps aps;
    }

    /**
     * Holds only the alert text, used as the notification body, or as the title for chat messages.
     */
    private class Aps {
        @SerializedName("alert")
        String alert;
    }
}
