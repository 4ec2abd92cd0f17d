package com.norvotra.thodienapp.screen.quotation_detail.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Quotation;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.screen.quotation_detail.DetailQuotationAct;
import com.norvotra.thodienapp.screen.quotation_detail.QuotationState;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows quotations in a RecyclerView, one row per Quotation, styled by the quotation's state.
 * setmListQuotations swaps the backing list and redraws, and each ReportHolder fills its row from
 * that list by position. Tapping a row posts the Quotation as a sticky EventBus event and then
 * starts DetailQuotationAct with the "type" extra set to VIEWING. The detail screen therefore gets
 * the quotation through the bus, not through the Intent.
 */
public class ListPriceReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before any data is set.
     */
    private ArrayList<Quotation> mListQuotations = new ArrayList<>();

    public ListPriceReportAdapter() {
    }

    public void setmListQuotations(ArrayList<Quotation> listPriceReport) {
        // The caller's list is stored by reference and must not be null, because getItemCount
        // calls size on it.
        this.mListQuotations = listPriceReport;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_list_price_report, parent, false);
        return new ReportHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ReportHolder instances.
        ReportHolder reportHolder = (ReportHolder) holder;
        reportHolder.bindView(position);

    }

    @Override
    public int getItemCount() {
        return mListQuotations.size();
    }

    public class ReportHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_layout)
        View mItemView;
        @BindView(R.id.tv_name)
        TextView mName;
        @BindView(R.id.tv_vat_tu)
        TextView mVatTu;
        @BindView(R.id.tv_nguyen_cong)
        TextView mNguyenCong;
        @BindView(R.id.tv_datetime)
        TextView mDatetime;
        @BindView(R.id.tv_index)
        TextView mIndex;
        @BindView(R.id.tv_deny)
        TextView mDenied;


        public ReportHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);


        }

        public void bindView(final int pos) {
            final Quotation quotation = mListQuotations.get(pos);
            // The index counts down: with 5 items, position 0 shows "5" and position 4 shows "1".
            mIndex.setText("" + (getItemCount() - pos));

            // Only these three states set colors and the index background; any other state leaves
            // the styling from the row's previous binding in place.
            switch (quotation.getQuotationState()) {
                case WAITING:
                case ACCEPTED:
                    mIndex.setBackgroundResource(R.drawable.bg_blue_circle);
                    mDenied.setTextColor(itemView.getResources().getColor(R.color.gray));
                    mName.setTextColor(itemView.getContext().getResources().getColor(R.color.black));
                    // The ID is put into an HTML template and rendered as styled text, while the
                    // DENIED branch uses a different template as plain text.
                    mName.setText(Html.fromHtml(String.format(itemView.getContext().getString(R.string.quotation_id_color), quotation.getId())), TextView.BufferType.SPANNABLE);
                    mVatTu.setTextColor(itemView.getContext().getResources().getColor(R.color.red));
                    mNguyenCong.setTextColor(itemView.getContext().getResources().getColor(R.color.blue));
                    break;
                case DENIED:
                    mIndex.setBackgroundResource(R.drawable.bg_red_circle);
                    mDenied.setTextColor(itemView.getContext().getResources().getColor(R.color.red_dark));
                    mName.setText(String.format(itemView.getContext().getString(R.string.quotation_id_gray), quotation.getId()));
                    mName.setTextColor(itemView.getContext().getResources().getColor(R.color.gray));
                    mVatTu.setTextColor(itemView.getContext().getResources().getColor(R.color.gray));
                    mNguyenCong.setTextColor(itemView.getContext().getResources().getColor(R.color.gray));
                    break;
            }

            // Each state carries its own label resource, shown for every state.
            mDenied.setText(itemView.getContext().getString(quotation.getQuotationState().resText));
            // Both prices are formatted by StringUtil.getPriceVND before being put into their
            // string templates.
            mVatTu.setText(String.format(itemView.getContext().getString(R.string.supplies_price), StringUtil.getPriceVND(quotation.getSupplies_price())));
            mNguyenCong.setText(String.format(itemView.getContext().getString(R.string.operation_price), StringUtil.getPriceVND(quotation.getOperation_price())));
            mDatetime.setText(quotation.getCreatedTime());

            // A new listener is set on each bind and captures this row's quotation, so a recycled
            // row opens the quotation it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The sticky post keeps the event stored, so the activity started next can
                    // still receive it after it registers.
                    EventBus.getDefault().postSticky(quotation);

                    Intent intent = new Intent(itemView.getContext(), DetailQuotationAct.class);
                    intent.putExtra("type", QuotationState.VIEWING);
                    itemView.getContext().startActivity(intent);

                }
            });
        }
    }
}
