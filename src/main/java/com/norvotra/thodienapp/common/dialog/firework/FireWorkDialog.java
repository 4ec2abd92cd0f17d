/*
 * Full-screen celebration dialog: a card zooms in, then 62 small icons burst from the centre to
 * random points around it. Which of the three newInstance factories was used decides the card's
 * content: an engineer with a notification type, a user with a message and star rate, or a message
 * with an icon resource; initView picks the branch by which fields are set. Each icon is centred
 * with the shared mLayoutParams and moved outward by a FireworkAnimation. dismiss plays a zoom-out
 * on the whole layout before removing the dialog, while dismissNoAnim removes it at once.
 */
package com.norvotra.thodienapp.common.dialog.firework;

import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.fcm.MyFirebaseMessagingService;
import com.norvotra.thodienapp.common.model.Engineer;
import com.norvotra.thodienapp.common.model.User;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.ImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;

public class FireWorkDialog extends BaseDialog {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.image)
    CircleImageView image;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.btn_1)
    ImageView btn1;
    @BindView(R.id.btn_2)
    ImageView btn2;
    @BindView(R.id.btn_3)
    ImageView btn3;
    @BindView(R.id.btn_4)
    ImageView btn4;
    @BindView(R.id.btn_5)
    ImageView btn5;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.layout_star)
    LinearLayout layoutStar;
    @BindView(R.id.card_view)
    CardView mCardView;
    @BindView(R.id.layout_state)
    LinearLayout layoutState;
    /**
     * Shared by every icon; all are centred in mainLayout, so the animation offsets are measured
     * from the centre.
     */
    private RelativeLayout.LayoutParams mLayoutParams;
    private Engineer mEngineer;
    private User mUser;
    private int sourceIcon;
    private int type;
    /**
     * -1 means no rate was given; every star test in initView then fails, so no star is selected.
     */
    private int rate = -1;
    /**
     * Half-extents of the burst area, set in initView before any icon is created.
     */
    private int mWidth;
    private int mHeight;
    private String mMessage;
    private ViewDetailListener mViewDetailListener;

    public void setmViewDetailListener(ViewDetailListener mViewDetailListener) {
        this.mViewDetailListener = mViewDetailListener;
    }

    public static FireWorkDialog newInstance(Engineer engineer, int type) {
        FireWorkDialog dialog = new FireWorkDialog();
        dialog.mEngineer = engineer;
        dialog.type = type;
        return dialog;
    }

    /**
     * rate is compared against 1 to 5 to select the star images; for example 3 selects the first
     * three.
     */
    public static FireWorkDialog newInstance(User engineer, String message, int rate) {
        FireWorkDialog dialog = new FireWorkDialog();
        dialog.mUser = engineer;
        dialog.rate = rate;
        dialog.mMessage = message;
        return dialog;
    }

    /**
     * source is a drawable resource id that is put into the avatar image.
     */
    public static FireWorkDialog newInstance(String message, int source) {
        FireWorkDialog dialog = new FireWorkDialog();
        dialog.mMessage = message;
        dialog.sourceIcon = source;
        return dialog;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_show_firework;
    }

    @Override
    protected void initView(View view) {
        mLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Example: a 1080-pixel-wide screen gives 1080 / 2 * 0.85 = 459, so icons land about 459
        // pixels either side of the centre.
        mWidth = (int) ((CommonUtil.getWidthScreen(getActivity()) / 2) * 0.85F);
        mHeight = (int) ((CommonUtil.getHeightScreen(getActivity()) / 2) * 0.85F);

        // The layout is stretched to the full screen so the whole burst area fits inside it.
        mainLayout.getLayoutParams().width = CommonUtil.getWidthScreen(getActivity());
        mainLayout.getLayoutParams().height = CommonUtil.getHeightScreen(getActivity());
        mainLayout.requestLayout();
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Burst the firework icons once the card has zoomed in
                for (int i = 1; i <= 62; i++) {
                    initIcon(i);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mCardView.setAnimation(animation);
        mCardView.startAnimation(animation);
        // The engineer branch fills the card here and then reaches the last else below, which
        // hides the star row and the message block.
        if (mEngineer != null) {
            setmEngineerData();
        }

        // Only the User factory shows the star row; the message-only factory shows the message
        // block and its icon, and the engineer factory hides both.
        if (mUser != null) {
            // setUser fills name, avatar and rating; tvMessage is then set to the given message.
            setUser();
            layoutStar.setVisibility(View.VISIBLE);
            layoutState.setVisibility(View.VISIBLE);
            btn1.setSelected(rate >= 1);
            btn2.setSelected(rate >= 2);
            btn3.setSelected(rate >= 3);
            btn4.setSelected(rate >= 4);
            btn5.setSelected(rate >= 5);
            tvMessage.setText(mMessage);
        } else if (mEngineer == null && mMessage != null) {
            layoutStar.setVisibility(View.GONE);
            layoutState.setVisibility(View.VISIBLE);
            tvMessage.setText(mMessage);
            // This branch has no name or rating data, so those views keep their layout text.
            image.setImageResource(sourceIcon);
        } else {
            layoutStar.setVisibility(View.GONE);
            layoutState.setVisibility(View.GONE);
        }
    }

    private void setUser() {
        if (mUser != null) {
            tvName.setText(mUser.getFullname());
            ImageUtil.loadImage(getContext(), mUser.getAvatarUrl(),
                    image, R.color.gray_light, R.color.gray_light);
            // Without a rating object the bar and count keep their layout values.
            if (mUser.getRating() != null) {
                ratingBar.setRating(mUser.getRating().getResult());
                tvCount.setText(String.format(getString(R.string.mechanic_view_count), mUser.getRating().getTotal()));
            }
        }
    }

    /**
     * Creates one icon, picks a random end point in the quadrant given by index % 4 and the
     * drawable named "f" plus index % 17, then adds it to mainLayout and animates it out from the
     * centre. Example: index 5 uses quadrant 1 (right and up, since screen y grows downward) and
     * drawable f5; the 62 icons cycle through f0 to f16.
     */
    private void initIcon(int index) {
        float fromX = 0;
        float fromY = 0;
        // Spread the icons over the four quadrants around the centre
        switch (index % 4) {
            case 0:
                fromX = randInt(-mWidth, 0);
                fromY = randInt(-mHeight, 0);
                break;
            case 1:
                fromX = randInt(0, mWidth);
                fromY = randInt(-mHeight, 0);
                break;
            case 2:
                fromX = randInt(0, mWidth);
                fromY = randInt(0, mHeight);
                break;
            case 3:
                fromX = randInt(-mWidth, 0);
                fromY = randInt(0, mHeight);
                break;
        }
        ImageView imageView = new ImageView(getContext());
        // getIdentifier looks the drawable up by name at run time and yields 0 when no drawable
        // has that name.
        imageView.setImageResource(getResources().
                getIdentifier("f" + String.valueOf(index % 17), "drawable", getContext().getPackageName()));

        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setLayoutParams(mLayoutParams);
        mainLayout.addView(imageView);
        // The start is the centre (0, 0) and the end is the random point, so each icon flies
        // outward.
        imageView.startAnimation(new FireworkAnimation(imageView, 0, fromX, 0, fromY));
    }

    /**
     * Draws from nextInt(max - min + 10) + min, so results run from min to max + 9; randInt(-459,
     * 0) gives -459 to 9. A new Random is made on every call.
     */
    public static int randInt(int min, int max) {

        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 10) + min;

        return randomNum;
    }

    private void setmEngineerData() {
        if (mEngineer != null) {
            tvName.setText(mEngineer.getFullName());
            ImageUtil.loadImage(getContext(), mEngineer.getAvatar(),
                    image, R.color.gray_light, R.color.gray_light);
            if (mEngineer.getRating() != null) {
                ratingBar.setRating(mEngineer.getRating().getResult());
                tvCount.setText(String.format(getString(R.string.mechanic_view_count), mEngineer.getRating().getTotal()));
            }
            // Only TYPE_SUPPORTER_ACCEPTED sets a message; any other type leaves tvMessage at its layout text.
            switch (type) {
                case MyFirebaseMessagingService.TYPE_SUPPORTER_ACCEPTED:
                    // Html.fromHtml with a mode flag exists only from API 24 (N); older devices
                    // use the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tvMessage.setText(Html.fromHtml(String.format(getString(R.string.mess_congratulation_has_supporter), mEngineer.getFullName()), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        tvMessage.setText(Html.fromHtml(String.format(getString(R.string.mess_congratulation_has_supporter), mEngineer.getFullName())));
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.btn_close)
    public void onClose() {
        dismiss();
    }

    @Override
    public void dismiss() {
        try {
            // On completion the listener removes the dialog with dismissAllowingStateLoss, so
            // removal still happens if state was saved while the animation ran.
            final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    FireWorkDialog.super.dismissAllowingStateLoss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mainLayout.startAnimation(animation);
        } catch (Exception ex) {
            super.dismiss();
        }
    }

    /**
     * Removes the dialog immediately; any exception is printed and swallowed.
     */
    public void dismissNoAnim() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public interface ViewDetailListener {
        void onViewDetail();
    }
}
