/*
 * A RecyclerView adapter that shows a list of Issue items as cards inflated from
 * item_filter_request and wrapped in ItemRequestHolder. On each bind, the adapter passes its
 * canceled-tab flag and work-time callback to the holder before binding the issue, then sets the
 * card's top and bottom margins by the row's place in the list. The list is replaced through
 * setmListIssue, appended to through addListIssue, and shortened one row at a time through
 * removeItem.
 */
package com.norvotra.thodienapp.screen.home.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Issue;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.view.ItemRequestHolder;

import java.util.ArrayList;

public class ReqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Issue> mListIssue = new ArrayList<>();
    private Activity mActivity;
    private boolean mIsFilter;
    private boolean isCanceledTab;
    private ItemRequestHolder.OnRegistWorkTimeClick mRegistWorkTimeClick;

    public ReqAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setCanceledTab(boolean canceledTab) {
        isCanceledTab = canceledTab;
    }

    public void setmRegistWorkTimeClick(ItemRequestHolder.OnRegistWorkTimeClick mRegistWorkTimeClick) {
        this.mRegistWorkTimeClick = mRegistWorkTimeClick;
    }

    public void setmIsFilter(boolean mIsFilter) {
        this.mIsFilter = mIsFilter;
    }

    public void setmListIssue(ArrayList<Issue> mListIssue) {
        // The adapter keeps the caller's list object rather than a copy, so addListIssue and
        // removeItem change that same list.
        this.mListIssue = mListIssue;
        this.notifyDataSetChanged();
    }

    /**
     * After removing, the rows from the one before pos onward are re-bound so their stored positions and the
     * first/last margins are recomputed.
     */
    public void removeItem(int pos) {
        this.mListIssue.remove(pos);
        this.notifyItemRangeRemoved(pos, 1);
        // For example, removing position 3 from six rows leaves five, and rows 2 to 4 are rebound.
        // Removing the last of six rebinds only the new last row, at position 4, so it gets the
        // wider bottom margin.
        int start = pos > 0 ? pos - 1 : 0;
        this.notifyItemRangeChanged(start, getItemCount() - start);

    }

    public void addListIssue(ArrayList<Issue> listIssue) {
        mListIssue.addAll(listIssue);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemRequestHolder(mActivity, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_request, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemRequestHolder requestHolder = (ItemRequestHolder) holder;
        // Both values are set on every bind because holders are recycled, so a holder must not
        // keep a flag or callback from an earlier row.
        requestHolder.setCanceledTab(isCanceledTab);
        requestHolder.setmRegistWorkTimeClick(mRegistWorkTimeClick);
        requestHolder.bindFilter(mListIssue.get(position), position,false);

        CardView card_view = (CardView) holder.itemView.findViewById(R.id.card_view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card_view.getLayoutParams();
        int spaceMargin = CommonUtil.dpToPx(holder.itemView.getContext(), 10);
        // With 10dp as the base margin, inner cards get 5dp above and below, which gives a 10dp
        // gap between cards that matches the outer edges. A single row matches this first branch,
        // so it gets 5dp on top and 10dp below.
        if (position == getItemCount() - 1) {
            params.bottomMargin = spaceMargin;
            params.topMargin = spaceMargin / 2;
        } else if (position == 0) {
            params.topMargin = spaceMargin;
            params.bottomMargin = spaceMargin / 2;
        } else {
            params.bottomMargin = spaceMargin / 2;
            params.topMargin = spaceMargin / 2;
        }
    }

    @Override
    public int getItemCount() {
        return mListIssue.size();
    }
}
