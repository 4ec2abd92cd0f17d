/*
 * Shows a bottom-sheet list of Location items in a RecyclerView and reports the tapped one to a
 * listener. Callers supply the list through setLocations and the callback through
 * setOnSelectLocationListenner. The adapter reads the shared mLocations field on every bind, so
 * the list can be set before or after initView builds the adapter. A tap on a row calls the
 * listener, if one is set, and then closes the dialog.
 */
package com.norvotra.thodienapp.common.dialog;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Location;
import com.norvotra.thodienapp.common.view.LocationHolder;

import java.util.List;

public class LocationSelectDialog extends BaseBottomDialog {
	public static final String TAG = LocationSelectDialog.class.getSimpleName();

	public static LocationSelectDialog newInstance() {
		return new LocationSelectDialog();
	}

	public interface OnSelectLocationListenner {
		void onSelectLocation(Location location);
	}

	private List<Location> mLocations;
	private LocationAdapter mLocationAdapter;

	@BindView(R.id.recycler_view)
	protected RecyclerView mRecyclerView;

	/**
	 * Stores the list by reference. Before initView runs the adapter is still null, so only the
	 * field is set and the first bind reads it; after that every row is redrawn.
	 */
	public void setLocations(List<Location> locations) {
		this.mLocations = locations;

		if (this.mLocationAdapter != null) {
			mLocationAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * May stay null; a row tap then only dismisses the dialog.
	 */
	OnSelectLocationListenner mOnSelectLocationListenner;

	public void setOnSelectLocationListenner(OnSelectLocationListenner onSelectLocationListenner) {
		this.mOnSelectLocationListenner = onSelectLocationListenner;
	}

	@Override
	protected int getContentView() {
		return R.layout.dialog_list_select;
	}

	@Override
	protected void initView(View view) {
		setupRecyclerView();
	}

	/**
	 * The closing notifyDataSetChanged lets a list already stored through setLocations show in the
	 * new adapter.
	 */
	private void setupRecyclerView() {
		mLocationAdapter = new LocationAdapter();
		mRecyclerView.setAdapter(mLocationAdapter);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mLocationAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads the outer mLocations on each call, so it reflects whichever list setLocations handed
	 * over last.
	 */
	private class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return LocationHolder.newInstance(parent.getContext(), parent);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The position is in range because getItemCount reads the same list. The location is
			// final, so the click listener below captures this row's own item.
			final Location location = mLocations.get(position);
			((LocationHolder) holder).bindData(location);
			// event view
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnSelectLocationListenner != null) {
						mOnSelectLocationListenner.onSelectLocation(location);
					}
					// Dismiss runs whether or not a listener was set.
					dismiss();
				}
			});
		}

		@Override
		public int getItemCount() {
			// A null list gives zero rows, so onBindViewHolder is never reached before
			// setLocations supplies data.
			return mLocations != null ? mLocations.size() : 0;
		}
	}
}
