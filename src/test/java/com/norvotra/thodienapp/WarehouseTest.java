/*
 * Exercises the warehouse reached from the own profile: the stock tab, where parts are picked, the
 * screen that builds a return order with per-part counts and a distributor, and the orders tab,
 * where only a new order can be cancelled. page locates a tab by counting WarehouseFragment
 * instances in fragment-manager order and waits until that one has a view. Results are checked on
 * screen and against the server's stock counts.
 */
package com.norvotra.thodienapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.mechanic_profile.MechanicProfileActivity;
import com.norvotra.thodienapp.screen.warehouse.MyWarehouseAct;
import com.norvotra.thodienapp.screen.warehouse.create_return_order.CreateReturnOrderAct;
import com.norvotra.thodienapp.screen.warehouse.find_distributor.FindDistributorAct;
import com.norvotra.thodienapp.screen.warehouse.warehouse.WarehouseFragment;

import org.junit.Test;

/** The parts warehouse, return orders to a distributor, and their cancelling. */
public class WarehouseTest extends AppTest {

    /** The warehouse from the own profile, as the profile's button opens it. */
    private MyWarehouseAct warehouse(HomeActivity home) {
        MechanicProfileActivity profile = myProfile(home);
        click(profile, R.id.btn_my_warehouse);
        return waitForScreen(profile, MyWarehouseAct.class);
    }

    /** The view of one of the warehouse's two tabs: 0 the stock, 1 the return orders. */
    private static View page(MyWarehouseAct warehouse, int index) {
        final View[] view = new View[1];
        waitFor("tab " + index, () -> {
            // found++ == index compares before counting, so index 0 takes the first
            // WarehouseFragment and 1 the second; the one-slot array lets the lambda hand the view
            // out.
            int found = 0;
            for (Fragment fragment : warehouse.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof WarehouseFragment && found++ == index) view[0] = fragment.getView();
            }
            return view[0] != null;
        });
        return view[0];
    }

    @Test
    public void pickFromMyStock() {
        MyWarehouseAct warehouse = warehouse(logIn("thodien01", "matkhau123"));
        View stock = page(warehouse, 0);
        View socket = row(stock.findViewById(R.id.recycler_view), "Ổ cắm đôi âm tường");
        // The stock row shows a count of 4 and no decrease button; create stays disabled until a
        // part is selected, and clicking the same row again clears it.
        assertEquals("x4", ((TextView) socket.findViewById(R.id.tv_count)).getText().toString());
        assertFalse(socket.findViewById(R.id.btn_dsc).isShown());
        assertFalse(stock.findViewById(R.id.btn_create).isEnabled());
        click(socket);
        assertTrue(stock.findViewById(R.id.btn_create).isEnabled());
        click(row(stock.findViewById(R.id.recycler_view), "Ổ cắm đôi âm tường"));
        assertFalse(stock.findViewById(R.id.btn_create).isEnabled());
    }

    @Test
    public void returnPartsToADistributor() {
        MyWarehouseAct warehouse = warehouse(logIn("thodien01", "matkhau123"));
        View stock = page(warehouse, 0);
        click(row(stock.findViewById(R.id.recycler_view), "Ổ cắm đôi âm tường"));
        click(stock.findViewById(R.id.btn_create));
        CreateReturnOrderAct create = waitForScreen(warehouse, CreateReturnOrderAct.class);
        RecyclerView items = create.findViewById(R.id.recycler_view);
        View item = row(items, "Ổ cắm đôi âm tường");
        // Four decreases from 4 would reach 0, yet the count reads 1, so it stops at 1; one more
        // increase leaves 2 to return.
        click(item.findViewById(R.id.btn_asc));
        assertEquals("4", ((TextView) row(items, "Ổ cắm đôi âm tường").findViewById(R.id.count)).getText().toString());
        for (int i = 0; i < 4; i++) click(row(items, "Ổ cắm đôi âm tường").findViewById(R.id.btn_dsc));
        assertEquals("1", ((TextView) row(items, "Ổ cắm đôi âm tường").findViewById(R.id.count)).getText().toString());
        click(row(items, "Ổ cắm đôi âm tường").findViewById(R.id.btn_asc));
        // Create stays disabled until a distributor is chosen.
        assertFalse(create.findViewById(R.id.btn_create).isEnabled());

        // Rows must be laid out to be children of the list; the visible select button among them
        // opens the distributor search.
        layOut(items);
        View select = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            View button = items.getChildAt(i).findViewById(R.id.btn_select);
            if (button != null && button.getVisibility() == View.VISIBLE) select = button;
        }
        click(select);
        FindDistributorAct find = waitForScreen(create, FindDistributorAct.class);
        ((SearchView) find.findViewById(R.id.search_view)).setQuery("cầu giấy", true);
        click(row(find.findViewById(R.id.recycler_view), "Thiết bị điện Cầu Giấy"));
        // Picking a distributor closes the search and enables create.
        assertTrue(find.isFinishing());
        assertTrue(create.findViewById(R.id.btn_create).isEnabled());

        click(create, R.id.btn_create);
        waitForToast("Đã gửi yêu cầu trả hàng tới Thiết bị điện Cầu Giấy");
        // After the order the server's stock count reads 2, the 4 in stock less the 2 returned,
        // and the new order appears on the second tab.
        assertEquals(2, server.stock(1, 3));
        row(page(warehouse, 1).findViewById(R.id.recycler_view), "Thiết bị điện Cầu Giấy");
    }

    @Test
    public void cancelAReturnOrderOnlyWhileItIsNew() {
        MyWarehouseAct warehouse = warehouse(logIn("thodien01", "matkhau123"));
        RecyclerView orders = page(warehouse, 1).findViewById(R.id.recycler_view);
        click(row(orders, "Thiết bị điện Cầu Giấy"));
        CreateReturnOrderAct accepted = waitForScreen(warehouse, CreateReturnOrderAct.class);
        // An order that is no longer new hides its button.
        assertEquals(View.GONE, accepted.findViewById(R.id.btn_create).getVisibility());
        close(accepted);

        click(row(orders, "Điện Quang Ba Đình"));
        CreateReturnOrderAct fresh = waitForScreen(warehouse, CreateReturnOrderAct.class);
        // A new order's button reads as cancel; cancelling closes the screen and the server's
        // stock count checked here becomes 35.
        assertEquals(app().getString(R.string.cancel_request_return), ((TextView) fresh.findViewById(R.id.btn_create)).getText().toString());
        click(fresh, R.id.btn_create);
        waitFor("the screen to close", fresh::isFinishing);
        assertEquals(35, server.stock(1, 2));
    }
}
