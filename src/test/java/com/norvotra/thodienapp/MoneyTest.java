/*
 * Drives the money screens: the transaction book tab, withdrawals and their detail dialog, top-ups
 * paid through a billing web page, and the revenue tab with its chart. Each test logs in, reaches
 * a screen by tab, intent or button, and checks both what the screen shows and the balance the
 * test server holds. Several tests trace their numbers from a balance of 1500000. The text and
 * waitForRows helpers read views by id and wait on list sizes. payOnThePage replays the billing
 * page's form over HTTP and passes the resulting address back to the WebView's client, the way the
 * screen would see a real navigation.
 */
package com.norvotra.thodienapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvotra.thodienapp.common.dialog.ChargeBalanceDialog;
import com.norvotra.thodienapp.common.dialog.EnterAmountDialog;
import com.norvotra.thodienapp.common.dialog.WithdrawDetailDialog;
import com.norvotra.thodienapp.common.fcm.MyFirebaseMessagingService;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.screen.charge_balance.ChargeBalanceAct;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.home.atv.RevenueChartActivity;
import com.norvotra.thodienapp.screen.home.transation.TransactBookFragment;
import com.norvotra.thodienapp.screen.mechanic_profile.MechanicProfileActivity;
import com.norvotra.thodienapp.screen.revenue.RevenueFragment;
import com.norvotra.thodienapp.screen.withdraw_money.WithdrawMoneyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The wallet's transactions, withdrawals, top-ups and the revenue statistics. */
public class MoneyTest extends AppTest {

    private static String text(View root, int id) {
        // Reads a TextView's text under any root view. The Activity overload searches from the
        // window's decor view, so both overloads share one lookup.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static void waitForRows(RecyclerView list, int count) {
        // The adapter is checked first because a list can be on screen before its adapter is set.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    @Test
    public void theTransactionBookShowsTheLastWeekByType() {
        // Tab 2 is the transaction book. It first shows four rows from the last week and the
        // current balance of 1500000 in VND format. Choosing the withdraw type narrows the list to
        // two rows.
        HomeActivity home = logIn("thodien01", "matkhau123");
        View book = tab(home, 2, TransactBookFragment.class);
        RecyclerView list = book.findViewById(R.id.rv_transact);
        waitForRows(list, 4);
        row(list, "Thu tiền yêu cầu 135");
        assertEquals(StringUtil.getPriceVND(1500000), text(book, R.id.txt_current_money));

        clickRow(book, R.id.recycler_view_type, app().getString(R.string.trans_withdraw));
        waitForRows(list, 2);
    }

    @Test
    public void aWithdrawalMessageOpensTheBookOnWithdrawals() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        // Opening home with go_transaction and the balance-done message key must land on the book
        // already filtered to withdrawals, giving the same two rows as the type filter.
        HomeActivity opened = launch(new Intent(home, HomeActivity.class).putExtra("go_transaction", true)
                .putExtra("key", MyFirebaseMessagingService.TYPE_BALANCE_DONE));
        waitForRows(pageView(opened, TransactBookFragment.class).findViewById(R.id.rv_transact), 2);
    }

    @Test
    public void theFromDateReachesOlderTransactions() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        View book = tab(home, 2, TransactBookFragment.class);
        RecyclerView list = book.findViewById(R.id.rv_transact);
        waitForRows(list, 4);
        click(book.findViewById(R.id.view_select_from_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The from-date picker may not go past the to date, which starts at the current time.
        // 60000 ms of slack covers the time passed since the picker was built.
        assertTrue("the from date stops at the to date", picker.getDatePicker().getMaxDate() >= System.currentTimeMillis() - 60000);
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.DATE, -30);
        // Moving the from date 30 days back brings in one older transaction, five rows in all.
        picker.updateDate(monthAgo.get(Calendar.YEAR), monthAgo.get(Calendar.MONTH), monthAgo.get(Calendar.DATE));
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        waitForRows(list, 5);
        row(list, "Mua vật tư");
    }

    @Test
    public void withdrawLowersTheBalance() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        View book = tab(home, 2, TransactBookFragment.class);
        waitForRows(book.findViewById(R.id.rv_transact), 4);
        // The withdrawal also takes the 11000 fee named in the minimum-balance message: 1500000 -
        // 500000 - 11000 = 989000. The server must hold that balance, the book must show it, and
        // the withdrawal is added as a fifth row.
        click(book.findViewById(R.id.btn_withdraw_register));
        WithdrawMoneyActivity withdraw = waitForScreen(home, WithdrawMoneyActivity.class);
        assertEquals("Vietcombank", text(withdraw, R.id.txt_account_bank));
        type(withdraw, R.id.txt_withdraw_ammount, "500000");
        click(withdraw, R.id.btn_withdraw);
        waitForDialogAndConfirm(withdraw, "Đã gửi yêu cầu rút tiền");
        assertEquals(989000, server.balance(1));
        waitFor("the new balance", () -> StringUtil.getPriceVND(989000).equals(text(book, R.id.txt_current_money)));
        waitForRows(book.findViewById(R.id.rv_transact), 5);
    }

    @Test
    public void aWithdrawalMustBeGivenCoveredAndLeaveTheMinimum() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        WithdrawMoneyActivity withdraw = launch(new android.content.Intent(home, WithdrawMoneyActivity.class));
        // The checks come in order. An empty amount is refused first, then an amount over the
        // balance (1600000 against 1500000). Last comes an amount the balance covers but that
        // breaks the minimum: 1400000 plus the 11000 fee leaves 89000, under 200000, and that case
        // comes back as a dialog. The balance stays 1500000.
        click(withdraw, R.id.btn_withdraw);
        waitForToast(app().getString(R.string.withdraw_money_empty_error));
        type(withdraw, R.id.txt_withdraw_ammount, "1600000");
        click(withdraw, R.id.btn_withdraw);
        waitForToast(app().getString(R.string.withdraw_money_over_error));
        type(withdraw, R.id.txt_withdraw_ammount, "1400000");
        click(withdraw, R.id.btn_withdraw);
        waitForDialogAndConfirm(withdraw, "Số dư sau khi rút (kể cả phí 11000đ) phải còn ít nhất 200000đ");
        assertEquals(1500000, server.balance(1));
    }

    @Test
    public void cancelAWithdrawalOnlyWhileItIsNew() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        View book = tab(home, 2, TransactBookFragment.class);
        RecyclerView list = book.findViewById(R.id.rv_transact);
        // A done withdrawal's detail dialog hides the cancel button. A new withdrawal shows it,
        // and cancelling raises the balance by 311000 (1500000 to 1811000) and turns the row to
        // withdraw_canceled.
        click(row(list, app().getString(R.string.withdraw_done)));
        View done = waitForDialog(home, WithdrawDetailDialog.class);
        assertEquals(View.GONE, done.findViewById(R.id.btn_cancel).getVisibility());
        click(done.findViewById(R.id.btn_close));

        click(row(list, app().getString(R.string.withdraw_new)));
        click(waitForDialog(home, WithdrawDetailDialog.class).findViewById(R.id.btn_cancel));
        waitForToast("Đã hủy yêu cầu rút tiền");
        assertEquals(1811000, server.balance(1));
        row(list, app().getString(R.string.withdraw_canceled));
    }

    /** Follows the payment page as its form leads, and hands the page it ends on to the screen. */
    private static void payOnThePage(ChargeBalanceAct charge) throws Exception {
        // The page address is whatever the WebView last loaded. The test fetches that page itself
        // instead of rendering it.
        WebView web = charge.findViewById(R.id.web_view);
        String page = shadowOf(web).getLastLoadedUrl();
        // Redirects are not followed, so the Location header of the form's answer can be read
        // rather than chased.
        OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
        String html = http.newCall(new Request.Builder().url(page).build()).execute().body().string();
        // Takes the first action attribute in the HTML. 8 is the length of the text action=" so
        // the substring runs from just after the opening quote to the next quote.
        String action = html.substring(html.indexOf("action=\"") + 8, html.indexOf("\"", html.indexOf("action=\"") + 8));
        // Posts an empty body to the action, resolved against the page address so that a relative
        // action still works.
        Response paid = http.newCall(new Request.Builder().url(new java.net.URL(new java.net.URL(page), action).toString())
                .post(RequestBody.create(null, new byte[0])).build()).execute();
        // The redirect target, also resolved against the page, is offered to the WebView's client
        // as if the WebView were navigating there. This is how the screen learns the payment
        // result.
        String result = new java.net.URL(new java.net.URL(page), paid.header("Location")).toString();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, result);
    }

    @Test
    public void topUpFromTheProfileIsPaidOnlyWhenBillingPays() throws Exception {
        HomeActivity home = logIn("thodien01", "matkhau123");
        // Picking the 1000000 row in the top-up dialog opens ChargeBalanceAct on a payment page.
        // While billing does not pay, the first attempt must end in the failure dialog with the
        // balance unchanged.
        MechanicProfileActivity profile = myProfile(home);
        click(profile, R.id.btn_popup_deposit);
        clickRow(waitForDialog(profile, ChargeBalanceDialog.class), R.id.recycler_view, StringUtil.getPriceVND(1000000));
        ChargeBalanceAct charge = waitForScreen(profile, ChargeBalanceAct.class);

        String first = shadowOf((WebView) charge.findViewById(R.id.web_view)).getLastLoadedUrl();
        payOnThePage(charge);
        waitForDialogAndConfirm(charge, app().getString(R.string.mess_request_balance_failed));
        assertEquals(1500000, server.balance(1));

        // Once billing pays, the screen must load a fresh page whose address differs from the
        // first. Paying it raises 1500000 by 1000000 to 2500000, which the success toast shows
        // before the screen finishes.
        server.billingPays(true);
        waitFor("a new payment page", () -> !first.equals(shadowOf((WebView) charge.findViewById(R.id.web_view)).getLastLoadedUrl()));
        payOnThePage(charge);
        waitForToast(String.format(app().getString(R.string.mess_charge_balance_success), StringUtil.getPriceVND(2500000)));
        assertEquals(2500000, server.balance(1));
        assertTrue(charge.isFinishing());
    }

    @Test
    public void anotherTopUpAmountMustBeGiven() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        MechanicProfileActivity profile = myProfile(home);
        click(profile, R.id.btn_popup_deposit);
        clickRow(waitForDialog(profile, ChargeBalanceDialog.class), R.id.recycler_view, app().getString(R.string.other_amount));
        // Confirming the other-amount dialog with nothing typed must be refused with
        // mess_invalid_amount.
        click(waitForDialog(profile, EnterAmountDialog.class).findViewById(R.id.btn_ok));
        waitForToast(app().getString(R.string.mess_invalid_amount));
    }

    @Test
    public void revenueStatisticsAndTheirChart() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        // Tab 1 is revenue. Today's row only has to contain the formatted 500000 within its text.
        // Page 2 of the revenue pager must show 8 registered requests.
        View revenue = tab(home, 1, RevenueFragment.class);
        View today = row(revenue.findViewById(R.id.rv_revenue), app().getString(R.string.revenue_today));
        waitFor("today's revenue", () -> text(today, R.id.txt_revenue_value).contains(StringUtil.formatMoney(500000)));
        ((android.support.v4.view.ViewPager) revenue.findViewById(R.id.vp_revenue)).setCurrentItem(2);
        waitFor("the registered requests", () -> "8".equals(text(revenue, R.id.tv_revenue_count)));

        // Tapping today's row opens the chart with a single bar of 500000.
        click(today);
        RevenueChartActivity chart = waitForScreen(home, RevenueChartActivity.class);
        waitFor("today's bar", () -> {
            View bars = chart.findViewById(R.id.chart_layout);
            return bars != null && ((android.view.ViewGroup) bars).getChildCount() == 1
                    && text(((android.view.ViewGroup) bars).getChildAt(0), R.id.tv_value).equals(StringUtil.getPriceVND(500000));
        });
        // The yesterday menu item must replace today's bar with a single bar of 700000, not add a
        // second one.
        chart.onMenuItemClick(new RoboMenuItem(R.id.item_yesterday));
        waitFor("yesterday's bar alone", () -> {
            android.view.ViewGroup bars = chart.findViewById(R.id.chart_layout);
            return bars.getChildCount() == 1 && text(bars.getChildAt(0), R.id.tv_value).equals(StringUtil.getPriceVND(700000));
        });
    }

    @Test
    public void aRevenueChangeIsTheShareOfWhatItIsComparedWith() {
        // finished_at is in seconds, so 7 * 86400 puts issue 135's finish one week before issue
        // 136's, which is read here as yesterday. That places it in the period yesterday is
        // compared with. The change is shown as a share of the compared amount; for example,
        // 700000 against 500000 gives 200000 / 500000 = 40%.
        long yesterday = Long.parseLong(server.issueField(136, "finished_at"));
        server.issueField(135, "finished_at", yesterday - 7 * 86400);
        HomeActivity home = logIn("thodien01", "matkhau123");
        View revenue = tab(home, 1, RevenueFragment.class);
        View row = row(revenue.findViewById(R.id.rv_revenue), app().getString(R.string.revenue_yesterday));
        waitFor("yesterday against a week before", () -> text(row, R.id.txt_revenue_change).endsWith("(40%)"));
    }

    @Test
    public void aCustomChartRangeEndsByTheToDate() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        RevenueChartActivity chart = launch(new android.content.Intent(home, RevenueChartActivity.class));
        // The custom period opens a range dialog, and clicking its from date makes the date picker
        // the latest dialog.
        click(chart, R.id.spinner_period);
        chart.onMenuItemClick(new RoboMenuItem(R.id.item_custom));
        android.app.Dialog range = ShadowDialog.getLatestDialog();
        click(range.findViewById(R.id.view_select_from_date));
        DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The date-set callback is called directly with tomorrow, so the date reaches the screen's
        // own check even where the picker's limits would clamp it. A from date after the to date
        // must give filter_over_date.
        shadowOf(from).getOnDateSetListenerCallback().onDateSet(from.getDatePicker(),
                tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        waitForToast(app().getString(R.string.filter_over_date));
    }
}
