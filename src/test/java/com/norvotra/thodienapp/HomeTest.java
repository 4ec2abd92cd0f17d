/*
 * Drives the logged-in home screen through Robolectric and checks both what the app shows and what
 * the test server records. The screen tests log in as an engineer account, then walk the bottom
 * bar, the request sub-tabs, the filter screen, the work-time pickers and the notification list.
 * They rely on the AppTest helpers, which take a description and a condition to wait for, so each
 * step waits for the UI or the network before the next assertion. requestList and the two picker
 * helpers are the shared way into the request lists and the Android date and time dialogs. The
 * last two tests call Issue's state mapping and the IssueService time checks directly, without any
 * screen.
 */
package com.norvotra.thodienapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvotra.thodienapp.common.model.Issue;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.screen.detail_request.avt.DetailRequestAct;
import com.norvotra.thodienapp.screen.detail_request.util.IssueService;
import com.norvotra.thodienapp.screen.filter.atv.FilterActivity;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.home.frg.ReqManageFrg;
import com.norvotra.thodienapp.screen.home.req.ReqListFrg;
import com.norvotra.thodienapp.screen.notification.avt.NotificationActivity;
import com.norvotra.thodienapp.screen.detail_request.util.RequestState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** The home screen and the request lists. */
public class HomeTest extends AppTest {

    /** The list of one sub-tab of the requests tab: 0 doing, 1 new, 2 done, 3 rejected. */
    private static RecyclerView requestList(HomeActivity home, int tab) {
        // A one-element array carries the found list out of the lambda, because a lambda can only
        // capture effectively final locals.
        final RecyclerView[] list = new RecyclerView[1];
        // The whole search repeats inside the wait, because the sub-tab's fragment and its adapter
        // may appear only after the page change. The wait is satisfied only when the list has at
        // least one row, so a sub-tab whose list stays empty never satisfies it.
        waitFor("request tab " + tab, () -> {
            for (Fragment page : home.getSupportFragmentManager().getFragments()) {
                // Only the requests tab (ReqManageFrg) holds the sub-tab pager, so other home
                // pages are skipped.
                if (!(page instanceof ReqManageFrg)) continue;
                ((android.support.v4.view.ViewPager) page.getView().findViewById(R.id.vp_request)).setCurrentItem(tab);
                // A ViewPager keeps neighbouring pages alive, so several ReqListFrg children can
                // exist at once. The user-visible hint picks the one on the selected sub-tab, and
                // children without arguments are passed over.
                for (Fragment child : page.getChildFragmentManager().getFragments()) {
                    if (child instanceof ReqListFrg && child.getArguments() != null
                            && child.getUserVisibleHint()) {
                        list[0] = child.getView().findViewById(R.id.rv_request);
                    }
                }
            }
            // The null checks come first because the list or its adapter may not be set yet when
            // the condition is evaluated.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        return list[0];
    }

    @Test
    public void homeShowsItsTabsAndGoesOffline() {
        // Five bottom-bar items are expected. Tapping the one at index 2 must move the main pager
        // to page 2, so bar positions map one to one onto pager pages.
        HomeActivity home = logIn("thodien01", "matkhau123");
        ViewGroup bar = home.findViewById(R.id.bottomBar);
        assertEquals(5, bar.getChildCount());
        click(bar.getChildAt(2));
        assertEquals(2, ((android.support.v4.view.ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        // Back on the first tab, the online button asks for confirmation. After it, the toast, the
        // button's selected state and the saved login user's online flag must all show offline.
        click(bar.getChildAt(0));
        click(home, R.id.btn_online);
        waitForDialogAndConfirm(home, app().getString(R.string.confirm_enable_offline_status));
        waitForToast("Bạn đang ngoại tuyến");
        waitFor("the button to show offline", () -> home.findViewById(R.id.btn_online).isSelected());
        assertEquals(false, PrefUtil.getLoginUser(app()).isOnlineStatus());
    }

    @Test
    public void newRequestsComeInPagesAndARowOpensItsDetail() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        // Sub-tab 1 holds new requests. Its first load gives 20 rows, and scrolling past the end
        // must fetch a second page that brings the total to 22.
        RecyclerView news = requestList(home, 1);
        assertEquals(20, news.getAdapter().getItemCount());
        layOut(news);
        // layOut first gives the list a size to scroll in. 100000 pixels is more than any row
        // height sum here, so the scroll reaches the last row and the next page is requested.
        news.scrollBy(0, 100000);
        waitFor("the second page", () -> news.getAdapter().getItemCount() == 22);
        // A new request (#116) hides its progress label. The started request 133 on sub-tab 0,
        // which has 7 rows, shows it, and tapping its card must open DetailRequestAct.
        assertFalse(row(news, "#116").findViewById(R.id.txt_progress).isShown());

        RecyclerView doing = requestList(home, 0);
        assertEquals(7, doing.getAdapter().getItemCount());
        View started = row(doing, "Yêu cầu 133: Ổ cắm bị chập");
        assertTrue(started.findViewById(R.id.txt_progress).isShown());
        click(started.findViewById(R.id.card_view));
        assertEquals(DetailRequestAct.class.getName(), waitForScreen(home).getComponent().getClassName());
    }

    @Test
    public void filterFindsByCodeOrStatusAndChecksItsDates() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        click(home, R.id.btn_filter);
        // The filter button starts FilterActivity through an intent, and launch builds that
        // activity so the test can drive it.
        FilterActivity filter = launch(waitForScreen(home));
        RecyclerView results = filter.findViewById(R.id.rv_filter_result);
        // Filtering by code 135 must narrow the results to exactly that one request.
        type(filter, R.id.txt_filter_code, "135");
        click(filter, R.id.btn_filter);
        waitFor("one result", () -> results.getAdapter().getItemCount() == 1);
        row(results, "Yêu cầu 135: Thay aptomat tổng");

        // The done button clears the code field. After cancelling, filtering with no code gives
        // the four done and rejected requests.
        click(filter, R.id.btn_filter_done);
        assertEquals("", ((TextView) filter.findViewById(R.id.txt_filter_code)).getText().toString());
        click(filter, R.id.btn_filter_cancel);
        click(filter, R.id.btn_filter);
        waitFor("done and rejected requests", () -> results.getAdapter().getItemCount() == 4);

        // The to date is set first (day 10), so a from date after it (day 20) is refused with the
        // filter_over_date toast. Moving the from date to day 1 gives a valid range with two done
        // requests. Calendar months are zero-based, so month 10 is the eleventh month.
        click(filter, R.id.view_select_to_date);
        pickDate(2026, 10, 10);
        click(filter, R.id.view_select_from_date);
        pickDate(2026, 10, 20);
        waitForToast(app().getString(R.string.filter_over_date));
        click(filter, R.id.view_select_from_date);
        pickDate(2026, 10, 1);
        click(filter, R.id.btn_filter);
        waitFor("the done requests made from Nov 1 to Nov 10", () -> results.getAdapter().getItemCount() == 2);
    }

    private static void pickDate(int year, int month, int day) {
        // Takes whichever dialog Robolectric recorded last, so this must be called right after the
        // click that opens a date picker. The month is zero-based as in Calendar. Pressing the
        // positive button is what hands the date to the screen.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void pickTime(int hour, int minute) {
        // Works like pickDate for the time dialog. The hour is 0 to 23, as updateTime takes it.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void registerAWorkTimeThenCancelIt() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        RecyclerView news = requestList(home, 1);
        // The register button asks for the time first and then the date, so pickTime must precede
        // pickDate. 8:00 is refused with planned_time_not_correct, while 9:30 on the same day
        // passes and is echoed in the confirm dialog as HH:mm dd/MM/yyyy.
        click(row(news, "Yêu cầu 120: Mất điện một phần nhà").findViewById(R.id.btn_regist_time));
        pickTime(8, 0);
        pickDate(2027, 0, 10);
        waitForToast(app().getString(R.string.planned_time_not_correct));
        click(row(news, "Yêu cầu 120: Mất điện một phần nhà").findViewById(R.id.btn_regist_time));
        pickTime(9, 30);
        pickDate(2027, 0, 10);
        waitForDialogAndConfirm(home, "09:30 10/01/2027");
        // After the confirmation the success toast comes, and the request's detail screen is
        // started.
        waitForToast(app().getString(R.string.regist_time_success));
        Intent detail = waitForScreen(home);
        assertEquals(DetailRequestAct.class.getName(), detail.getComponent().getClassName());

        View waiting = row(news, "Yêu cầu 120: Mất điện một phần nhà");
        // Once registered, the same row's button must read cancel_regist_time_work. The row is
        // looked up again on every check rather than reusing a view found earlier, since
        // RecyclerView can rebind row views when its data changes.
        waitFor("the cancel button", () -> app().getString(R.string.cancel_regist_time_work)
                .equals(((TextView) row(news, "Yêu cầu 120: Mất điện một phần nhà").findViewById(R.id.btn_regist_time)).getText().toString()));
        // Cancelling asks for confirmation and turns the button back to regist_time_work.
        click(row(news, "Yêu cầu 120: Mất điện một phần nhà").findViewById(R.id.btn_regist_time));
        waitForDialogAndConfirm(home, app().getString(R.string.cancel_regist_time_work_confirm));
        waitFor("the register button again", () -> app().getString(R.string.regist_time_work)
                .equals(((TextView) row(news, "Yêu cầu 120: Mất điện một phần nhà").findViewById(R.id.btn_regist_time)).getText().toString()));
    }

    @Test
    public void registeringWithTooLowABalanceOffersATopUp() {
        // The second account is expected to lack the balance for a request. After its time is
        // confirmed, the shortfall comes as a dialog, and confirming that dialog must open
        // ChargeBalanceDialog so the engineer can top up.
        HomeActivity home = logIn("thodien02", "matkhau456");
        RecyclerView news = requestList(home, 1);
        click(row(news, "Yêu cầu 140: Đèn phòng khách không sáng").findViewById(R.id.btn_regist_time));
        pickTime(9, 15);
        pickDate(2027, 0, 11);
        waitForDialogAndConfirm(home, "09:15 11/01/2027");
        waitForDialogAndConfirm(home, "Số dư tài khoản không đủ để nhận yêu cầu. Vui lòng nạp thêm tiền.");
        waitForDialog(home, com.norvotra.thodienapp.common.dialog.ChargeBalanceDialog.class);
    }

    @Test
    public void notificationsShowTheUnreadCountAndOpenWhatTheyAreAbout() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        // Two unread notifications make the home badge read 2, while the list screen holds three
        // in all.
        waitFor("the badge", () -> "2".equals(((TextView) home.findViewById(R.id.tv_badge)).getText().toString()));
        click(home, R.id.btn_notification);
        NotificationActivity notifications = launch(waitForScreen(home));
        assertEquals(3, ((RecyclerView) notifications.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The list must still hold three rows after the activity is recreated, so it is rebuilt
        // with the new instance and not lost with the old one.
        notifications = recreate(notifications);
        RecyclerView list = notifications.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        // Tapping notification #101 must open its request with issue_id 101. The server must then
        // record notification 1 as read.
        click(row(list, "Bạn có yêu cầu sửa chữa mới #101"));
        Intent detail = waitForScreen(notifications);
        assertEquals(DetailRequestAct.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("issue_id", 0));
        waitFor("the server to mark it read", () -> server.isRead(1));
    }

    private static RequestState stateOf(String json) {
        // Parses a minimal issue with Gson, so only the fields in the JSON are set, and returns
        // the state Issue derives from them.
        return new Gson().fromJson(json, Issue.class).getState();
    }

    @Test
    public void requestStateFollowsTheStatusAndTheInvitation() {
        // Statuses -1, 0, 1, 6, 8, 9 and 10 map to fixed states. With status 0, an invitation of
        // status 1 means waiting for the customer, while status 2 leaves the request not
        // registered. An unknown status such as 42 falls back to NOT_REGIST.
        assertEquals(RequestState.DENIED, stateOf("{\"status\":-1}"));
        assertEquals(RequestState.NOT_REGIST, stateOf("{\"status\":0}"));
        assertEquals(RequestState.WAITING_CUSTOM, stateOf("{\"status\":0,\"invitation\":{\"status\":1}}"));
        assertEquals(RequestState.NOT_REGIST, stateOf("{\"status\":0,\"invitation\":{\"status\":2}}"));
        assertEquals(RequestState.CHECKIN, stateOf("{\"status\":1}"));
        assertEquals(RequestState.WORKING, stateOf("{\"status\":6}"));
        assertEquals(RequestState.FINISH, stateOf("{\"status\":8}"));
        assertEquals(RequestState.MAINTAIN, stateOf("{\"status\":9}"));
        assertEquals(RequestState.REJECT, stateOf("{\"status\":10}"));
        assertEquals(RequestState.NOT_REGIST, stateOf("{\"status\":42}"));
    }

    private static Date at(int day, int hour, int minute) {
        // Builds a time in month 0 of the fixed year in the default time zone. set leaves the
        // milliseconds of the current moment in place, and none of the checks below depend on
        // them.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2027, 0, day, hour, minute, 0);
        return calendar.getTime();
    }

    @Test
    public void aWorkTimeMustKeepThePlannedHourOrComeAfterThePlan() {
        // The plan is 9:00 on day 10. 9:40 that day and 10:00 on the next day both pass with an
        // empty message, while 8:30 on the planned day is refused.
        Date planned = at(10, 9, 0);
        assertEquals("", IssueService.validateTime(app(), planned, at(10, 9, 40)));
        assertEquals("", IssueService.validateTime(app(), planned, at(11, 10, 0)));
        assertEquals(app().getString(R.string.planned_time_not_correct), IssueService.validateTime(app(), planned, at(10, 8, 30)));
        // From 18:00 on day 10, getMaxDate reaches day 11, while from 9:00 it stays on day 10.
        // getDate compares only the day of the month.
        assertEquals(at(11, 18, 0).getDate(), IssueService.getMaxDate(at(10, 18, 0)).getDate());
        assertEquals(10, IssueService.getMaxDate(at(10, 9, 0)).getDate());
    }
}
