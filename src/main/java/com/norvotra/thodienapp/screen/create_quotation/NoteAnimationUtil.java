/*
 * Drives a note card on the quotation screen that grows into a full-width text field on tap and
 * shrinks back to a small card, and that also reacts to scrolling of the surrounding scroll view.
 * The constructor looks up the views and calls initView, which wires the scroll and click
 * listeners and, outside view mode, a text watcher that switches the card title between create and
 * update. Both listeners route to expandNote and collapseNote, which share mIsExpand and mAniming
 * so only one size animation runs at a time.
 */
package com.norvotra.thodienapp.screen.create_quotation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.util.AnimUtil;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.StringUtil;

public class NoteAnimationUtil {

    /**
     * Flips when an expand or collapse starts, not when it ends.
     */
    private boolean mIsExpand;
    /**
     * True while either size animation runs; both listeners return early on it, so two animators
     * never write the same layout params at once.
     */
    private boolean mAniming;
    private EditText etNote;
    private CardView cardNote;
    private NestedScrollView nestedScrollView;
    private NoteState mNoteState = NoteState.CREATE;
    private Activity mActivity;
    private TextView textTitle;
    /**
     * Full width of the open note in pixels, and the divisor for the height ratio during
     * animation.
     */
    private int mExpandWidth;
    /**
     * When true, both listeners ignore all input; only setNote in view mode sets it.
     */
    private boolean notShow;

    public NoteAnimationUtil(Activity context, View view, NoteState noteState) {
        this.mActivity = context;
        this.mNoteState = noteState;

        etNote = view.findViewById(R.id.et_note);
        cardNote = view.findViewById(R.id.btn_note);
        nestedScrollView = view.findViewById(R.id.scroll_view);
        textTitle = view.findViewById(R.id.text_note);

        // In view mode the card starts hidden; setNote with non-empty text shows it again.
        if (mNoteState == NoteState.VIEW) {
            cardNote.setVisibility(View.GONE);
        }

        initView();
    }

    /**
     * Returns the trimmed text, so a note of only spaces comes back empty.
     */
    public String getNote() {
        if (etNote != null) {
            return etNote.getText().toString().trim();
        }

        return "";
    }

    /**
     * In view mode an empty note hides the card through notShow; a later non-empty note shows the
     * card again and clears notShow.
     */
    public void setNote(String note) {
        if (etNote != null) {
            etNote.setText(note);
        }

        if (mNoteState == NoteState.VIEW) {
            if (StringUtil.isEmpty(note)) {
                cardNote.setVisibility(View.GONE);
                notShow = true;
            } else {
                cardNote.setVisibility(View.VISIBLE);
                notShow = false;
            }
        }
    }

    private void initView() {
        // Screen width less a large margin on each side; for a 1080-pixel screen and a 48-pixel
        // margin this gives 984.
        mExpandWidth = CommonUtil.getWidthScreen(mActivity) - mActivity.getResources().getDimensionPixelSize(R.dimen.large_margin) * 2;
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int diff = scrollY - oldScrollY;

                if (notShow || mAniming) return;

                // Any scroll while open, in either direction, closes the note instead of moving
                // the card.
                if (mIsExpand) {
                    collapseNote();
                } else {
                    // A positive diff means the content moved toward the bottom; a zero diff goes
                    // to the addedOut branch along with upward scrolls.
                    if (diff > 0) {
                        AnimUtil.addedInFromBottom(mActivity, cardNote);
                        Log.e("Scroll", "to bottom");
                    } else {
                        AnimUtil.addedOut(mActivity, cardNote);
                        Log.e("Scroll", "to top");
                    }
                }
            }
        });

        cardNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notShow || mAniming) return;

                if (mIsExpand) {
                    collapseNote();
                } else {
                    expandNote();
                }
            }
        });

        // In view mode the field is disabled and no text watcher is added, so the title stays on
        // the view-note label.
        if (mNoteState == NoteState.VIEW) {
            etNote.setEnabled(false);
            textTitle.setText(R.string.view_note);
            textTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_event_note_blue_18dp, 0, 0, 0);
        } else {
            etNote.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Trims the field's text, so whitespace-only text still counts as empty and
                    // keeps the create label and plus icon.
                    if (StringUtil.isEmpty(etNote.getText().toString().trim())) {
                        textTitle.setText(R.string.create_note);
                        textTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_blue_18dp, 0, 0, 0);
                    } else {
                        textTitle.setText(R.string.update_note);
                        textTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit_blue_18dp, 0, 0, 0);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    public enum NoteState {CREATE, UPDATE, VIEW}

    private void expandNote() {
        mAniming = true;
        mIsExpand = true;
        // Measures the field at full width with free height to learn how tall the open note must
        // end up.
        etNote.measure(View.MeasureSpec.makeMeasureSpec(mExpandWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        final int targetHeight = etNote.getMeasuredHeight();
        etNote.setVisibility(View.VISIBLE);

        // Width runs from 0 to full width over 300 ms, slowing toward the end.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, mExpandWidth);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new DecelerateInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                etNote.getLayoutParams().width = ((int) animation.getAnimatedValue());
                // Height follows width in proportion, multiplying before dividing to keep integer
                // precision; with width 984, target height 300 and a frame value of 492, height is
                // 492 * 300 / 984 = 150.
                etNote.getLayoutParams().height = ((int) animation.getAnimatedValue()) * targetHeight / mExpandWidth;

                etNote.requestLayout();
                cardNote.setRadius((float) CommonUtil.dpToPx(mActivity, 5));
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Writes the final size once more and only then clears mAniming, letting clicks
                // and scrolls through again.
                etNote.getLayoutParams().width = mExpandWidth;
                etNote.getLayoutParams().height = targetHeight;
                etNote.requestLayout();
                mAniming = false;
                // Only editable modes open the keyboard and put the cursor after the last
                // character.
                if (mNoteState != NoteState.VIEW) {
                    CommonUtil.openKeybroad(mActivity, etNote);
                    etNote.setSelection(etNote.getText().length());
                }
            }
        });
        valueAnimator.start();
    }

    private void collapseNote() {
        mAniming = true;
        mIsExpand = false;
        // Measures again so the shrink starts from the height the current text needs at full
        // width.
        etNote.measure(View.MeasureSpec.makeMeasureSpec(mExpandWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        final int targetHeight = etNote.getMeasuredHeight();
        etNote.setVisibility(View.VISIBLE);

        // Runs the same width-to-height ratio backwards, from full width to 0.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mExpandWidth, 0);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                etNote.getLayoutParams().width = ((int) animation.getAnimatedValue());
                etNote.getLayoutParams().height = ((int) animation.getAnimatedValue()) * targetHeight / mExpandWidth;

                etNote.requestLayout();
                // Collapse frames use the larger rounded radius of the closed card, while expand
                // frames use 5 dp.
                cardNote.setRadius((float) CommonUtil.dpToPx(mActivity, 18));
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hides the field once it reaches zero size; expandNote makes it visible again
                // before its next run.
                etNote.setVisibility(View.GONE);
                mAniming = false;
            }
        });
        valueAnimator.start();
    }
}
