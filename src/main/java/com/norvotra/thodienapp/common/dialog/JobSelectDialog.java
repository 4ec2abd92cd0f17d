/*
 * Bottom-sheet dialog that lists Job objects in a RecyclerView and passes the tapped Job to an
 * OnSelectJobListenner before closing. The list is held by reference and read by the adapter on
 * every bind, so setJobs may be called before or after initView. It refreshes the adapter only
 * once setupRecyclerView has created it.
 */
package com.norvotra.thodienapp.common.dialog;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Job;
import com.norvotra.thodienapp.common.view.JobHolder;

import java.util.List;

public class JobSelectDialog extends BaseBottomDialog {
    public static final String TAG = JobSelectDialog.class.getSimpleName();
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    private JobAdapter mJobAdapter;
    OnSelectJobListenner mOnSelectJobListenner;

    /**
     * Stays null until setJobs is called, and the adapter reports zero rows while it is null.
     */
    private List<Job> mJobs;

    public void setJobs(List<Job> jobs) {
        // The list is stored, not copied, so later changes made by the caller show up on the next
        // refresh.
        this.mJobs = jobs;
        if (mJobAdapter != null) mJobAdapter.notifyDataSetChanged();
    }

    public void setOnSelectJobListenner(OnSelectJobListenner onSelectJobListenner) {
        mOnSelectJobListenner = onSelectJobListenner;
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
        mJobAdapter = new JobAdapter();
        mRecyclerView.setAdapter(mJobAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mJobAdapter.notifyDataSetChanged();
    }

    private class JobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return JobHolder.newInstance(parent.getContext(), parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The Job is taken at bind time and captured for the click, so the listener receives
            // exactly the object displayed on that row.
            final Job job = mJobs.get(position);
            ((JobHolder) holder).bindData(job);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSelectJobListenner != null) {
                        mOnSelectJobListenner.onSelectJob(job);
                    }
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, which keeps onBindViewHolder from being called while
            // mJobs is null.
            return mJobs != null ? mJobs.size() : 0;
        }
    }


    public interface OnSelectJobListenner {
        void onSelectJob(Job job);
    }

}
