/*
 * Hosts a three-step registration flow, showing one step fragment at a time in place of the
 * previous one and starting with the register form. The activity keeps one instance of each
 * fragment in a field and reuses it when the step is shown again. It also holds an update token
 * and a sorted parameter map behind public accessors, so other code can share them across steps.
 * Leaving the screen, by the back key or the toolbar arrow, first asks for confirmation.
 */
package com.norvotra.thodienapp.screen.send_registration;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.screen.send_registration.confirm_code.ConfirmCodeFragment;
import com.norvotra.thodienapp.screen.send_registration.invite_friend.InviteFriendFragment;
import com.norvotra.thodienapp.screen.send_registration.register_form.RegisterFormFragment;

import java.util.SortedMap;

public class SendRegistrationActivity extends MVPActivity<SendRegistrationContact.PresenterViewOps> {

    private static final String TAG = SendRegistrationActivity.class.getSimpleName();

    @BindView(R.id.root_view)
    View mRootView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_title)
    TextView mHeaderText;

    private RegisterFormFragment mRegisterFormFragment;
    private ConfirmCodeFragment mConfirmCodeFragment;
    private InviteFriendFragment mInviteFriendFragment;
    private String mUpdateToken;
    private SortedMap<String, String> mParams;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar arrow goes through the same confirmation as the back key. The superclass
            // handler is still called afterwards.
            case android.R.id.home: {
                onBackPressed();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getContentView() {
        return R.layout.scr_send_registration;
    }

    @Override
    protected void initView() {
        CommonUtil.dismissSoftKeyboard(mRootView, this);
        setSupportActionBar(mToolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.register_back);
        mHeaderText.setText(R.string.send_registration_title);

        // The flow always begins at the register form when the view is set up.
        goToRegisterForm();
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return SendRegistrationPresenter.class;
    }

    public void goToRegisterForm() {
        // Each step sets its own background: cyan behind the form, white behind the later steps.
        mRootView.setBackgroundColor(ContextCompat.getColor(this, R.color.cyan));

        // Created only on the first visit. Later visits replace in the same instance, so any state
        // it keeps is still there.
        if (mRegisterFormFragment == null) {
            mRegisterFormFragment = new RegisterFormFragment();
        }
        replaceFragment(mRegisterFormFragment, false);
    }

    public void goToConfirmCode() {
        mRootView.setBackgroundColor(Color.WHITE);
        if (mConfirmCodeFragment == null) {
            mConfirmCodeFragment = new ConfirmCodeFragment();
        }
        replaceFragment(mConfirmCodeFragment, false);
    }
    public void goToInvite() {
        mRootView.setBackgroundColor(Color.WHITE);
        if (mInviteFriendFragment == null) {
            mInviteFriendFragment = new InviteFriendFragment();
        }
        replaceFragment(mInviteFriendFragment, false);
    }

    /**
     * Token and params are plain holders with no checks. Both stay null until their setter is
     * called.
     */
    public String getmUpdateToken() {
        return mUpdateToken;
    }

    public void setmUpdateToken(String mUpdateToken) {
        this.mUpdateToken = mUpdateToken;
    }

    public SortedMap<String, String> getmParams() {
        return mParams;
    }

    public void setmParams(SortedMap<String, String> mParams) {
        this.mParams = mParams;
    }
    @Override
    public void onBackPressed() {
        // The system back action runs only after the user confirms. Choosing no does nothing and
        // keeps the current step.
        showConfirmDialog(getString(R.string.notice), getString(R.string.registration_back_confirm), getString(R.string.yes), getString(R.string.no), new BaseDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                // Calls the superclass directly, because calling this class's onBackPressed would
                // show the dialog again.
                SendRegistrationActivity.super.onBackPressed();
            }
        }, new BaseDialog.OnNegativeClickListener() {
            @Override
            public void onNegativeClick() {

            }
        });
    }
}
