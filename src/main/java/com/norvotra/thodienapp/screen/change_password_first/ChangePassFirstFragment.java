/*
 * Screen where a user sets a new password on first login, before entering the app. newInstance
 * stores the login EngineerResponse in a field, and every action below is skipped while that field
 * is null. The button validates the two fields and passes the new password and the response's
 * access token to ChangePassFirstPresenter. The presenter calls back onChangePassSuccess or
 * onFailed. Only on success are the access token and the user, as JSON, saved to preferences
 * before HomeActivity opens, so the login is stored only after the server accepts the new
 * password.
 */
package com.norvotra.thodienapp.screen.change_password_first;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.mvp.fragment.MVPFragment;
import com.norvotra.thodienapp.common.service.response.EngineerResponse;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.HelveEdittext;
import com.norvotra.thodienapp.common.view.HelveTextView;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.google.gson.Gson;

public class ChangePassFirstFragment extends MVPFragment<ChangePassFirstContact.PresenterViewOps> implements ChangePassFirstContact.ViewOps {
    @BindView(R.id.tv_message)
    HelveTextView tvMessage;
    @BindView(R.id.tv_new_pass)
    HelveEdittext tvNewPass;
    @BindView(R.id.tv_pass)
    HelveEdittext tvPass;

    private static final String ARG_ENGINEER_RESPONSE = "arg_engineer_response";

    private EngineerResponse mEngineerResponse;

    public static ChangePassFirstFragment newInstance(EngineerResponse engineerResponse) {
        ChangePassFirstFragment fragment = new ChangePassFirstFragment();
        fragment.mEngineerResponse = engineerResponse;
        if (engineerResponse != null) {
            Bundle args = new Bundle();
            args.putString(ARG_ENGINEER_RESPONSE, new Gson().toJson(engineerResponse));
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * The response given to newInstance is read back from the bundle when the fragment is rebuilt.
     */
    @Override
    public void getArgs(Bundle bundle) {
        if (mEngineerResponse == null && bundle != null) {
            String json = bundle.getString(ARG_ENGINEER_RESPONSE);
            if (json != null) {
                mEngineerResponse = new Gson().fromJson(json, EngineerResponse.class);
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.frag_change_pass_first;
    }

    @Override
    public void initView(View view) {
        if (mEngineerResponse != null && mEngineerResponse.getUser() != null) {
            // The user's full name is placed into the greeting's format string.
            tvMessage.setText(String.format(getString(R.string.enter_new_password_first_time), mEngineerResponse.getUser().getFullName()));
        }
    }

    @Override
    protected Class<? extends FragmentPresenter> onRegisterPresenter() {
        return ChangePassFirstPresenter.class;
    }

    /**
     * The first field is the new password and the second its confirmation; the token comes from
     * the login response, not from preferences.
     */
    @OnClick(R.id.btn_change_pass)
    public void onViewClicked() {
        if (mEngineerResponse != null) {
            String newPass = tvNewPass.getText().toString().trim();
            String pass = tvPass.getText().toString().trim();

            if (validate(newPass, pass)) {
                getPresenter().changePassFirstTime(newPass, mEngineerResponse.getAccessToken());
            }
        }
    }

    /**
     * Same rules as the normal change screen, without an old password. For example, "abcd1234"
     * typed twice passes, "abc123" fails the 8 to 15 length check, and "abcd1234" with "abcd1235"
     * fails the match check.
     */
    private boolean validate(String newPass, String confirmPass) {
        boolean status = false;

        if (StringUtil.isEmpty(newPass)) {
            showError(getString(R.string.forgot_password_new_password_empty));
        } else if (!(newPass.length() >= 8 && newPass.length() <= 15)) {
            showError(getString(R.string.error_register_password_invalid));
        } else if (StringUtil.isEmpty(confirmPass)) {
            showError(getString(R.string.forgot_password_confirm_password_empty));
        } else if (!newPass.equals(confirmPass)) {
            showError(getString(R.string.error_register_confirm_password));
        } else {
            status = true;
        }

        return status;
    }

    @Override
    public void onChangePassSuccess() {
        if (mEngineerResponse != null) {
            // The presenter calls this from its network callback, so saving and navigation are
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PrefUtil.saveAccessToken(getActivityContext(), mEngineerResponse.getAccessToken());
                    PrefUtil.saveLoginUser(getActivityContext(), new Gson().toJson(mEngineerResponse.getUser()));
                    goToHome();
                }
            });
        }
    }

    @Override
    public void onFailed(String errorMess) {
        // A null or empty server message shows nothing at all.
        if (!StringUtil.isEmpty(errorMess)) {
            showAlertDialog(errorMess);
        }
    }

    private void goToHome() {
        Intent intent = new Intent(getActivityContext(), HomeActivity.class);
        // CLEAR_TASK with NEW_TASK removes this screen from the back stack, so Back from
        // HomeActivity cannot return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
