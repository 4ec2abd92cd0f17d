/*
 * Connects FilterActivity's fields and click handlers to the views of its layout, and later undoes
 * that wiring. The constructor finds each view by id, stores it in the activity's package-visible
 * fields and installs debounced click listeners that call the activity's handler methods. Every
 * view that gets a listener is also kept here, so unbind can detach each listener and null each
 * field. unbind may run only once per instance.
 */
package com.norvotra.thodienapp.screen.filter.atv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.LoadMoreRecyclerView;
import com.norvotra.thodienapp.screen.filter.view.SquareButton;

public class FilterActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind, which uses a null value to detect a second call.
	 */
	private FilterActivity target;

	/**
	 * Views holding a click listener; the two date rows and the filter button have no activity
	 * field and are referenced only here.
	 */
	private View mFilterViewTarget;
	private View mFilterOverlayTarget;
	private View mClearCodeTarget;
	private View mDoneButtonTarget;
	private View mProgressButtonTarget;
	private View mNewButtonTarget;
	private View mCancelButtonTarget;
	private View mFromDateTarget;
	private View mToDateTarget;
	private View mFilterButtonTarget;

	@UiThread
	public FilterActivity_ViewBinding(FilterActivity target) {
		// Looks up every id under the window's decor view, which contains the whole window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public FilterActivity_ViewBinding(final FilterActivity target, View source) {
		this.target = target;

		// findRequiredView fails if the id is absent from source, and the quoted text names the
		// field or method in that failure.
		target.mFilterContainView = Utils.findRequiredView(source, R.id.main_layout, "field 'mFilterContainView'");
		target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mHeaderText'",
				TextView.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mListResult = Utils.findRequiredViewAsType(source, R.id.rv_filter_result, "field 'mListResult'",
				LoadMoreRecyclerView.class);
		// The panel's listener goes to an empty method, which is enough to make taps on the panel
		// count as handled.
		View view = Utils.findRequiredView(source, R.id.view_filter, "field 'mFilterView' and method 'preventOverlayEvent'");
		target.mFilterView = view;
		mFilterViewTarget = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.preventOverlayEvent();
			}
		});
		// A tap on the overlay toggles the panel through the same method the menu action uses.
		view = Utils.findRequiredView(source, R.id.view_filter_background, "field 'mFilterOverlay' and method " + "'toogleFilterView'");
		target.mFilterOverlay = view;
		mFilterOverlayTarget = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toogleFilterView();
			}
		});
		target.mFilterText = Utils.findRequiredViewAsType(source, R.id.txt_filter_code, "field 'mFilterText'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_clear_code, "field 'mClearTextButton' and method 'clearCode'");
		// castView checks that the found view is an ImageView before it is stored.
		target.mClearTextButton = Utils.castView(view, R.id.btn_clear_code, "field 'mClearTextButton'", ImageView.class);
		mClearCodeTarget = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clearCode();
			}
		});
		target.mFromDateText = Utils.findRequiredViewAsType(source, R.id.txt_from_date, "field 'mFromDateText'", TextView.class);
		target.mToDateText = Utils.findRequiredViewAsType(source, R.id.txt_to_date, "field 'mToDateText'", TextView.class);
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field " + "'mSwipeRefreshLayout'",
				SwipeRefreshLayout.class);
		target.viewNoData = Utils.findRequiredView(source, R.id.view_no_data, "field 'viewNoData'");
		view = Utils.findRequiredView(source, R.id.btn_filter_done, "field 'btnFilterDone' and method 'changeFilterStatus'");
		target.btnFilterDone = Utils.castView(view, R.id.btn_filter_done, "field 'btnFilterDone'", SquareButton.class);
		mDoneButtonTarget = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The four status buttons share changeFilterStatus and pass the tapped view, whose
				// selected state that method flips.
				target.changeFilterStatus(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_filter_progress, "field 'btnFilterProgress' and method 'changeFilterStatus'");
		target.btnFilterProgress = Utils.castView(view, R.id.btn_filter_progress, "field 'btnFilterProgress'", SquareButton.class);
		mProgressButtonTarget = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.changeFilterStatus(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_filter_new, "field 'btnFilterNew' and method 'changeFilterStatus'");
		target.btnFilterNew = Utils.castView(view, R.id.btn_filter_new, "field 'btnFilterNew'", SquareButton.class);
		mNewButtonTarget = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.changeFilterStatus(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_filter_cancel, "field 'btnFilterCancel' and method 'changeFilterStatus'");
		target.btnFilterCancel = Utils.castView(view, R.id.btn_filter_cancel, "field 'btnFilterCancel'", SquareButton.class);
		mCancelButtonTarget = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.changeFilterStatus(p0);
			}
		});
		// showDatePicker receives the tapped row and tells the from and to fields apart by its id.
		view = Utils.findRequiredView(source, R.id.view_select_from_date, "method 'showDatePicker'");
		mFromDateTarget = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.showDatePicker(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_select_to_date, "method 'showDatePicker'");
		mToDateTarget = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.showDatePicker(p0);
			}
		});
		// The apply button calls filter, which closes the panel and reloads page 1.
		view = Utils.findRequiredView(source, R.id.btn_filter, "method 'filter'");
		mFilterButtonTarget = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.filter();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		FilterActivity target = this.target;
		if (target == null) {
			// A second unbind reaches this, because the first one set target to null.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// Clearing the fields drops the activity's references to its views.
		target.mFilterContainView = null;
		target.mHeaderText = null;
		target.mToolbar = null;
		target.mListResult = null;
		target.mFilterView = null;
		target.mFilterOverlay = null;
		target.mFilterText = null;
		target.mClearTextButton = null;
		target.mFromDateText = null;
		target.mToDateText = null;
		target.mSwipeRefreshLayout = null;
		target.viewNoData = null;
		target.btnFilterDone = null;
		target.btnFilterProgress = null;
		target.btnFilterNew = null;
		target.btnFilterCancel = null;

		// Each listener captures target, so detaching them removes the views' references to the
		// activity.
		mFilterViewTarget.setOnClickListener(null);
		mFilterViewTarget = null;
		mFilterOverlayTarget.setOnClickListener(null);
		mFilterOverlayTarget = null;
		mClearCodeTarget.setOnClickListener(null);
		mClearCodeTarget = null;
		mDoneButtonTarget.setOnClickListener(null);
		mDoneButtonTarget = null;
		mProgressButtonTarget.setOnClickListener(null);
		mProgressButtonTarget = null;
		mNewButtonTarget.setOnClickListener(null);
		mNewButtonTarget = null;
		mCancelButtonTarget.setOnClickListener(null);
		mCancelButtonTarget = null;
		mFromDateTarget.setOnClickListener(null);
		mFromDateTarget = null;
		mToDateTarget.setOnClickListener(null);
		mToDateTarget = null;
		mFilterButtonTarget.setOnClickListener(null);
		mFilterButtonTarget = null;
	}
}
