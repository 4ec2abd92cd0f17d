/*
 * Collects a star rating from one to five plus a required text comment and hands both to a
 * listener. The five star views act as a bar: tapping star n selects stars 1 to n, clears the rest
 * and records n in rating. onDone checks both inputs and shows an error toast for the first one
 * that is missing. Only when both are present does it call the listener and close the dialog.
 */
package com.norvotra.thodienapp.common.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.StringUtil;

public class RatingDialog extends BaseDialog {
	@BindView(R.id.btn_1)
	View mStar1;
	@BindView(R.id.btn_2)
	View mStar2;
	@BindView(R.id.btn_3)
	View mStar3;
	@BindView(R.id.btn_4)
	View mStar4;
	@BindView(R.id.btn_5)
	View mStar5;
	@BindView(R.id.et_comment)
	EditText mEtComment;

	public interface OnRatingUserListener {
		void onRating(int rating, String comment);
	}

	/**
	 * 0 means no star has been tapped yet; each star handler sets a value from 1 to 5.
	 */
	private int rating = 0;
	private OnRatingUserListener mOnRatingUserListener;

	public OnRatingUserListener getmOnRatingUserListener() {
		return mOnRatingUserListener;
	}

	/**
	 * The listener may be null; onDone then just closes the dialog after validation passes.
	 */
	public static RatingDialog newInstance(OnRatingUserListener onRatingUserListener) {

		RatingDialog ratingDialog = new RatingDialog();
		ratingDialog.mOnRatingUserListener = onRatingUserListener;
		return ratingDialog;
	}

	@Override
	protected int getContentView() {
		return R.layout.dialog_rating_user;
	}

	@Override
	protected void initView(View view) {
		// Hides the soft keyboard and takes focus off the comment box so typing does not start as
		// soon as the dialog opens.
		CommonUtil.dismissSoftKeyboard(view, getActivity());
		mEtComment.clearFocus();
	}

	/**
	 * Each handler rewrites all five selections, so tapping a lower star after a higher one clears
	 * the extra stars. For example, star 4 then star 2 leaves only stars 1 and 2 selected and
	 * rating 2.
	 */
	@OnClick(R.id.btn_1)
	public void onCheckOne() {
		mStar1.setSelected(true);
		mStar2.setSelected(false);
		mStar3.setSelected(false);
		mStar4.setSelected(false);
		mStar5.setSelected(false);
		rating = 1;
	}

	@OnClick(R.id.btn_2)
	public void onCheckTwo() {
		mStar1.setSelected(true);
		mStar2.setSelected(true);
		mStar3.setSelected(false);
		mStar4.setSelected(false);
		mStar5.setSelected(false);
		rating = 2;
	}

	@OnClick(R.id.btn_3)
	public void onCheckThree() {
		mStar1.setSelected(true);
		mStar2.setSelected(true);
		mStar3.setSelected(true);
		mStar4.setSelected(false);
		mStar5.setSelected(false);
		rating = 3;
	}

	@OnClick(R.id.btn_4)
	public void onCheckFour() {
		mStar1.setSelected(true);
		mStar2.setSelected(true);
		mStar3.setSelected(true);
		mStar4.setSelected(true);
		mStar5.setSelected(false);
		rating = 4;
	}

	@OnClick(R.id.btn_5)
	public void onCheckFive() {
		mStar1.setSelected(true);
		mStar2.setSelected(true);
		mStar3.setSelected(true);
		mStar4.setSelected(true);
		mStar5.setSelected(true);
		rating = 5;
	}

	@OnClick(R.id.btn_back)
	public void onBack() {
		dismiss();
	}

	@OnClick(R.id.btn_done)
	public void onDone() {
		// The rating is checked before the comment, so if both are missing only the rating message
		// shows. The comment is trimmed, so a comment of only spaces counts as empty, and the
		// trimmed text is what the listener receives.
		if (rating <= 0) {
			ToastPopup.makeText(getContext(), getString(R.string.mess_rating_empty), ToastPopup.ToastType.ERROR);
		} else if (StringUtil.isEmpty(mEtComment.getText().toString().trim())) {
			ToastPopup.makeText(getContext(), getString(R.string.mess_rating_comment_empty), ToastPopup.ToastType.ERROR);
		} else {
			if (mOnRatingUserListener != null) mOnRatingUserListener.onRating(rating, mEtComment.getText().toString().trim());
			dismiss();
		}
	}
}
