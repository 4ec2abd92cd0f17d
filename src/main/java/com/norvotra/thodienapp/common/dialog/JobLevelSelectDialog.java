/*
 * Bottom-sheet dialog that lists the levels 1 through maxLevel and reports the tapped level to an
 * OnSelectLevelListenner before dismissing. The adapter reads the row count from maxLevel each
 * time it is asked, so setMaxLevel works before or after the view exists. If called before,
 * initView builds the adapter with the stored value. If called after, the call refreshes the
 * existing adapter.
 */
package com.norvotra.thodienapp.common.dialog;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.JobLevelHolder;

public class JobLevelSelectDialog extends BaseBottomDialog {
    public static final String TAG = JobLevelSelectDialog.class.getSimpleName();
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    private LevelAdapter mLevelAdapter;
    OnSelectLevelListenner mOnSelectLevelListenner;

    /**
     * Defaults to 0, which shows an empty list until setMaxLevel is called.
     */
    int maxLevel;

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
        if (mLevelAdapter != null) mLevelAdapter.notifyDataSetChanged();
    }

    public void setOnSelectJobListenner(OnSelectLevelListenner onSelectLevelListenner) {
        mOnSelectLevelListenner = onSelectLevelListenner;
    }


    @Override
    protected int getContentView() {
        return R.layout.dialog_list_select;
    }

    @Override
    protected void initView(View v) {
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        mLevelAdapter = new LevelAdapter();
        mRecyclerView.setAdapter(mLevelAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mLevelAdapter.notifyDataSetChanged();
    }

    private class LevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return JobLevelHolder.newInstance(parent.getContext(), parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions are zero-based while levels start at 1: with maxLevel 3, positions 0, 1
            // and 2 show levels 1, 2 and 3.
            final int level = position + 1;
            ((JobLevelHolder) holder).bindData(level);
            // The level is captured as a final local, so a recycled row gets a fresh listener that
            // reports its current level.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSelectLevelListenner != null) {
                        mOnSelectLevelListenner.onSelectLevel(level);
                    }
                    // Dismisses after notifying, whether or not a listener is set.
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return maxLevel;
        }
    }


    public interface OnSelectLevelListenner {
        void onSelectLevel(int level);
    }

}
