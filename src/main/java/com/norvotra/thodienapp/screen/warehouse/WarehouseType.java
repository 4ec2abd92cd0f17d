/*
 * Warehouse list modes, each carrying a string resource id read through getText;
 * SELECT_FROM_WAREHOUSE carries 0, which Android never assigns as a resource id.
 */
package com.norvotra.thodienapp.screen.warehouse;

import com.norvotra.thodienapp.R;

public enum WarehouseType {
    MY_WAREHOUSE(R.string. total_products_warehouse_format),
    DETAIL_REQUEST(R.string.total_products_warehouse_format_viewer),
    LIST_ORDERS(R.string.total_orders_warehouse_returned),
    SELECT_FROM_WAREHOUSE(0);
    private int text;

    WarehouseType(int text) {
        this.text = text;
    }

    public int getText() {
        return text;
    }
}
