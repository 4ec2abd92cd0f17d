/*
 * Drives the app's push handling and background location reporting through Robolectric. Each push
 * test finds the messaging service from the manifest and starts it with an intent that carries a
 * JSON payload. It then reads the posted notifications from the shadow NotificationManager and
 * follows each one's content PendingIntent to the screen a tap would open. Being logged in decides
 * whether anything is posted, and an open chat holds back that chat's pushes. The location test
 * goes from a disabled GPS provider, through the started update service, to a simulated fix that
 * must reach the fake server.
 */
package com.norvotra.thodienapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.norvotra.thodienapp.common.dialog.ChargeBalanceDialog;
import com.norvotra.thodienapp.common.dialog.firework.FireWorkDialog;
import com.norvotra.thodienapp.common.service.update_location.UpdateLocationService;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.screen.chat.ChatSupporterAvt;
import com.norvotra.thodienapp.screen.detail_request.avt.DetailRequestAct;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.warehouse.MyWarehouseAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/** Push messages and background location. */
public class PushLocationTest extends AppTest {

    /** The app's service for push messages, found from its manifest as the push service finds it. */
    @SuppressWarnings("unchecked")
    private static ServiceController<Service> pushService() throws Exception {
        // Limiting the intent to this app's package keeps resolution to the app's own declaration,
        // so the class picked is the one the platform would deliver the message to.
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
        assertNotNull("the manifest declares a push service", info);
        // The class name comes from the resolved entry and is loaded by reflection, hence the
        // unchecked cast; create() runs onCreate before any command is sent.
        return Robolectric.buildService((Class<Service>) Class.forName(info.serviceInfo.name), intent).create();
    }

    /** Hands a push message to the service, whose data holds the JSON under "message". */
    private static void push(ServiceController<Service> service, String json) {
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("from", "push").putExtra("message", json);
        // Each call is a separate start command on the same controller, so several pushes can go
        // to one service instance; flags are 0 and the start id is fixed at 1.
        service.withIntent(message).startCommand(0, 1);
    }

    private static List<Notification> notifications() {
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * Returns the entry at index count - 1, so count 3 gives the third entry in the shadow list;
     * the wait checks only the size, not any text.
     */
    private static Notification waitForNotification(int count) {
        waitFor(count + " notifications", () -> notifications().size() >= count);
        return notifications().get(count - 1);
    }

    /**
     * Matches EXTRA_TEXT exactly and returns the first hit; a text with no match fails the test
     * with an AssertionError that names it.
     */
    private static Notification notification(String text) {
        for (Notification notification : notifications()) {
            if (text.equals(notification.extras.getString(Notification.EXTRA_TEXT))) return notification;
        }
        throw new AssertionError("No notification \"" + text + "\"");
    }

    private static Intent tapTarget(Notification notification) {
        // The shadow exposes the intent saved inside the content PendingIntent, which is what a
        // tap would launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aRequestPushIsNotifiedAndItsTapOpensTheRequest() throws Exception {
        logIn("thodien01", "matkhau123");
        // Key 1 with an issue id: the alert text becomes the notification text, and the badge
        // count goes from zero to one.
        push(pushService(), "{\"key\":1,\"issue_id\":133,\"aps\":{\"alert\":\"Khách hàng đã đổi giờ hẹn\"}}");
        Notification notification = waitForNotification(1);
        assertEquals("Khách hàng đã đổi giờ hẹn", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, PrefUtil.getBadgeCount(app()));

        // The tapped intent must launch a DetailRequestAct; the wait holds until that screen's
        // name field is filled for request 133.
        DetailRequestAct detail = launch(tapTarget(notification));
        waitFor("request 133", () -> !((TextView) detail.findViewById(R.id.tv_name)).getText().toString().isEmpty());
    }

    @Test
    public void eachKindOfPushOpensItsScreen() throws Exception {
        logIn("thodien01", "matkhau123");
        ServiceController<Service> service = pushService();
        // Three kinds of push go through one service: balance (key 27), returned-goods order (key
        // 34) and chat (key 41).
        push(service, "{\"key\":27,\"balance\":1500000,\"aps\":{\"alert\":\"Số dư đã thay đổi\"}}");
        push(service, "{\"key\":34,\"request_id\":2,\"aps\":{\"alert\":\"Nhà phân phối đã nhận yêu cầu trả hàng\"}}");
        push(service, "{\"key\":41,\"issue_id\":139,\"sender_id\":2,\"conversation_id\":\"k139-2\",\"sender_name\":\"Trần Bình\","
                + "\"last_message\":\"Tôi tới rồi\",\"aps\":{\"alert\":\"Tin nhắn mới\"}}");

        waitForNotification(3);
        // A balance tap goes to HomeActivity with go_transaction set and the push key copied over
        // as an int extra of 27.
        Intent balance = tapTarget(notification("Số dư đã thay đổi"));
        assertEquals(HomeActivity.class.getName(), balance.getComponent().getClassName());
        assertTrue(balance.getBooleanExtra("go_transaction", false));
        assertEquals(27, balance.getIntExtra("key", 0));

        Intent order = tapTarget(notification("Nhà phân phối đã nhận yêu cầu trả hàng"));
        assertEquals(MyWarehouseAct.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getBooleanExtra("is_view_orders", false));

        // For a chat push, the notification text is the sender name and the last message joined by
        // ": ", not the alert text.
        Intent chat = tapTarget(notification("Trần Bình: Tôi tới rồi"));
        assertEquals(DetailRequestAct.class.getName(), chat.getComponent().getClassName());
        assertEquals("k139-2", chat.getStringExtra("conversation_id"));
    }

    @Test
    public void aRatingPushShowsTheFireworks() throws Exception {
        HomeActivity home = logIn("thodien01", "matkhau123");
        push(pushService(), "{\"key\":15,\"issue_id\":135,\"rate_value\":5,\"message\":\"Thợ làm rất tốt\","
                + "\"user\":{\"id\":501,\"first_name\":\"Hoa\",\"last_name\":\"Phạm Thị\"},\"aps\":{\"alert\":\"Khách hàng đã đánh giá bạn\"}}");
        // A rating push (key 15) must open FireWorkDialog over the home screen.
        waitForDialog(home, FireWorkDialog.class);
    }

    @Test
    public void anAcceptedSupportPushShowsTheFireworks() throws Exception {
        HomeActivity home = logIn("thodien01", "matkhau123");
        push(pushService(), "{\"key\":24,\"issue_id\":139,\"engineer\":{\"id\":2,\"first_name\":\"Bình\",\"last_name\":\"Trần\"},"
                + "\"aps\":{\"alert\":\"Thợ Trần Bình đã nhận hỗ trợ\"}}");
        // An accepted-support push (key 24) opens the same FireWorkDialog as a rating.
        waitForDialog(home, FireWorkDialog.class);
    }

    @Test
    public void aBalancePushBelowTheMinimumOffersATopUp() throws Exception {
        HomeActivity home = logIn("thodien02", "matkhau456");
        // A balance of 100000 is under the minimum named in the message, which is formatted from
        // 200000. The warning is confirmed first, and then ChargeBalanceDialog must appear.
        push(pushService(), "{\"key\":26,\"balance\":100000,\"aps\":{\"alert\":\"Số dư sắp hết\"}}");
        waitForDialogAndConfirm(home, app().getString(R.string.mess_balance_run_out, StringUtil.getPriceVND(200000)));
        waitForDialog(home, ChargeBalanceDialog.class);
    }

    @Test
    public void nothingIsShownLoggedOut() throws Exception {
        startApp();
        push(pushService(), "{\"key\":1,\"issue_id\":133,\"aps\":{\"alert\":\"Khách hàng đã đổi giờ hẹn\"}}");
        // The half-second sleep gives any handling of the push time to post a notification before
        // the count is read; with no login the count must stay zero.
        Thread.sleep(500);
        waitFor("the push to be handled", () -> true);
        assertEquals(0, notifications().size());
    }

    @Test
    public void aChatPushIsNotShownWhileTheChatIsOpen() throws Exception {
        HomeActivity home = logIn("thodien01", "matkhau123");
        // The chat screen is open for target 2 on issue 139, which matches the sender and issue of
        // the chat push that follows.
        launch(new Intent(home, ChatSupporterAvt.class).putExtra("target_id", 2).putExtra("issue_id", 139));
        ServiceController<Service> service = pushService();
        push(service, "{\"key\":41,\"issue_id\":139,\"sender_id\":2,\"conversation_id\":\"k139-2\",\"sender_name\":\"Trần Bình\","
                + "\"last_message\":\"Tôi tới rồi\",\"aps\":{\"alert\":\"Tin nhắn mới\"}}");
        push(service, "{\"key\":1,\"issue_id\":133,\"aps\":{\"alert\":\"Khách hàng đã đổi giờ hẹn\"}}");
        // The test waits for the request push, sent second, and then checks that the count is
        // exactly one, which shows the chat push posted nothing.
        waitFor("the request's notification", () -> notifications().stream()
                .anyMatch(n -> "Khách hàng đã đổi giờ hẹn".equals(n.extras.getString(Notification.EXTRA_TEXT))));
        assertEquals(1, notifications().size());
    }

    @Test
    public void theLocationIsReportedInTheBackground() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app().getSystemService(LocationManager.class);
        // With GPS off at login, the home screen must start the location source settings action.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomeActivity home = logIn("thodien01", "matkhau123");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, waitForStartedActivity(home).getAction());

        // The next started service must be UpdateLocationService; its intent is reused so the
        // built service gets the same extras.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(UpdateLocationService.class.getName(), started.getComponent().getClassName());
        // GPS is switched back on before the service is created and started, so the service starts
        // with the provider available.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildService(UpdateLocationService.class, started).create().startCommand(0, 1);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.0285);
        here.setLongitude(105.8542);
        here.setTime(System.currentTimeMillis());
        // The fix at 21.0285, 105.8542 must end up in engineer 1's stored location. Null is
        // checked first because calling contains on it would throw.
        shadowOf(locations).simulateLocation(here);
        waitFor("the reported location", () -> server.engineerField(1, "location") != null
                && server.engineerField(1, "location").contains("\"lat\":21.0285"));
    }
}
