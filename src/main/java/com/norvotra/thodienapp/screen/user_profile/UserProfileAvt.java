/*
 * Shows a mechanic's profile. The avatar URL passed in the intent is drawn at once. The presenter
 * then fetches the user by id, and the reply fills the name, gender, birthday, contact fields,
 * membership rank, rating and count. The swipe refresh layout cannot be pulled and serves only as
 * a loading spinner: onLoading turns it on and onLoadDone turns it off. Presenter callbacks that
 * touch views are posted with runOnUiThread.
 */
package com.norvotra.thodienapp.screen.user_profile;

import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.User;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.FloatingActionImageView;
import com.norvotra.thodienapp.common.view.HelveTextView;
import com.norvotra.thodienapp.common.view.MyriadTextView;
import com.norvotra.thodienapp.common.view.TranslationNestedScrollView;

public class UserProfileAvt extends MVPActivity<UserProfileContact.PresenterViewOps> implements UserProfileContact.ViewOps {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_title)
    MyriadTextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_mechanic_avatar)
    FloatingActionImageView avatar;
    @BindView(R.id.txt_mechanic_name)
    MyriadTextView tvFullName;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tv_membership)
    TextView tvMembership;
    @BindView(R.id.txt_mechanic_view_count)
    MyriadTextView tvViewCount;
    @BindView(R.id.txt_mechanic_gender)
    HelveTextView tvGender;
    @BindView(R.id.txt_mechanic_birth)
    HelveTextView tvBirthday;
    @BindView(R.id.txt_mechanic_address)
    HelveTextView tvAddress;
    @BindView(R.id.txt_mechanic_phone)
    HelveTextView tvPhone;
    @BindView(R.id.txt_mechanic_mail)
    HelveTextView tvEmail;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.layout_avatar_bottom)
    LinearLayout layoutAvatarBottom;
    @BindView(R.id.scroll_view)
    TranslationNestedScrollView scrollView;

    @Override
    protected int getContentView() {
        return R.layout.scr_user_profile;
    }

    @Override
    protected void initView() {

        setupToolbar();

        // setTransitionName exists only from API 21 (Lollipop), so older devices skip naming the
        // avatar for the shared element transition.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            avatar.setTransitionName(getString(R.string.trans_avatar_engineer));
        }
        // Gives the scroll view the avatar and the card, together with the two size dimensions
        // converted to pixels from dimens resources.
        scrollView.setViewChild(avatar, cardView,
                getResources().getDimensionPixelSize(R.dimen.mechanic_avatar_size),
                getResources().getDimensionPixelSize(R.dimen.mechanic_avatar_layout_height));

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red, R.color.green, R.color.yellow);
        // Disabled so the user cannot pull to refresh; setRefreshing still shows the spinner while
        // loading.
        swipeRefreshLayout.setEnabled(false);

        if (getIntent().getExtras() != null) {
            // A missing user_id reads as 0, and only ids above 0 start a fetch, so without one the
            // screen keeps its empty fields.
            int userId = getIntent().getIntExtra("user_id", 0);
            String avatarUrl = getIntent().getStringExtra("avatar");
            // Drawing the passed avatar before the request shows the image right away; setUser
            // later replaces it with the fetched URL or the launcher icon.
            if (!StringUtil.isEmpty(avatarUrl)) {
                ImageUtil.loadImage(this, avatarUrl, avatar, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
            }

            if (userId > 0) {
                getPresenter().getProfile(userId);
            }
        }
    }

    private void setupToolbar() {
        tvTitle.setText(R.string.mechanic_profile_title);

        // setSupportActionBar must come first so that getSupportActionBar below returns this
        // toolbar; the empty title leaves tvTitle as the only visible heading.
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow acts like the back button, and the event still goes on to the
            // superclass afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return UserProfilePresenter.class;
    }

    @Override
    public void onLoading() {
        super.onLoading();
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onLoadDone() {
        super.onLoadDone();
        // Posted to the UI thread because the presenter may call this from its network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void updateProfile(User user) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null user leaves the current fields unchanged.
                if (user != null) setUser(user);
            }
        });
    }

    private void setUser(User engineer) {
        if (engineer != null) {
            if (!StringUtil.isEmpty(engineer.getAvatarUrl())) {
                ImageUtil.loadImage(UserProfileAvt.this, engineer.getAvatarUrl(), avatar, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
            } else {
                avatar.setImageResource(R.mipmap.ic_launcher);
            }

            tvFullName.setText(engineer.getFullname());
            // Gender 0 reads as male and every other value as female, e.g. both 1 and 2 show
            // female.
            String gender = (engineer.getGender() == 0) ? getString(R.string.male) : getString(R.string.female);
            tvGender.setText(gender);
            tvBirthday.setText(StringUtil.appDate(engineer.getBirthday()));
            tvAddress.setText(engineer.getAddress());
            tvEmail.setText(engineer.getEmail());
            tvPhone.setText(engineer.getPhone());
            tvMembership.setText(String.format(getString(R.string.rank_format), engineer.getMembership_name()));

            // Rating and count both default to 0 when the user has no rating object; the int cast
            // drops any fractional part, so a result of 4.7 becomes 4.0.
            float rating = 0;
            int view = 0;
            if (engineer.getRating() != null) {
                rating = (int) engineer.getRating().getResult();
            }

            if (engineer.getRating() != null) {
                view = engineer.getRating().getTotal();
            }

            ratingBar.setRating(rating);

            // The count shown comes from the rating's total, passed as a string into the
            // mechanic_view_count format.
            tvViewCount.setText(getString(R.string.mechanic_view_count, String.valueOf(view)));
        }
    }
}
