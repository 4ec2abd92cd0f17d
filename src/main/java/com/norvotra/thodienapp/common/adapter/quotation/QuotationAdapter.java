package com.norvotra.thodienapp.common.adapter.quotation;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Item;
import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.model.Quotation;
import com.norvotra.thodienapp.common.model.Trouble;
import com.norvotra.thodienapp.screen.edit_quotation.update_quotation.TakeItemUpdateEvent;

import java.util.ArrayList;

/**
 * The quotations of a request, one section each: the current one, the earlier ones still in
 * force, and, while a quotation is being updated, the items newly added to it. Each section lists
 * its items through an ItemSessionAdapter.
 *
 * When the quotations are loaded for an update, each item's loaded quantity becomes its maximum
 * (an update may lower quantities, not raise them) and each quotation remembers how many items it
 * had, so that a change can be told from the loaded state.
 */
public class QuotationAdapter extends RecyclerView.Adapter<QuotationAdapter.SessionHolder> {

    private Quotation mPrimaryQuotation;
    private ArrayList<Quotation> mListMore = new ArrayList<>();
    private Quotation mAddQuotation;
    private boolean mEditable;
    private boolean mIsUpdate;
    private OnUpdatePriceListener mOnUpdatePriceListener;

    public void setmEditable(boolean editable) {
        mEditable = editable;
    }

    public void setmIsUpdate(boolean isUpdate) {
        mIsUpdate = isUpdate;
    }

    public void setmOnUpdatePriceListener(OnUpdatePriceListener listener) {
        mOnUpdatePriceListener = listener;
    }

    public void setmPriceQuotation(Quotation primary, ArrayList<Quotation> more) {
        mPrimaryQuotation = primary;
        mListMore = more != null ? more : new ArrayList<Quotation>();
        if (mIsUpdate) {
            for (Quotation quotation : getListPriceQuotation()) {
                keepLoadedState(quotation);
            }
        }
        notifyDataSetChanged();
    }

    private void keepLoadedState(Quotation quotation) {
        quotation.setStartCount();
        for (ArrayList<Product> products : asList(quotation.getProducts(), quotation.getWarehouse())) {
            if (products == null) continue;
            for (Product product : products) {
                if (product.getMaxCount() == 0) product.setMaxCount(product.getQuantity());
            }
        }
        if (quotation.getTroubles() != null) {
            for (Trouble trouble : quotation.getTroubles()) {
                if (trouble.getMaxCount() == 0) trouble.setMaxCount(trouble.getQuantity());
            }
        }
    }

    @SafeVarargs
    private static <T> ArrayList<T> asList(T... items) {
        ArrayList<T> list = new ArrayList<>();
        for (T item : items) list.add(item);
        return list;
    }

    /**
     * The items picked on the take-items screen, shown as a section of their own.
     */
    public void setTakeSomethingEvent(TakeItemUpdateEvent event) {
        boolean empty = isEmpty(event.getProducts()) && isEmpty(event.getTroubles()) && isEmpty(event.getWarehouse());
        mAddQuotation = empty ? null : new Quotation(
                mPrimaryQuotation != null ? mPrimaryQuotation.getEngineer() : null, event);
        notifyDataSetChanged();
    }

    private static boolean isEmpty(ArrayList<?> list) {
        return list == null || list.isEmpty();
    }

    public Quotation getmPrimaryQuotation() {
        return mPrimaryQuotation;
    }

    public ArrayList<Quotation> getmListMore() {
        return mListMore;
    }

    /**
     * The quotations already sent, each to be updated.
     */
    public ArrayList<Quotation> getListPriceQuotation() {
        ArrayList<Quotation> quotations = new ArrayList<>();
        if (mPrimaryQuotation != null) quotations.add(mPrimaryQuotation);
        quotations.addAll(mListMore);
        return quotations;
    }

    /**
     * The items newly added, or null when none were.
     */
    public Item getAddItems() {
        return mAddQuotation != null ? mAddQuotation.getItems() : null;
    }

    /**
     * Every section, the new items included, for the totals.
     */
    public ArrayList<Quotation> getAllQuotation() {
        ArrayList<Quotation> quotations = getListPriceQuotation();
        if (mAddQuotation != null) quotations.add(mAddQuotation);
        return quotations;
    }

    /**
     * A quotation to send must hold at least one item.
     */
    public boolean isValid() {
        for (Quotation quotation : getAllQuotation()) {
            if (!isEmpty(quotation.getProducts()) || !isEmpty(quotation.getTroubles())
                    || !isEmpty(quotation.getWarehouse())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public SessionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SessionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quotation_session, parent, false));
    }

    @Override
    public void onBindViewHolder(SessionHolder holder, int position) {
        Quotation quotation = getAllQuotation().get(position);
        boolean added = quotation == mAddQuotation;
        holder.tvTitle.setText(added ? holder.itemView.getContext().getString(R.string.bao_gia_moi)
                : String.format(holder.itemView.getContext().getString(R.string.quotation_title), quotation.getId()));
        // New items are not bound by what was loaded: they can be raised as well as lowered.
        ItemSessionAdapter adapter = new ItemSessionAdapter(mEditable, mIsUpdate && !added, quotation);
        adapter.setmOnUpdatePriceListener(mOnUpdatePriceListener);
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return getAllQuotation().size();
    }

    public class SessionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        public SessionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }

    public interface OnUpdatePriceListener {
        void onUpdatePrice();
    }
}
