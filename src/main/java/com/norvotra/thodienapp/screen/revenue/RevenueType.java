package com.norvotra.thodienapp.screen.revenue;

import com.norvotra.thodienapp.R;

/**
 * Lists the four statistic kinds, each with a title string, a description string and an icon, read
 * through the getters. RevenuePageFragment passes ordinal() to its parent's setCount, so
 * reordering the constants changes which count each page updates.
 */
public enum RevenueType {
    TOTAL(R.string.revenue, R.string.revenue_total, R.drawable.icon_doanhthu),
    TOTAL_REQUEST(R.string.request_work, R.string.revenue_request_total, R.drawable.icon_doanh_thu_yeu_cau),
    TOTAL_REGISTER(R.string.request_register, R.string.revenue_register_request_total, R.drawable.icon_doanh_thu_yeu_cau),
    TOTAL_BENEFIT(R.string.interest, R.string.revenue_interest_total, R.drawable.icon_doanhthu);

    /**
     * Android resource ids, set once in the constructor.
     */
    private int title;
    private int text;
    private int icon;

    RevenueType(int title, int text, int icon) {
        this.title = title;
        this.text = text;
        this.icon = icon;
    }

    public int getTitle() {
        return title;
    }

    public int getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }
}
