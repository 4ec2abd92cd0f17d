/*
 * Drives a request's detail screen, `DetailRequestAct`, through each stage of a job after logging
 * in as an engineer. The stages are the right button's label per request state, refusal of another
 * engineer's request, check-in with location permission, prepayment and final cash, history,
 * photos, rating the customer, registering and cancelling a work time, and ordered goods. Each
 * test opens a request by id through `detail`, taps `btn_status_right` and confirms the dialog
 * that follows. It then waits for the button's label to change or reads what `server` stored for
 * that request through `issueField`. Permissions, GPS fixes, the camera result and the date and
 * time pickers are all driven through Robolectric shadows.
 */
package com.norvotra.thodienapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvotra.thodienapp.common.dialog.MessageDialog;
import com.norvotra.thodienapp.common.dialog.RatingDialog;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.screen.detail_request.avt.DetailRequestAct;
import com.norvotra.thodienapp.screen.detail_request.avt.HistoryRequestAct;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.photo_viewer.act.PhotoViewAct;
import com.norvotra.thodienapp.screen.user_profile.UserProfileAvt;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** A request's detail screen, from check-in to rating the customer. */
public class DetailTest extends AppTest {

    /**
     * Reads the label from `tv_btn_right`, while taps go to `btn_status_right`.
     */
    private static String rightButton(DetailRequestAct detail) {
        return ((TextView) detail.findViewById(R.id.tv_btn_right)).getText().toString();
    }

    /**
     * The label is compared after resolving the string resource, and the wait is bounded by
     * `waitFor`'s limit.
     */
    private void waitForRightButton(DetailRequestAct detail, int text) {
        waitFor("the button " + app().getString(text), () -> app().getString(text).equals(rightButton(detail)));
    }

    /** The device reports a location, as its GPS would. */
    private static void simulateLocationAtTheRequest() {
        // A GPS fix stamped with the current time; `simulateLocation` hands it to the shadowed
        // LocationManager, which updates the last known location and notifies listeners.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.03);
        here.setLongitude(105.82);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void aRowOpensItsRequestAndTheButtonsFollowItsState() {
        // Each request id stands for a request in a different state on the server, and the right
        // button's label follows that state.
        HomeActivity home = logIn("thodien01", "matkhau123");
        assertEquals(app().getString(R.string.regist_time_work), rightButton(detail(home, 101)));
        assertEquals(app().getString(R.string.cancel_regist_time_work), rightButton(detail(home, 121)));
        assertEquals(app().getString(R.string.checkin), rightButton(detail(home, 130)));
        assertEquals(app().getString(R.string.create_price_report), rightButton(detail(home, 131)));
        assertEquals(app().getString(R.string.confirm_receive_prepay), rightButton(detail(home, 133)));
        assertEquals(app().getString(R.string.capture_photo), rightButton(detail(home, 134)));
        assertEquals(app().getString(R.string.rate_user), rightButton(detail(home, 135)));
        assertEquals(app().getString(R.string.confirm_receive_cash), rightButton(detail(home, 136)));
    }

    @Test
    public void aRequestOfAnotherEngineerIsRefusedAndCloses() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        // Launched directly instead of through `detail`, so the test can wait for the refusal
        // dialog itself and then for the screen to finish once it is confirmed.
        DetailRequestAct detail = launch(new Intent(home, DetailRequestAct.class).putExtra("issue_id", 140));
        waitForDialogAndConfirm(detail, "Bạn không có quyền xem yêu cầu này");
        waitFor("the screen to close", detail::isFinishing);
    }

    @Test
    public void checkInAsksForTheLocationThenSendsIt() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        // Three rounds on one screen. With permission denied, confirming check-in only requests
        // the permission. With the rationale flag set, a second dialog leads to the app's settings
        // page. With permission granted and a fix available, the check-in is sent.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DetailRequestAct detail = detail(home, 130);
        click(detail, R.id.btn_status_right);
        waitForDialogAndConfirm(detail, app().getString(R.string.mess_checkin));
        // A permission request must have been made with at least one permission in it.
        assertTrue(shadowOf(detail).getLastRequestedPermission().requestedPermissions.length > 0);

        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        click(detail, R.id.btn_status_right);
        waitForDialogAndConfirm(detail, app().getString(R.string.mess_checkin));
        waitForDialogAndConfirm(detail, app().getString(R.string.mess_permission_location));
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, waitForStartedActivity(detail).getAction());

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        simulateLocationAtTheRequest();
        click(detail, R.id.btn_status_right);
        waitForDialogAndConfirm(detail, app().getString(R.string.mess_checkin));
        waitForRightButton(detail, R.string.create_price_report);
        // The server stores the check-in as JSON holding the simulated latitude and longitude.
        assertEquals("{\"lat\":21.03,\"lng\":105.82}", server.issueField(130, "check_in"));
    }

    @Test
    public void checkInWithoutAKnownLocationWaitsForTheNextOne() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DetailRequestAct detail = detail(home, 130);
        click(detail, R.id.btn_status_right);
        waitForDialogAndConfirm(detail, app().getString(R.string.mess_checkin));
        // No fix exists when check-in is confirmed; one arrives only afterwards, so the screen
        // must wait for the next location instead of giving up.
        simulateLocationAtTheRequest();
        waitForRightButton(detail, R.string.create_price_report);
        assertEquals("{\"lat\":21.03,\"lng\":105.82}", server.issueField(130, "check_in"));
    }

    @Test
    public void prepaymentComesBeforeTheItemsToBuy() {
        // Sets this request field on the server before login, so the detail screen loads with it;
        // the button must still offer the prepayment confirmation.
        server.issueField(133, "require_confirm_quotation", 4);
        HomeActivity home = logIn("thodien01", "matkhau123");
        DetailRequestAct accepted = detail(home, 133);
        assertEquals(app().getString(R.string.confirm_receive_prepay), rightButton(accepted));
        click(accepted, R.id.btn_status_right);
        waitForDialogAndConfirm(accepted, app().getString(R.string.confirm_receive_cash_before));
        // The prepayment counts as recorded once the server's `paid_amount` reads "250000".
        waitFor("the prepayment to be recorded", () -> "250000".equals(server.issueField(133, "paid_amount")));
    }

    @Test
    public void aConfirmationKeepsItsTextWhenTheScreenIsRecreated() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        DetailRequestAct accepted = detail(home, 133);
        click(accepted, R.id.btn_status_right);
        waitForDialog(accepted, MessageDialog.class);
        // `recreate` returns the new activity instance, and the restored `MessageDialog` must keep
        // its message rather than lose it.
        View dialog = waitForDialog(recreate(accepted), MessageDialog.class);
        assertEquals(app().getString(R.string.confirm_receive_cash_before), ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void prepaymentAndFinalCashAreConfirmed() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        DetailRequestAct accepted = detail(home, 133);
        click(accepted, R.id.btn_status_right);
        waitForDialogAndConfirm(accepted, app().getString(R.string.confirm_receive_cash_before));
        waitFor("the prepayment to be recorded", () -> "250000".equals(server.issueField(133, "paid_amount")));

        // A second request, in its final-payment state, opened from the same home screen.
        DetailRequestAct finished = detail(home, 136);
        click(finished, R.id.btn_status_right);
        waitForDialogAndConfirm(finished, app().getString(R.string.confirm_receive_cash_final));
        waitForRightButton(finished, R.string.rate_user);
        // After the final cash is confirmed, the server's `paid_amount` for this request reads
        // "700000".
        assertEquals("700000", server.issueField(136, "paid_amount"));
    }

    @Test
    public void historyListsWhatHappened() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        DetailRequestAct detail = detail(home, 134);
        click(detail, R.id.btn_history);
        // The history screen is built from the Intent the detail screen started, and `row` then
        // waits for the expected entry.
        HistoryRequestAct history = launch(waitForScreen(detail));
        row(history.findViewById(R.id.recycler_view), "Khách hàng tạo yêu cầu");
    }

    @Test
    public void photosOfTheFinishedWorkAreSentToTheCustomer() throws Exception {
        HomeActivity home = logIn("thodien01", "matkhau123");
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        DetailRequestAct detail = detail(home, 134);
        click(detail, R.id.btn_status_right);
        // The camera Intent must carry an output Uri in `EXTRA_OUTPUT`. The test acts as the
        // camera: it writes a 4×4 PNG into `ImageUtil.getImageDir()` under the Uri's last path
        // segment, then reports `RESULT_OK`.
        Intent camera = waitForStartedActivity(detail);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream photo = new FileOutputStream(new File(ImageUtil.getImageDir(), output.getLastPathSegment()))) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, photo);
        }
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitForRightButton(detail, R.string.send_to_customer);

        RecyclerView photos = detail.findViewById(R.id.recycler_view_photos);
        // Taps the first photo if the list already has child views. Otherwise `row(photos, "")`
        // lays the list out and takes a row holding a TextView with empty text.
        click(photos.getChildCount() > 0 ? photos.getChildAt(0) : row(photos, ""));
        assertEquals(PhotoViewAct.class.getName(), waitForScreen(detail).getComponent().getClassName());

        click(detail, R.id.btn_status_right);
        waitForDialogAndConfirm(detail, app().getString(R.string.confirm_complete_issue));
        // Confirming completion must move the server's status for this request to "7".
        waitFor("the request to wait for the customer", () -> "7".equals(server.issueField(134, "status")));
    }

    @Test
    public void rateTheCustomerAfterTheChecksAndViewTheirProfile() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        DetailRequestAct detail = detail(home, 135);
        // Three rounds: done with no stars gives one toast, four stars with no comment gives
        // another, and a comment then gives thanks. The server's `user_rate` must then hold the
        // rate 4 with that comment.
        click(detail, R.id.btn_status_right);
        android.view.View dialog = waitForDialog(detail, RatingDialog.class);
        click(dialog.findViewById(R.id.btn_done));
        waitForToast(app().getString(R.string.mess_rating_empty));
        click(dialog.findViewById(R.id.btn_4));
        click(dialog.findViewById(R.id.btn_done));
        waitForToast(app().getString(R.string.mess_rating_comment_empty));
        ((TextView) dialog.findViewById(R.id.et_comment)).setText("Khách thân thiện");
        click(dialog.findViewById(R.id.btn_done));
        waitForToast(app().getString(R.string.thank_for_rating));
        assertTrue(server.issueField(135, "user_rate").contains("\"rate\":4,\"rate_comment\":\"Khách thân thiện\""));

        // Reopening the request shows the customer. `tap` walks up from the name to the nearest
        // clickable parent, which opens `UserProfileAvt` with the view count formatted as "2" and
        // a 4-star rating.
        DetailRequestAct again = detail(home, 135);
        TextView name = again.findViewById(R.id.tv_name);
        waitFor("the customer's name", () -> name.getText().toString().contains("Minh"));
        assertEquals("Khách mới", ((TextView) again.findViewById(R.id.tv_customer_type)).getText().toString());
        tap(name);
        UserProfileAvt customer = waitForScreen(again, UserProfileAvt.class);
        waitFor("the customer's name", () -> ((TextView) customer.findViewById(R.id.txt_mechanic_name)).getText().toString().contains("Minh"));
        assertEquals(app().getString(R.string.mechanic_view_count, "2"), ((TextView) customer.findViewById(R.id.txt_mechanic_view_count)).getText().toString());
        assertEquals(4.0f, ((android.widget.RatingBar) customer.findViewById(R.id.ratingBar)).getRating(), 0f);
    }

    @Test
    public void registerAndCancelAWorkTimeFromTheDetail() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        DetailRequestAct detail = detail(home, 102);
        click(detail, R.id.btn_status_right);
        // The time picker shows first and the date picker after it. Each helper works on
        // `ShadowDialog.getLatestDialog()`, so this call order is required.
        pickTime(9, 45);
        pickDate(2027, 0, 12);
        // The dialog shows the picked time and date as hour:minute day/month/year, with the
        // zero-based month index 0 shown as 01.
        waitForDialogAndConfirm(detail, "09:45 12/01/2027");
        waitForRightButton(detail, R.string.cancel_regist_time_work);
        assertTrue(server.issueField(102, "invitation").contains("\"status\":1"));
        click(detail, R.id.btn_status_right);
        waitForDialogAndConfirm(detail, app().getString(R.string.cancel_regist_time_work_confirm));
        // `String.valueOf` turns a null invitation into "null", so the request counts as new again
        // once the server clears the field.
        waitFor("the request to be new again", () -> "null".equals(String.valueOf(server.issueField(102, "invitation"))));
    }

    private static void pickDate(int year, int month, int day) {
        // The cast throws `ClassCastException` if the latest dialog is not a date picker. The
        // positive button is tapped only after `updateDate` so the chosen values are the ones
        // submitted.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        click(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    private static void pickTime(int hour, int minute) {
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void orderedGoodsAreListedAndTheirReceiptConfirmed() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        DetailRequestAct detail = detail(home, 139);
        waitForRightButton(detail, R.string.xac_nhan_lay_hang);
        // Tapping the status text opens `DetailOrdersAct`, whose list must show a row of the
        // `trans_order` text followed by " #72".
        click(detail, R.id.text_status);
        com.norvotra.thodienapp.screen.detail_orders.DetailOrdersAct orders =
                waitForScreen(detail, com.norvotra.thodienapp.screen.detail_orders.DetailOrdersAct.class);
        row(orders.findViewById(R.id.recycler_view), app().getString(R.string.trans_order) + " #72");

        click(detail, R.id.btn_status_right);
        waitForDialogAndConfirm(detail, app().getString(R.string.confirm_receive_orders));
        waitForRightButton(detail, R.string.capture_photo);
        // Confirming receipt of the goods moves the server's status for this request to "6", and
        // the button then offers to capture a photo.
        assertEquals("6", server.issueField(139, "status"));
    }
}
