/*
 * Exercises a repair request's quotation flows: listing and reading quotations, opening one from a
 * push, building a new one from picked troubles and products, and editing an existing one. It also
 * covers the server-side limits and wallet checks that hide buttons or block sending. Screens are
 * reached by clicking from DetailRequestAct into ListQuotationsAct, DetailQuotationAct or the
 * EditQuotationAvt pager. The pager's pages are fragments, some of them nested, so helpers search
 * the fragment tree for a page that has a view before touching it. Prices are compared as strings
 * formatted by StringUtil.getPriceVND and are also checked against fields the fake server stores.
 */
package com.norvotra.thodienapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.screen.detail_request.avt.DetailRequestAct;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.quotation_detail.DetailQuotationAct;
import com.norvotra.thodienapp.screen.quotation_detail.ListQuotationsAct;

import org.junit.Test;

/** A request's quotations. */
public class QuotationTest extends AppTest {

    /**
     * Launches the given intent and returns once tv_name has text, which the tests take as the
     * sign that the request has loaded; later clicks depend on that.
     */
    private DetailRequestAct detail(HomeActivity home, Intent intent) {
        DetailRequestAct detail = launch(intent);
        waitFor("the request", () -> !((TextView) detail.findViewById(R.id.tv_name)).getText().toString().isEmpty());
        return detail;
    }

    /**
     * Polls for an exact match of the view's whole text, so any difference in formatting keeps it
     * waiting.
     */
    private static void waitForText(android.app.Activity screen, int id, String text) {
        waitFor(text, () -> text.equals(((TextView) screen.findViewById(id)).getText().toString()));
    }

    @Test
    public void quotationsOfARequestAreListedAndOneOpensReadOnly() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        DetailRequestAct detail = detail(home, new Intent(home, DetailRequestAct.class).putExtra("issue_id", 133));
        // btn_report opens the quotation list for request 133.
        click(detail, R.id.btn_report);
        ListQuotationsAct list = waitForScreen(detail, ListQuotationsAct.class);
        RecyclerView quotations = list.findViewById(R.id.recycler_view);
        click(row(quotations, "Báo giá #1001"));
        DetailQuotationAct quotation = waitForScreen(list, DetailQuotationAct.class);
        // Quotation 1001 shows labour 300000 and materials 490000, while the total 840000 and the
        // amount due 250000 are checked exactly as the screen shows them.
        waitForText(quotation, R.id.tv_title, "Báo giá #1001");
        waitForText(quotation, R.id.tv_nguyen_cong_price, StringUtil.getPriceVND(300000));
        assertEquals(StringUtil.getPriceVND(490000), ((TextView) quotation.findViewById(R.id.tv_vat_tu_price)).getText().toString());
        assertEquals(StringUtil.getPriceVND(840000), ((TextView) quotation.findViewById(R.id.tv_total)).getText().toString());
        assertEquals(StringUtil.getPriceVND(250000), ((TextView) quotation.findViewById(R.id.tv_need_pay)).getText().toString());
        RecyclerView items = quotation.findViewById(R.id.recycler_view);
        // Rows are nested: the outer list's first child is a session whose own recycler_view holds
        // the items, and the wire row is found there by its text.
        android.view.View wire = row(items.getChildAt(0).findViewById(R.id.recycler_view), "Dây điện 2x2.5 (mét)");
        // Read-only means an item's quantity button and delete button are both hidden.
        assertFalse(wire.findViewById(R.id.btn_asc).isShown());
        assertFalse(wire.findViewById(R.id.btn_delete).isShown());
    }

    @Test
    public void aPushAboutAQuotationOpensIt() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        // Key 38 with price_quotation_id 1001 are the extras a quotation push carries; given them,
        // the detail screen goes on to DetailQuotationAct by itself.
        DetailRequestAct detail = detail(home, new Intent(home, DetailRequestAct.class)
                .putExtra("issue_id", 133).putExtra("key", 38).putExtra("price_quotation_id", 1001));
        DetailQuotationAct quotation = waitForScreen(detail, DetailQuotationAct.class);
        waitForText(quotation, R.id.tv_title, "Báo giá #1001");
    }

    /** A fragment of the given class anywhere on the screen, nested ones included. */
    private static android.support.v4.app.Fragment fragment(android.support.v4.app.FragmentManager manager, Class<?> type) {
        // Searches depth-first through the manager's fragments. A match must also have a view, and
        // the search only looks inside the child managers of added fragments. Returns null when
        // nothing matches.
        for (android.support.v4.app.Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return fragment;
            android.support.v4.app.Fragment inner = fragment.isAdded() ? fragment(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static android.view.View page(android.support.v4.app.FragmentActivity screen, Class<?> type) {
        // A one-element array is used because the lambda can only capture effectively final
        // locals; it carries the found view out of the wait.
        final android.view.View[] view = new android.view.View[1];
        waitFor(type.getSimpleName(), () -> {
            android.support.v4.app.Fragment found = fragment(screen.getSupportFragmentManager(), type);
            view[0] = found != null ? found.getView() : null;
            return view[0] != null;
        });
        return view[0];
    }

    @Test
    public void createAQuotationFromPickedTroublesAndProducts() throws Exception {
        HomeActivity home = logIn("thodien01", "matkhau123");
        DetailRequestAct detail = detail(home, new Intent(home, DetailRequestAct.class).putExtra("issue_id", 131));
        // For request 131 the right button carries the create label, which is why btn_status_right
        // is clicked next.
        waitFor("the create button", () -> app().getString(R.string.create_price_report)
                .equals(((TextView) detail.findViewById(R.id.tv_btn_right)).getText().toString()));
        click(detail, R.id.btn_status_right);
        com.norvotra.thodienapp.screen.edit_quotation.EditQuotationAvt edit =
                waitForScreen(detail, com.norvotra.thodienapp.screen.edit_quotation.EditQuotationAvt.class);
        // Going back to the quotation with no trouble picked is refused with the
        // please_select_trouble toast.
        click(page(edit, com.norvotra.thodienapp.screen.edit_quotation.take_items.TakeItemsFragment.class).findViewById(R.id.btn_back_quotation));
        waitForToast(app().getString(R.string.please_select_trouble));

        ((android.support.v4.view.ViewPager) edit.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView genres = page(edit, com.norvotra.thodienapp.screen.create_quotation.take_trouble.TakeTroubleFragment.class).findViewById(R.id.recycler_view);
        // Page 1 lists troubles grouped by genre. Picking the same trouble a second time brings up
        // the you_selected_trouble toast.
        click(row(row(genres, "Điện dân dụng").findViewById(R.id.recycler_view), "Thay aptomat"));
        click(row(row(genres, "Điện dân dụng").findViewById(R.id.recycler_view), "Thay aptomat"));
        waitForToast(app().getString(R.string.you_selected_trouble));

        ((android.support.v4.view.ViewPager) edit.findViewById(R.id.view_pager)).setCurrentItem(0);
        android.view.View products = page(edit, com.norvotra.thodienapp.screen.create_quotation.take_product.TakeProductFragment.class);
        ((TextView) products.findViewById(R.id.et_search)).setText("aptomat");
        // Both wall-clock time and main-looper time move on 1.1 s before the results are read, so
        // a search delayed after typing has run whichever clock it uses.
        Thread.sleep(1100);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        click(row(products.findViewById(R.id.recycler_view), "Aptomat 2 cực 32A"));
        // The quantity dialog is a fragment and is found the same way; one add followed by OK puts
        // the aptomat into the quotation.
        android.view.View quantity = page(edit, com.norvotra.thodienapp.common.dialog.SelectQuantityDialog.class);
        click(quantity.findViewById(R.id.btn_add));
        click(quantity.findViewById(R.id.btn_ok));
        ((TextView) products.findViewById(R.id.et_search)).setText("dây");
        Thread.sleep(1100);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        RecyclerView found = products.findViewById(R.id.recycler_view);
        row(found, "Dây điện 2x2.5 (mét)");
        // The second search must narrow the list to the single wire product.
        waitFor("the second search", () -> found.getAdapter().getItemCount() == 1);
        ((TextView) products.findViewById(R.id.et_search)).setText("");
        // Clearing the query must show 3 products, the ones found by both searches and kept on the
        // device.
        waitFor("every product found so far, kept on the device", () -> found.getAdapter().getItemCount() == 3);

        click(page(edit, com.norvotra.thodienapp.screen.edit_quotation.take_items.TakeItemsFragment.class).findViewById(R.id.btn_back_quotation));
        android.view.View create = page(edit, com.norvotra.thodienapp.screen.edit_quotation.create_quotation.CreateQuotationFragment.class);
        // The new quotation totals 570000, with materials at 370000 and 170000 still to pay.
        waitFor("the totals", () -> StringUtil.getPriceVND(570000).equals(((TextView) create.findViewById(R.id.tv_total)).getText().toString()));
        assertEquals(StringUtil.getPriceVND(370000), ((TextView) create.findViewById(R.id.tv_vat_tu_price)).getText().toString());
        assertEquals(StringUtil.getPriceVND(170000), ((TextView) create.findViewById(R.id.tv_need_pay)).getText().toString());
        click(create.findViewById(R.id.btn_send));
        waitForDialogAndConfirm(edit, app().getString(R.string.confirm_create_quotation));
        // Sending moves issue 131 to status "3" on the server, and after that the edit screen must
        // finish.
        waitFor("the quotation to be sent", () -> "3".equals(server.issueField(131, "status")));
        waitFor("the edit screen to close", edit::isFinishing);

        // The sent quotation is stored as 1005 and shows the same totals, plus a first price of
        // 520000.
        DetailQuotationAct sent = openQuotation(detail, 1005);
        waitForText(sent, R.id.tv_total, StringUtil.getPriceVND(570000));
        assertEquals(StringUtil.getPriceVND(170000), ((TextView) sent.findViewById(R.id.tv_need_pay)).getText().toString());
        assertEquals(StringUtil.getPriceVND(520000), ((TextView) sent.findViewById(R.id.tv_first_price)).getText().toString());
    }

    /**
     * Each call goes through the list again, so the detail screen must be showing btn_report at
     * that point.
     */
    private static DetailQuotationAct openQuotation(DetailRequestAct detail, int id) {
        click(detail, R.id.btn_report);
        ListQuotationsAct list = waitForScreen(detail, ListQuotationsAct.class);
        click(row(list.findViewById(R.id.recycler_view), "Báo giá #" + id));
        return waitForScreen(list, DetailQuotationAct.class);
    }

    /**
     * Returns the left button's label, or "" when the button is not VISIBLE, so an empty result
     * means the button is hidden.
     */
    private static String leftButton(DetailRequestAct detail) {
        return detail.findViewById(R.id.btn_status_left).getVisibility() == android.view.View.VISIBLE
                ? ((TextView) detail.findViewById(R.id.tv_btn_left)).getText().toString() : "";
    }

    @Test
    public void editTheQuotationAtWorkThenTheUpdateLimitHidesTheButton() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        DetailRequestAct detail = detail(home, new Intent(home, DetailRequestAct.class).putExtra("issue_id", 134));
        // Request 134 offers the edit action on the left button.
        waitFor("the edit button", () -> app().getString(R.string.edit_quotation).equals(leftButton(detail)));
        click(detail, R.id.btn_status_left);
        com.norvotra.thodienapp.screen.edit_quotation.EditQuotationAvt edit =
                waitForScreen(detail, com.norvotra.thodienapp.screen.edit_quotation.EditQuotationAvt.class);
        android.view.View update = page(edit, com.norvotra.thodienapp.screen.edit_quotation.update_quotation.UpdateQuotationFragment.class);
        RecyclerView sessions = update.findViewById(R.id.recycler_view);
        // The update page lists sessions, and quotation 1003's nested item list holds the wire
        // row.
        RecyclerView items = row(sessions, "Báo giá #1003").findViewById(R.id.recycler_view);
        android.view.View wire = row(items, "Dây điện 2x2.5 (mét)");
        click(wire.findViewById(R.id.btn_asc));
        // One increment shows 10. The decrement after it returns to the starting quantity, so the
        // server must end up holding 9.
        assertEquals("10", ((TextView) row(items, "Dây điện 2x2.5 (mét)").findViewById(R.id.count)).getText().toString());
        click(row(items, "Dây điện 2x2.5 (mét)").findViewById(R.id.btn_dsc));
        // Sending is attempted only once btn_send reports enabled.
        waitFor("the send button", () -> update.findViewById(R.id.btn_send).isEnabled());
        click(update.findViewById(R.id.btn_send));
        waitForDialogAndConfirm(edit, app().getString(R.string.confirm_create_quotation));
        waitFor("the stored quotation to change", () -> server.quotationQuantity(1003, "Dây điện 2x2.5 (mét)") == 9);
        waitFor("the edit screen to close", edit::isFinishing);
        DetailQuotationAct edited = openQuotation(detail, 1003);
        // After the edit, the real price of 778000 is 300000 above the materials of 478000. The
        // server total of 828000 minus 250000 gives 578000, which is shown as the total and stored
        // as require_pay_amount.
        waitForText(edited, R.id.tv_vat_tu_price, StringUtil.getPriceVND(478000));
        assertEquals(StringUtil.getPriceVND(778000), ((TextView) edited.findViewById(R.id.tv_real_price)).getText().toString());
        assertEquals(StringUtil.getPriceVND(790000), ((TextView) edited.findViewById(R.id.tv_first_price)).getText().toString());
        assertEquals(StringUtil.getPriceVND(828000 - 250000), ((TextView) edited.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("828000", server.issueField(134, "total_price"));
        assertEquals("578000", server.issueField(134, "require_pay_amount"));

        // With the update limit set to 1 and one update already made, a fresh login that reopens
        // request 134 must hide the edit button.
        server.setting("issue_quotation_update_times", "1");
        com.norvotra.thodienapp.common.util.PrefUtil.logout(app());
        HomeActivity restarted = logIn("thodien01", "matkhau123");
        DetailRequestAct again = detail(restarted, new Intent(restarted, DetailRequestAct.class).putExtra("issue_id", 134));
        waitFor("the edit button to hide", () -> leftButton(again).isEmpty());
    }

    @Test
    public void stockCapsTheQuantityPickedFromTheWarehouse() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        DetailRequestAct detail = detail(home, new Intent(home, DetailRequestAct.class).putExtra("issue_id", 131));
        waitFor("the create button", () -> app().getString(R.string.create_price_report)
                .equals(((TextView) detail.findViewById(R.id.tv_btn_right)).getText().toString()));
        click(detail, R.id.btn_status_right);
        com.norvotra.thodienapp.screen.edit_quotation.EditQuotationAvt edit =
                waitForScreen(detail, com.norvotra.thodienapp.screen.edit_quotation.EditQuotationAvt.class);
        // Waits for the pager's first page to exist before switching to page 2, which lists
        // warehouse stock.
        page(edit, com.norvotra.thodienapp.screen.edit_quotation.take_items.TakeItemsFragment.class);
        ((android.support.v4.view.ViewPager) edit.findViewById(R.id.view_pager)).setCurrentItem(2);
        final android.view.View[] stockRow = new android.view.View[1];
        waitFor("the stock list", () -> {
            // Every TakeProductFragment that has a view is scanned, and a later row showing "x4"
            // replaces an earlier one.
            for (android.support.v4.app.Fragment f : allFragments(edit.getSupportFragmentManager())) {
                if (!(f instanceof com.norvotra.thodienapp.screen.create_quotation.take_product.TakeProductFragment) || f.getView() == null) continue;
                RecyclerView list = f.getView().findViewById(R.id.recycler_view);
                layOut(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView count = list.getChildAt(i).findViewById(R.id.tv_count);
                    if (count.getVisibility() == android.view.View.VISIBLE && "x4".equals(count.getText().toString())) stockRow[0] = list.getChildAt(i);
                }
            }
            return stockRow[0] != null;
        });
        click(stockRow[0]);
        android.view.View quantity = page(edit, com.norvotra.thodienapp.common.dialog.SelectQuantityDialog.class);
        // Five taps on add still leave 4, the stock count the row showed.
        for (int i = 0; i < 5; i++) click(quantity.findViewById(R.id.btn_add));
        assertEquals("4", ((TextView) quantity.findViewById(R.id.et_amount)).getText().toString());
    }

    @Test
    public void theCreateLimitHidesTheCreateButton() {
        // A create limit of 0 is set on the server before login.
        server.setting("issue_quotation_create_times", "0");
        HomeActivity home = logIn("thodien01", "matkhau123");
        DetailRequestAct detail = detail(home, new Intent(home, DetailRequestAct.class).putExtra("issue_id", 131));
        waitFor("the hint to end", () -> {
            // Each poll moves the main looper on by 5 s so the delayed hint can finish; once
            // text_status has text, the right button must be GONE.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            return !((TextView) detail.findViewById(R.id.text_status)).getText().toString().isEmpty();
        });
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.btn_status_right).getVisibility());

    }

    /**
     * Flattens the tree depth-first: every fragment is listed, but children are read only from
     * added fragments. An empty manager gives an empty list.
     */
    private static java.util.List<android.support.v4.app.Fragment> allFragments(android.support.v4.app.FragmentManager manager) {
        java.util.List<android.support.v4.app.Fragment> all = new java.util.ArrayList<>();
        for (android.support.v4.app.Fragment fragment : manager.getFragments()) {
            all.add(fragment);
            if (fragment.isAdded()) all.addAll(allFragments(fragment.getChildFragmentManager()));
        }
        return all;
    }

    /** Waits for the create button, shown once the state's hint has played, and opens the quotation screen. */
    private static com.norvotra.thodienapp.screen.edit_quotation.EditQuotationAvt openCreate(DetailRequestAct detail) {
        // Each poll moves the main looper on by 5 s, so timed steps on the screen run without
        // waiting them out in real time.
        waitFor("the create button", () -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            return detail.findViewById(R.id.btn_status_right).getVisibility() == android.view.View.VISIBLE;
        });
        click(detail, R.id.btn_status_right);
        return waitForScreen(detail, com.norvotra.thodienapp.screen.edit_quotation.EditQuotationAvt.class);
    }

    @Test
    public void aDeniedQuotationIsPrefilledIntoANewOne() {
        HomeActivity home = logIn("thodien01", "matkhau123");
        // Request 141 holds a denied quotation, and the new one must open with that quotation's
        // trouble and product rows already in its list.
        DetailRequestAct detail = detail(home, new Intent(home, DetailRequestAct.class).putExtra("issue_id", 141));
        com.norvotra.thodienapp.screen.edit_quotation.EditQuotationAvt edit = openCreate(detail);
        android.view.View create = page(edit, com.norvotra.thodienapp.screen.edit_quotation.create_quotation.CreateQuotationFragment.class);
        RecyclerView items = create.findViewById(R.id.recycler_view);
        row(items, "Sửa ổ cắm");
        row(items, "Ổ cắm đôi âm tường");
        // 65000 + 80000 + 50000 = 195000 is the expected prefilled total.
        waitFor("the prefilled totals", () -> StringUtil.getPriceVND(65000 + 80000 + 50000)
                .equals(((TextView) create.findViewById(R.id.tv_total)).getText().toString()));
    }

    @Test
    public void aQuotationFromAWalletBelowTheMinimumOffersATopUp() {
        // The second account is the one whose wallet is below the minimum.
        HomeActivity home = logIn("thodien02", "matkhau456");
        DetailRequestAct detail = detail(home, new Intent(home, DetailRequestAct.class).putExtra("issue_id", 142));
        com.norvotra.thodienapp.screen.edit_quotation.EditQuotationAvt edit = openCreate(detail);
        page(edit, com.norvotra.thodienapp.screen.edit_quotation.take_items.TakeItemsFragment.class);
        ((android.support.v4.view.ViewPager) edit.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView genres = page(edit, com.norvotra.thodienapp.screen.create_quotation.take_trouble.TakeTroubleFragment.class).findViewById(R.id.recycler_view);
        // One trouble is picked, then the test goes back to the quotation page and sends it.
        click(row(row(genres, "Chiếu sáng").findViewById(R.id.recycler_view), "Lắp đèn trần"));
        click(page(edit, com.norvotra.thodienapp.screen.edit_quotation.take_items.TakeItemsFragment.class).findViewById(R.id.btn_back_quotation));
        android.view.View create = page(edit, com.norvotra.thodienapp.screen.edit_quotation.create_quotation.CreateQuotationFragment.class);
        click(create.findViewById(R.id.btn_send));
        waitForDialogAndConfirm(edit, app().getString(R.string.confirm_create_quotation));
        // After the create confirmation, a balance warning comes next and is confirmed, and then
        // ChargeBalanceDialog must open.
        waitForDialogAndConfirm(edit, "Số dư tài khoản không đủ để gửi báo giá. Vui lòng nạp thêm tiền.");
        waitForDialog(edit, com.norvotra.thodienapp.common.dialog.ChargeBalanceDialog.class);
        // Issue 142 stays at status "2", which shows the quotation was not sent.
        assertEquals("2", server.issueField(142, "status"));
    }
}
