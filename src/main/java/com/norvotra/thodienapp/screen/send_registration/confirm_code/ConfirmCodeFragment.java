/*
 * Shows a field for the verification code and, on Next, hands the trimmed code and the host
 * activity's stored registration parameters to the presenter, while Back returns the host to the
 * registration form. On success the returned token is stored on the host activity before it moves
 * on to the invite step, so the later invite screen can read it back. A failure with a non-empty
 * message is shown in an alert.
 */
package com.norvotra.thodienapp.screen.send_registration.confirm_code;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.mvp.fragment.MVPFragment;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.HelveEdittext;
import com.norvotra.thodienapp.screen.send_registration.SendRegistrationActivity;

import java.util.SortedMap;

public class ConfirmCodeFragment extends MVPFragment<ConfirmCodeContact.PresenterViewOps> implements
        ConfirmCodeContact.ViewOps {

    @BindView(R.id.tv_code)
    HelveEdittext tvCode;

    @Override
    public void getArgs(Bundle argument) {

    }

    @Override
    public int getContentView() {
        return R.layout.frag_confirm_code;
    }

    @Override
    public void initView(View view) {
        CommonUtil.dismissSoftKeyboard(view, getActivityReference());
    }

    @Override
    protected Class<? extends FragmentPresenter> onRegisterPresenter() {
        return ConfirmCodePresenter.class;
    }

    @OnClick({R.id.btn_back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                try {
                    // The cast expects a SendRegistrationActivity host; if it throws, the
                    // exception is only printed and the click has no visible effect.
                    SendRegistrationActivity activity = (SendRegistrationActivity) getActivity();
                    activity.goToRegisterForm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_next:
                String code = tvCode.getText().toString().trim();
                // Because the text is trimmed first, a code made only of spaces reaches this check
                // as an empty string and no request is sent.
                if (StringUtil.isEmpty(code)) {
                    showError(getString(R.string.mess_verify_code_empty));
                    return;
                }
                try {
                    SendRegistrationActivity activity = (SendRegistrationActivity) getActivity();
                    SortedMap<String, String> params = activity.getmParams();
                    // Without stored parameters the click ends here: no request is sent and no
                    // message is shown.
                    if (params != null){
                        getPresenter().register(code, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onRegisterSuccess(String token) {
        // Posted to the UI thread because the presenter calls this from its network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SendRegistrationActivity activity = (SendRegistrationActivity) getActivity();
                    // The token must be stored before goToInvite, because the invite screen reads
                    // it back through getmUpdateToken when Done is pressed.
                    activity.setmUpdateToken(token);
                    activity.goToInvite();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailed(String message) {
        if (!StringUtil.isEmpty(message))
            showAlertDialog(message);
    }
}
