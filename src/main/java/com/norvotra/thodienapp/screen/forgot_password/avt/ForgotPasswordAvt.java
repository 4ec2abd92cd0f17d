/*
 * Drives a three-step password reset screen. Step one sends the trimmed phone number to
 * forgetPassword, step two sends that number with the entered code to verifyCode, and step three
 * sends the number, new password and code to resetPassword. setStep shows or hides each step's
 * layout and tracks the visible one in mCurrentStep, and a step advances only on a successful
 * server reply. Each network callback parses the JSON with Gson before switching to runOnUiThread,
 * where it hides the loading dialog and updates views. Steps two and three read the phone field
 * again, so it must still hold the value used in step one.
 */
package com.norvotra.thodienapp.screen.forgot_password.avt;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.act.BaseActivity;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.BaseResponse;
import com.norvotra.thodienapp.common.service.response.EngineerResponse;
import com.norvotra.thodienapp.common.service.response.MessageResponse;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;

public class ForgotPasswordAvt extends BaseActivity {

    /**
     * STEP_1 and STEP_2 share the same title text, so moving between the first two steps leaves
     * the header unchanged.
     */
    private static final String STEP_1_TITLE = "Quên mật khẩu";
    private static final String STEP_2_TITLE = "Quên mật khẩu";
    private static final String STEP_3_TITLE = "Nhập mật khẩu mới";

    @BindView(R.id.step_1_button_confirm)
    protected TextView mButtonConfirm;
    @BindView(R.id.forgot_password_text_title)
    protected TextView mTextTitle;
    @BindView(R.id.step_2_button_next)
    protected LinearLayout mButtonNext;
    @BindView(R.id.forgot_password_button_back)
    protected ImageView mHeaderButtonBack;
    @BindView(R.id.main_layout)
    protected View mRootView;
    @BindView(R.id.forgot_ext_email)
    protected EditText mPhoneNumberExt;
    @BindView(R.id.txt_username)
    protected TextView mUsername;
    @BindView(R.id.forgot_step_3_confirm_password)
    protected EditText mConfirmPasswordExt;
    @BindView(R.id.forgot_step_3_new_password)
    protected EditText mNewPasswordExt;
    @BindView(R.id.forgot_ext_code)
    protected EditText mCodeExt;

    /**
     * Step whose layout is currently visible. setStep reads it to decide which layout to hide, so
     * it must be set before the first setStep call.
     */
    private Step mCurrentStep;

    @Override
    public int getContentView() {
        return R.layout.scr_forgot_password;
    }

    @Override
    public void initView() {
        CommonUtil.dismissSoftKeyboard(mRootView, this);
        StringUtil.filterSpace(mPhoneNumberExt);
        // Because mCurrentStep already equals STEP_1, the setStep call below returns at its first
        // check and changes no views or title. The layout's own initial visibility decides what is
        // shown.
        mCurrentStep = Step.STEP_1;
        setStep(Step.STEP_1);
    }

    /**
     * Returns false and shows one error when the phone number is empty. No format or length check
     * is made here.
     */
    private boolean validateStep1(String phoneNumber) {
        boolean isValid = true;
        if (StringUtil.isEmpty(phoneNumber)) {
            isValid = false;
            showError(getString(R.string.error_register_phone_empty));
        }
        return isValid;
    }

    @OnClick(R.id.step_1_button_confirm)
    protected void onClickButtonConfirm() {
        if (!CommonUtil.hasConnected(this)) {
            showError(getString(R.string.mess_network_error));
            return;
        }
        // Trimmed before validation, so input made only of spaces counts as empty.
        final String phoneNumber = mPhoneNumberExt.getText().toString().trim();
        if (!validateStep1(phoneNumber)) {
            return;
        }
        showLoadingDialog();
        new APIService(getApplicationContext()).forgetPassword(phoneNumber, new ICallBack() {
            @Override
            public void onResponse(String result) {
                // Parsed before switching threads. Only the view updates below run on the UI
                // thread.
                final EngineerResponse baseResponse = new Gson().fromJson(result, EngineerResponse.class);
                ForgotPasswordAvt.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        // A null parse result, such as from an empty body, only dismisses the
                        // dialog with no message, leaving the user on step one.
                        if (baseResponse == null) {
                            return;
                        }
                        if (baseResponse.isSuccess()) {
                            // The username is shown only when the reply carries a user, but step
                            // two is entered either way.
                            if (baseResponse.getUser() != null) {
                                mUsername.setText(baseResponse.getUser().getUsername());
                            }
                            setStep(Step.STEP_2);
                        } else {
                            baseResponse.showError(ForgotPasswordAvt.this);
                        }
                    }
                });
            }

            @Override
            public void onErrorToken() {
                userErrorToken();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // After the parent handling runs, only the dialog is hidden and the step stays
                // unchanged.
                super.onFailure(call, e);
                ForgotPasswordAvt.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * Only checks that the code is non-empty. Whether it is correct is decided by the server reply
     * in checkResetCode.
     */
    private boolean validateStep2(String code) {
        boolean isValid = true;
        if (StringUtil.isEmpty(code)) {
            isValid = false;
            showError(getString(R.string.error_register_confirm_code_empty));
        }
        return isValid;
    }

    private void checkResetCode(String code) {
        if (!CommonUtil.hasConnected(this)) {
            showError(this.getString(R.string.mess_network_error));
            return;
        }
        // The phone number is read again from the step-one field rather than stored, so any edit
        // made there after step one changes what is sent.
        String phoneNumber = mPhoneNumberExt.getText().toString().trim();
        showLoadingDialog();
        new APIService(getApplicationContext()).verifyCode(phoneNumber, code, new ICallBack() {
            @Override
            public void onResponse(String result) {
                final BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
                ForgotPasswordAvt.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        if (baseResponse == null) {
                            return;
                        }
                        if (baseResponse.isSuccess()) {
                            setStep(Step.STEP_3);
                        } else {
                            baseResponse.showError(ForgotPasswordAvt.this);
                        }
                    }
                });
            }

            @Override
            public void onErrorToken() {
                userErrorToken();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                ForgotPasswordAvt.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * Emptiness is checked here, before checkResetCode, which itself checks only connectivity.
     */
    @OnClick(R.id.step_2_button_next)
    protected void onClickButtonNext() {
        String code = mCodeExt.getText().toString().trim();
        if (!validateStep2(code)) {
            return;
        }
        checkResetCode(code);
    }

    @OnClick(R.id.forgot_password_button_back)
    protected void onClickButtonBack() {
        finish();
    }

    /**
     * Returns to step one without clearing the code field. Whatever that field holds is sent again
     * by step three.
     */
    @OnClick(R.id.step_2_button_back)
    protected void onClickButtonBackInStep2() {
        setStep(Step.STEP_1);
    }

    /**
     * Checks run in order and stop at the first failure, so only one error is shown. Length is
     * counted after trimming: 'abc12345' (8 chars) passes, 'abc1234' (7) fails, and any 16-char
     * password fails. Equality with the confirmation is checked last.
     */
    private boolean validateStep3(String newPassword, String confirmPassword) {
        boolean isValid = true;
        if (StringUtil.isEmpty(newPassword)) {
            isValid = false;
            showError(getString(R.string.forgot_password_new_password_empty));
        } else if (newPassword.length() < 8 || newPassword.length() > 15) {
            isValid = false;
            showError(getString(R.string.error_register_password_invalid));
        } else if (StringUtil.isEmpty(confirmPassword)) {
            isValid = false;
            showError(getString(R.string.forgot_password_confirm_password_empty));
        } else if (!newPassword.equals(confirmPassword)) {
            isValid = false;
            showError(getString(R.string.error_register_confirm_password));
        }
        return isValid;
    }

    @OnClick(R.id.forgot_password_step_3_button_change_password)
    protected void onClickButtonChangePassword() {
        if (!CommonUtil.hasConnected(this)) {
            showError(this.getString(R.string.mess_network_error));
            return;
        }
        String phoneNumber = mPhoneNumberExt.getText().toString().trim();
        // The code from step two is sent again with the new password, so this step relies on the
        // code field still holding the value verified in step two.
        String code = mCodeExt.getText().toString().trim();
        String newPassword = mNewPasswordExt.getText().toString().trim();
        String confirmPassword = mConfirmPasswordExt.getText().toString().trim();
        if (!validateStep3(newPassword, confirmPassword)) {
            return;
        }
        showLoadingDialog();
        new APIService(getApplicationContext()).resetPassword(phoneNumber, newPassword, code, new ICallBack() {

            @Override
            public void onResponse(String result) {
                MessageResponse parsed;
                // A malformed reply is caught here and treated like an empty one, so the user sees
                // the generic failure message.
                try {
                    parsed = new Gson().fromJson(result, MessageResponse.class);
                } catch (JsonParseException ex) {
                    parsed = null;
                }
                final MessageResponse userResponse = parsed;
                ForgotPasswordAvt.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        if (userResponse == null) {
                            showError(ForgotPasswordAvt.this.getString(R.string.change_password_fail));
                            return;
                        }
                        // On success the server's message is shown as a toast and the screen
                        // closes, ending the flow.
                        if (userResponse.isSuccess()) {
                            showToast(userResponse.getSuccessMessage());
                            finish();
                        } else {
                            userResponse.showError(ForgotPasswordAvt.this);
                        }
                    }
                });
            }

            @Override
            public void onErrorToken() {
                userErrorToken();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // This failure path shows a message before hiding the dialog, while the step-one
                // and step-two failure paths only hide the dialog.
                ForgotPasswordAvt.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showError(ForgotPasswordAvt.this.getString(R.string.change_password_fail));
                        hideLoadingDialog();
                    }
                });
                super.onFailure(call, e);
            }
        });
    }

    /**
     * Swaps visibility between the current and new step layouts and updates the title. Does
     * nothing when the step is unchanged or no current step is set.
     */
    private void setStep(Step newStep) {
        if (mCurrentStep == newStep || mCurrentStep == null) {
            return;
        }
        findViewById(mCurrentStep.getView()).setVisibility(View.GONE);
        findViewById(newStep.getView()).setVisibility(View.VISIBLE);
        mTextTitle.setText(newStep.getTitle());
        mCurrentStep = newStep;
    }

    /**
     * Each constant pairs a step's container view id with the header title shown while that step
     * is visible.
     */
    public enum Step {
        STEP_1(R.id.step_1, STEP_1_TITLE), STEP_2(R.id.step_2, STEP_2_TITLE), STEP_3(R.id.step_3, STEP_3_TITLE);

        int view;
        String title;

        Step(int view, String title) {
            this.view = view;
            this.title = title;
        }

        public int getView() {
            return view;
        }

        public String getTitle() {
            return title;
        }
    }

}
