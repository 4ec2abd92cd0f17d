/*
 * Feeds a list of transactions to a RecyclerView, one ItemTransactHolder row each, and passes the
 * withdraw-view listener down to every bound row so a row can hand its transaction back to the
 * owner.
 */
package com.norvotra.thodienapp.screen.home.transation;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.norvotra.thodienapp.common.model.Transaction;
import com.norvotra.thodienapp.screen.home.view.ItemTransactHolder;

import java.util.List;

public class TransactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Transaction> mTransactions;
    private OnViewWithdrawRequestListener mOnViewWithdrawRequestListener;

    public void setmOnViewWithdrawRequestListener(OnViewWithdrawRequestListener l) {
        this.mOnViewWithdrawRequestListener = l;
    }

    /**
     * Keeps the given list itself rather than a copy and redraws all rows.
     */
    public void setTransactions(List<Transaction> transactions) {
        this.mTransactions = transactions;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ItemTransactHolder.newInstance(parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Transaction transaction = mTransactions.get(position);
        ItemTransactHolder transactHolder = (ItemTransactHolder) holder;
        // Set on each bind because holders are reused across rows.
        transactHolder.setmOnViewWithdrawRequestListener(mOnViewWithdrawRequestListener);
        transactHolder.bindTransact(transaction, position);
    }

    @Override
    public int getItemCount() {
        // Zero rows until a list arrives, so onBindViewHolder never reads a null list.
        return mTransactions != null ? mTransactions.size() : 0;
    }

    public interface OnViewWithdrawRequestListener {

        void onViewWithdraw(Transaction transaction);
    }
}
