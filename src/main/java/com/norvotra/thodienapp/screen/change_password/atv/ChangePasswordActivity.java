/*
 * Lets a logged-in user change their password from the account screen. initView sets up the
 * toolbar, applies StringUtil.filterSpace to the three password fields and shows the stored
 * username. Tapping the button first checks connectivity and login state, then runs validate,
 * which stops at the first problem. It then shows a loading dialog and calls
 * APIService.changePassword with the stored access token and the old and new passwords. The reply
 * is parsed as an EngineerResponse inside the callback, and all dialogs and messages are posted to
 * the UI thread; on success a message dialog finishes the activity when its positive button is
 * pressed.
 */
package com.norvotra.thodienapp.screen.change_password.atv;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.act.BaseActivity;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.dialog.MessageDialog;
import com.norvotra.thodienapp.common.model.Engineer;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.EngineerResponse;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class ChangePasswordActivity extends BaseActivity{

    private static final String TAG = ChangePasswordActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mHeaderText;
    @BindView(R.id.txt_account_name)
    TextView mAccountText;
    @BindView(R.id.txt_current_password)
    EditText mCurrentPassText;
    @BindView(R.id.txt_new_password)
    EditText mNewPassText;
    @BindView(R.id.txt_confirm_password)
    EditText mConfirmPassText;
    @BindView(R.id.main_layout)
    protected View mChangePassView;

    /**
     * The toolbar's home arrow acts like the back key; the super call still runs for every item,
     * including home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getContentView() {
        return R.layout.src_change_password;
    }

    /**
     * setTitle("") keeps the toolbar's own title empty, so only mHeaderText shows the screen name.
     * If no user is stored, the account field keeps whatever the layout gives it.
     */
    @Override
    public void initView() {
        CommonUtil.dismissSoftKeyboard(mChangePassView, this);
        setSupportActionBar(mToolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.register_back);
        mHeaderText.setText(R.string.change_password);
        StringUtil.filterSpace(mCurrentPassText);
        StringUtil.filterSpace(mNewPassText);
        StringUtil.filterSpace(mConfirmPassText);

        Engineer user = PrefUtil.getLoginUser(this);
        if (user != null) {
            mAccountText.setText(user.getUsername());
        }
    }

    /**
     * Checks run in a fixed order and only the first failing message is shown. The old password
     * only has to be non-empty. The new one must be 8 to 15 characters inclusive, so 7 fails, 8
     * and 15 pass and 16 fails. The confirmation must match exactly and case-sensitively.
     */
    private boolean validate(String oldPass, String password, String confirmPass) {
        boolean status = false;

        if (StringUtil.isEmpty(oldPass)) {
            showError(getString(R.string.error_register_password_empty));
        } else if (StringUtil.isEmpty(password)) {
            showError(getString(R.string.forgot_password_new_password_empty));
        } else if (!(password.length() >= 8 && password.length() <= 15)) {
            showError(getString(R.string.error_register_password_invalid));
        } else if (StringUtil.isEmpty(confirmPass)) {
            showError(getString(R.string.forgot_password_confirm_password_empty));
        } else if (!password.equals(confirmPass)) {
            showError(getString(R.string.error_register_confirm_password));
        } else {
            status = true;
        }

        return status;
    }

    /**
     * Without a connection only the network error is shown. When PrefUtil.isLogin is false, the
     * method does nothing and shows no message.
     */
    @OnClick(R.id.btn_change_pass)
    protected void changePass() {
        if (CommonUtil.hasConnected(this)) {
            final String token = PrefUtil.getAccessToken(this);

            if (PrefUtil.isLogin(this)) {
                // Values are trimmed before they are validated and sent, so surrounding whitespace
                // never reaches the length check or the server.
                final String oldPass = mCurrentPassText.getText().toString().trim();
                final String password = mNewPassText.getText().toString().trim();
                final String confirmPass = mConfirmPassText.getText().toString().trim();

                if (validate(oldPass, password, confirmPass)) {
                    showLoadingDialog();
                    APIService apiService = new APIService(getApplicationContext());
                    apiService.changePassword(token, oldPass, password, new ICallBack() {
                        @Override
                        public void onResponse(final String json) {
                            hideLoadingDialog();
                            // Gson returns null for a null or empty body, and that case falls
                            // through to the generic failure message below.
                            final EngineerResponse userResponse = new Gson().fromJson(json, EngineerResponse.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (userResponse != null) {
                                        if (userResponse.isSuccess()) {
                                            // The success dialog ends this screen only when its
                                            // positive button is pressed, not when the dialog
                                            // first appears.
                                            MessageDialog messageDialog = MessageDialog.newInstance(getString(R.string.change_password_success));
                                            messageDialog.setmOnPositiveClickListener(new BaseDialog.OnPositiveClickListener() {
                                                @Override
                                                public void onPositiveClick() {
                                                    finish();
                                                }
                                            });
                                            messageDialog.show(getSupportFragmentManager(), messageDialog.getClass().getSimpleName());
                                        } else {
                                            // A response that parses but reports failure shows its
                                            // own error through EngineerResponse.showError.
                                            userResponse.showError(ChangePasswordActivity.this);
                                        }
                                    } else {
                                        showError(getString(R.string.change_password_fail));
                                    }
                                }
                            });
                        }

                        @Override
                        public void onErrorToken() {
                            // Token errors are handed to BaseActivity's userErrorToken rather than
                            // shown as a change-password failure.
                            userErrorToken();
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Network or IO failures hide the loading dialog and show the same
                            // generic failure message used for an unparseable reply.
                            hideLoadingDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showError(getString(R.string.change_password_fail));
                                }
                            });
                            super.onFailure(call, e);
                        }
                    });
                }
            }
        } else {
            showError(getString(R.string.mess_network_error));
        }
    }
}
