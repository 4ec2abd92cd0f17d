/*
 * Final registration step, where the user may enter an invite code. Done sends the code with the
 * update token that the previous step stored on the host activity; an empty field closes the
 * activity without a request. Success closes the activity, and failure asks whether to retry,
 * closing it only if the user declines.
 */
package com.norvotra.thodienapp.screen.send_registration.invite_friend;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.mvp.fragment.MVPFragment;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.screen.send_registration.SendRegistrationActivity;

public class InviteFriendFragment extends MVPFragment<InviteFriendContact.PresenterViewOps> implements
        InviteFriendContact.ViewOps {
    @BindView(R.id.tv_code)
    EditText tvCode;

    @Override
    public void getArgs(Bundle argument) {

    }

    @Override
    public int getContentView() {
        return R.layout.frag_invite_friend;
    }

    @Override
    public void initView(View view) {
        CommonUtil.dismissSoftKeyboard(view, getActivityReference());
        StringUtil.filterSpace(tvCode);
    }

    @Override
    protected Class<? extends FragmentPresenter> onRegisterPresenter() {
        return InviteFriendPresenter.class;
    }

    @OnClick(R.id.btn_done)
    public void onClickDone() {
        String code = tvCode.getText().toString().trim();
        String token = ((SendRegistrationActivity) getActivity()).getmUpdateToken();

        // Leaving the field empty skips the invitation, so the invite code is optional and Done
        // simply ends the flow.
        if (!StringUtil.isEmpty(code)) {
            getPresenter().updateInviteCode(token, code);
        } else {
            getActivityReference().finish();
        }
    }

    @Override
    public void onUpdateSuccess() {
        // Posted to the UI thread because the presenter calls this from its network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getActivityReference().finish();
            }
        });

    }

    @Override
    public void onUpdateFailed(String message) {
        showConfirmDialog(getString(R.string.notice),
                getString(R.string.update_invitation_failed, message),
                getString(R.string.yes),
                getString(R.string.no),
                new BaseDialog.OnPositiveClickListener() {
                    // Does nothing, so the screen stays open and the user can edit the code and
                    // press Done again.
                    @Override
                    public void onPositiveClick() {
                    }
                },
                new BaseDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick() {
                        // Declining ends the flow without applying the invite code.
                        getActivityReference().finish();
                    }
                });
    }
}
