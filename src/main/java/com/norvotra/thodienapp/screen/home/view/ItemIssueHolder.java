/*
 * Statistic row that shows plain numbers. Regular rows show the value with a signed-change arrow,
 * a colored amount and a percent. The last row shows only the value with an icon. The row layout
 * is item_revenue, shared with ItemRevenueHolder.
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

public class ItemIssueHolder extends BaseStatisticHolder {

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
    public static ItemIssueHolder newInstance(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_revenue, viewGroup, false);
        return new ItemIssueHolder(view);
    }

    public ItemIssueHolder(View itemView) {
        super(itemView);
        // Binding runs again here after the base constructor's bind, and both assign the same
        // views.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindItem(String date, double value, boolean showChange, double change, double percent) {
        mDateText.setText(date);
        // "%.0f" rounds to a whole number using the default locale, e.g. 12.6 prints "13".
        mValueText.setText(String.format("%.0f", value));

        // The sign of change picks the arrow and color. Positive gives the rising drawable and
        // green, negative gives the falling drawable and red_light, and zero keeps drawableId 0
        // and black, which hides the arrow below.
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

        // showChange only toggles the change block; the arrow and text below are filled in either
        // way.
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

        // The amount is shown unsigned because the arrow and color carry the direction, e.g.
        // change -250.4 with percent -8.2 gives "250 (-8%)".
        String changeText = String.format("%.0f", Math.abs(change))
                + " (" + String.format("%.0f", percent) + "%)";
        mChangeText.setTextColor(ContextCompat.getColor(itemView.getContext(), colorId));
        mChangeText.setText(changeText);

        // The currency icon is hidden on regular rows; bindLastItem is the method that shows it.
        mCurrencyImage.setVisibility(View.GONE);
    }

    /**
     * Final row: the change block is hidden and a fixed icon is shown next to the value.
     */
    @Override
    public void bindLastItem(String date, double value) {
        mDateText.setText(date);
        mValueText.setText(String.format("%.0f", value));
        mChangeView.setVisibility(View.GONE);
        mCurrencyImage.setImageResource(R.drawable.icon_doanh_thu_yeu_cau);
        mCurrencyImage.setVisibility(View.VISIBLE);
    }

}
