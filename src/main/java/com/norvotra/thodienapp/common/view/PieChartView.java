/*
 * Draws a half-circle membership progress gauge with two rotating progress images, one for revenue
 * and one for completed issues, each placed by its position in a Membership's min–max range.
 * setValue stores the membership, then setupData turns both values into angles from 0 to 180
 * degrees, fills the two labels and rotates the images, and setupRankText sets the rank names and
 * slides the labels in. When a label slide ends, mStartDraw is set and dispatchDraw draws a line
 * from each label to the arc point at its angle. The larger angle always goes to progress and
 * tvRank_1.
 */
package com.norvotra.thodienapp.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Membership;
import com.norvotra.thodienapp.common.util.StringUtil;

public class PieChartView extends FrameLayout {
    @BindView(R.id.bg)
    ImageView bg;

    @BindView(R.id.progress)
    ImageView progress;

    @BindView(R.id.progress_2)
    ImageView progress2;

    @BindView(R.id.progress_layout)
    FrameLayout progressLayout;

    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;

    @BindView(R.id.tv_pre_rank)
    TextView tvPreRank;

    @BindView(R.id.tv_next_rank)
    TextView tvNextRank;

    @BindView(R.id.tv_revenue_rank)
    MyriadTextView tvRank_1;

    @BindView(R.id.tv_count_rank)
    TextView tvRank_2;

    private final int MAX_VALUE = 19999;
    /**
     * Larger and smaller of the two computed angles, in degrees from 0 to 180; mDegree1 drives
     * progress and the first label's line, mDegree2 the second.
     */
    private float mDegree1;
    private float mDegree2;
    private static final int DURATION = 1000;
    /**
     * Stays false until a label slide-in ends, so no lines are drawn before then; nothing here
     * sets it back to false.
     */
    private boolean mStartDraw = false;
    private Membership membership;
    private Path mPath;
    private Path mPath2;
    private Paint mPaint;

    public PieChartView(@NonNull Context context) {
        this(context, null);
    }

    public PieChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the child layout first, then prepares the 2-pixel primary-color paint that
     * dispatchDraw uses for the connector lines.
     */
    public PieChartView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        mPath = new Path();
        mPath2 = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // Stroke style draws the paths as lines instead of filling the area they enclose.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2f);
    }

    private void initView() {
        // ViewGroups skip their own drawing by default; clearing the flag lets this view draw.
        setWillNotDraw(false);
        // The layout is not attached by inflate; it is added next as the only child, with full
        // width and wrapped height.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pie_chart, this, false);
        ButterKnife.bind(this, view);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Needs a non-null membership, since setupData reads it without a check; each call restarts
     * every animation.
     */
    public void setValue(Membership rankName) {
        this.membership = rankName;
        setupData();
        setupRankText();
    }

    /**
     * Maps each value onto 0–180 degrees by its place in the membership's min–max range, clamped
     * at both ends. Example: revenue min 100, max 300, total 250 gives span 200 and value 150, so
     * 180 / 200 * 150 = 135 degrees; issues min 0, max 10, completed 4 give 72 degrees.
     */
    private void setupData() {
        // If max equals min, the span is zero and the angle below stays at 0.
        long totalRevenue = membership.getMaxRevenue() - membership.getMinRevenue();
        long totalIssue = membership.getMaxIssue() - membership.getMinIssue();
        long valueRevenue = membership.getTotalIssueRevenue() - membership.getMinRevenue();
        if (valueRevenue < 0)
            valueRevenue = 0;

        long valueIssue = membership.getTotalCompletedIssue() - membership.getMinIssue();
        if (valueIssue < 0)
            valueIssue = 0;

        // Clamping on both sides keeps each angle within 0 to 180, so a total past the maximum
        // shows a full half circle.
        if (valueIssue > totalIssue)
            valueIssue = totalIssue;

        if (valueRevenue > totalRevenue)
            valueRevenue = totalRevenue;

        float degreeRevenue = totalRevenue > 0 ? 1.0f * 180 / totalRevenue * valueRevenue : 0f;
        float degreeIssue = totalIssue > 0 ? 1.0f * 180 / totalIssue * valueIssue : 0f;

        // In the example, revenue's 135 beats 72, so revenue takes progress and the first label;
        // on a tie the issue count takes the first label.
        if (degreeRevenue > degreeIssue) {
            mDegree1 = degreeRevenue;
            mDegree2 = degreeIssue;

            tvRank_1.setText(String.format(getContext().getString(R.string.revenue_rank_format), StringUtil.getPriceShort(membership.getTotalIssueRevenue()), StringUtil.getPriceShort(membership.getMaxRevenue())));
            tvRank_2.setText(String.format(getContext().getString(R.string.count_rank_format), String.valueOf(membership.getTotalCompletedIssue()), String.valueOf(membership.getMaxIssue())));
        } else {
            mDegree1 = degreeIssue;
            mDegree2 = degreeRevenue;

            tvRank_1.setText(String.format(getContext().getString(R.string.count_rank_format), membership.getTotalCompletedIssue(), membership.getMaxIssue()));
            tvRank_2.setText(String.format(getContext().getString(R.string.revenue_rank_format), StringUtil.getPriceShort(membership.getTotalIssueRevenue()), StringUtil.getPriceShort(membership.getMaxRevenue())));

        }

        // Pivots at the center of the image's top edge; fill before and after holds the image at 0
        // until the start and at the final angle once done.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, mDegree1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
        rotateAnimation.setDuration(DURATION);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setFillBefore(true);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        progress.startAnimation(rotateAnimation);

        // Same animation for the second image, ending at the smaller angle.
        RotateAnimation rotateAnimation2 = new RotateAnimation(0f, mDegree2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
        rotateAnimation2.setDuration(DURATION);
        rotateAnimation2.setFillAfter(true);
        rotateAnimation2.setFillBefore(true);
        rotateAnimation2.setInterpolator(new DecelerateInterpolator());
        progress2.startAnimation(rotateAnimation2);
    }

    /**
     * Does nothing when membership is null.
     */
    private void setupRankText() {
        if (membership != null) {
            tvNextRank.setText(membership.getNextMembershipName());
            tvPreRank.setText(membership.getName());
            tvRank_1.setVisibility(VISIBLE);
            tvRank_2.setVisibility(VISIBLE);

            // The start offset equals the label's bottom edge in its parent, so the label slides
            // up that distance to its laid-out place; before layout both values are 0 and the
            // label does not move.
            float height = tvRank_1.getY() + tvRank_1.getMeasuredHeight();
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, height, 0);
            translateAnimation.setDuration(DURATION);
            translateAnimation.setFillAfter(true);
            translateAnimation.setInterpolator(new DecelerateInterpolator());
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Either label's slide ending turns on line drawing and requests a redraw, so
                    // the lines appear only after a slide-in.
                    mStartDraw = true;
                    invalidate();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            tvRank_1.startAnimation(translateAnimation);


            float height2 = tvRank_2.getY() + tvRank_2.getMeasuredHeight();
            // This label ends at offset 0, like the first, so both rest at their laid-out
            // positions.
            TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, height2, 0);
            translateAnimation2.setDuration(DURATION);
            translateAnimation2.setFillAfter(true);
            translateAnimation2.setInterpolator(new DecelerateInterpolator());
            translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mStartDraw = true;
                    invalidate();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            tvRank_2.startAnimation(translateAnimation2);
        }
    }

    /**
     * Draws the lines before super.dispatchDraw, so the children paint over them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mStartDraw) {
            int margin = getContext().getResources().getDimensionPixelSize(R.dimen.small_margin);
            int widthText;
            if (tvRank_1.getMeasuredWidth() > tvRank_2.getMeasuredWidth()) {
                widthText = tvRank_1.getMeasuredWidth();
            } else {
                widthText = tvRank_2.getMeasuredWidth();
            }
            // Each line runs horizontally from the margin to just past the wider label, so both
            // lines turn at the same x.
            widthText += margin;
            // X position on the arc for an angle, taking progressLayout's height h as the radius
            // and its x plus h as the center. Example: x 40, h 100, angle 135 gives 40 + 100 +
            // 70.7 = 210.7; 0 degrees gives 40 and 180 gives 240.
            double radius = ((double) progressLayout.getX() + (double) progressLayout.getMeasuredHeight()) - (Math.cos(Math.toRadians(mDegree1)) * (double) progressLayout.getMeasuredHeight());
            double radius2 = ((double) progressLayout.getX() + (double) progressLayout.getMeasuredHeight()) - (Math.cos(Math.toRadians(mDegree2)) * (double) progressLayout.getMeasuredHeight());
            float height = tvRank_1.getY() + tvRank_1.getMeasuredHeight() / 2;
            // The paths are reset on each draw, so setLastPoint sets the start point of a fresh
            // path.
            mPath.reset();
            mPath.setLastPoint(margin, height);
            mPath.lineTo(widthText, height);
            // Ends the first line at the bottom of progressLayout, measured from its translation
            // rather than its y, at the arc x for the larger angle.
            mPath.lineTo((float) radius, progressLayout.getTranslationY() + progressLayout.getMeasuredHeight());
            canvas.drawPath(mPath, mPaint);

            // The second line takes the same route, from the second label's vertical center to the
            // arc x for the smaller angle.
            float height2 = tvRank_2.getY() + tvRank_2.getMeasuredHeight() / 2;
            mPath2.reset();
            mPath2.setLastPoint(margin, height2);
            mPath2.lineTo(widthText, height2);
            mPath2.lineTo((float) radius2, progressLayout.getTranslationY() + progressLayout.getMeasuredHeight());

            canvas.drawPath(mPath2, mPaint);
        }
        super.dispatchDraw(canvas);
    }
}
