/*
 * Statistic row that shows money amounts in the item_revenue layout. It follows the same layout
 * logic as ItemIssueHolder, but the value and the change amount go through StringUtil.formatMoney
 * and the money_format_reverse string resource. The last row carries the revenue icon.
 */
package com.norvotra.thodienapp.screen.home.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.util.StringUtil;

public class ItemRevenueHolder extends BaseStatisticHolder {

    @BindView(R.id.txt_revenue_date)
    TextView mDateText;

    @BindView(R.id.txt_revenue_value)
    TextView mValueText;

    @BindView(R.id.view_change)
    View mChangeView;

    @BindView(R.id.img_revenue_change)
    ImageView mChangeImage;

    @BindView(R.id.txt_revenue_change)
    TextView mChangeText;

    @BindView(R.id.img_money)
    ImageView mCurrencyImage;

    /**
     * Inflates item_revenue without attaching it, leaving the RecyclerView to add the row.
     */
    public static ItemRevenueHolder newInstance(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_revenue, viewGroup, false);
        return new ItemRevenueHolder(view);
    }

    public ItemRevenueHolder(View itemView) {
        super(itemView);
        // Binding runs again here after the base constructor's bind, and both assign the same
        // views.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindItem(String date, double value, boolean showChange, double change, double percent) {
        // The context is read from itemView to resolve string and color resources.
        Context context = itemView.getContext();
        mDateText.setText(date);
        mValueText.setText(context.getString(R.string.money_format_reverse,
                StringUtil.formatMoney(value)));

        // Positive change selects the rising drawable and green, negative selects the falling
        // drawable and red_light. Zero leaves drawableId at 0 and the color black, so the arrow is
        // hidden.
        int drawableId = 0;
        int colorId = R.color.black;
        if (change > 0.0) {
            drawableId = R.drawable.doanhthu_tang;
            colorId = R.color.green;
        }
        if (change < 0.0) {
            drawableId = R.drawable.doanthu_giam;
            colorId = R.color.red_light;
        }

        if (showChange) {
            mChangeView.setVisibility(View.VISIBLE);
        } else {
            mChangeView.setVisibility(View.GONE);
        }

        if (drawableId != 0) {
            mChangeImage.setVisibility(View.VISIBLE);
            mChangeImage.setImageResource(drawableId);
        } else {
            mChangeImage.setVisibility(View.GONE);
            // Clearing the drawable keeps a recycled row from showing an old arrow.
            mChangeImage.setImageDrawable(null);
        }

        // The money part uses the absolute change, while the percent keeps its sign and is rounded
        // by "%.0f", e.g. percent 4.6 prints "5".
        String changeText = context.getString(R.string.money_format_reverse,
                StringUtil.formatMoney(Math.abs(change))) + " (" + String.format("%.0f", percent) + "%)";
        mChangeText.setTextColor(ContextCompat.getColor(itemView.getContext(), colorId));
        mChangeText.setText(changeText);

        // The currency icon is shown only by bindLastItem.
        mCurrencyImage.setVisibility(View.GONE);
    }

    /**
     * Final row: the change block is hidden and the revenue icon is shown beside the formatted
     * total.
     */
    @Override
    public void bindLastItem(String date, double value) {
        Context context = itemView.getContext();
        mDateText.setText(date);
        mValueText.setText(context.getString(R.string.money_format_reverse,
                StringUtil.formatMoney(value)));
        mChangeView.setVisibility(View.GONE);
        mCurrencyImage.setImageResource(R.drawable.icon_doanhthu);
        mCurrencyImage.setVisibility(View.VISIBLE);
    }

}
