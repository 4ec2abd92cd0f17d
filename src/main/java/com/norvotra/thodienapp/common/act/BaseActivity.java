package com.norvotra.thodienapp.common.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.app.CustomApplication;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.dialog.LoadingDialog;
import com.norvotra.thodienapp.common.dialog.MessageDialog;
import com.norvotra.thodienapp.common.dialog.ToastPopup;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;
import com.norvotra.thodienapp.common.util.PrefUtil;

/**
 * Base of every screen: builds the content view from getContentView, binds its views, runs
 * initView, and offers the messages, dialogs, loading indicator and fragment swaps that the
 * screens and their presenters use. The resumed screen is the application's current activity.
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityViewOps {

    private LoadingDialog mLoadingDialog;
    private MessageDialog mMessageDialog;

    protected abstract int getContentView();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (((CustomApplication) getApplication()).getMvpActivity() == this) {
            setActivity(null);
        }
        super.onDestroy();
    }

    public void setActivity(BaseActivity activity) {
        ((CustomApplication) getApplication()).setMvpActivity(activity);
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void showError(String msg) {
        ToastPopup.makeText(this, msg, ToastPopup.ToastType.ERROR);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isAdded()) return;
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) return;
        mLoadingDialog = LoadingDialog.newInstance();
        mLoadingDialog.show(getSupportFragmentManager(), LoadingDialog.class.getSimpleName());
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissAllowingStateLoss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void showProgressbar() {
        showLoadingDialog();
    }

    @Override
    public void hideProgressbar() {
        hideLoadingDialog();
    }

    @Override
    public void onLoading() {
        showLoadingDialog();
    }

    @Override
    public void onLoadDone() {
        hideLoadingDialog();
    }

    @Override
    public void replaceFragment(Fragment fragment, boolean isBack) {
        replaceFragment(getSupportFragmentManager(), fragment, R.id.main_layout, isBack);
    }

    @Override
    public void replaceFragment(Fragment fragment, int containerView, boolean isBack) {
        replaceFragment(getSupportFragmentManager(), fragment, containerView, isBack);
    }

    @Override
    public void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerView, boolean isBack) {
        replaceFragment(fragmentManager, fragment, containerView, isBack, 0, 0, 0, 0);
    }

    @Override
    public void replaceFragment(FragmentManager fragmentManager, Fragment fragment, boolean isBack, int enterAnim, int exitAnim, int popEnter, int popExit) {
        replaceFragment(fragmentManager, fragment, R.id.main_layout, isBack, enterAnim, exitAnim, popEnter, popExit);
    }

    @Override
    public void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerView, boolean isBack, int enterAnim, int exitAnim, int popEnter, int popExit) {
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim, popEnter, popExit);
        commit(transaction, fragment, containerView, isBack);
    }

    @Override
    public void replaceFragment(FragmentManager supportFragmentManager, Fragment fragment, int resId, boolean isBack, View view, String sTransitionName) {
        FragmentTransaction transaction = supportFragmentManager.beginTransaction()
                .addSharedElement(view, sTransitionName);
        commit(transaction, fragment, resId, isBack);
    }

    private void commit(FragmentTransaction transaction, Fragment fragment, int containerView, boolean isBack) {
        String tag = fragment.getClass().getSimpleName();
        transaction.replace(containerView, fragment, tag);
        if (isBack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showAlertDialog(String text) {
        showAlertDialog("", text, getString(R.string.ok), null);
    }

    @Override
    public void showAlertDialog(String title, String text, String buttonTilte, BaseDialog.OnPositiveClickListener click) {
        showMessageDialog(MessageDialog.newInstance(title, text, buttonTilte, null), click, null);
    }

    @Override
    public void showConfirmDialog(String title, String text, String ok, String cancel, BaseDialog.OnPositiveClickListener click, BaseDialog.OnNegativeClickListener dismiss) {
        showMessageDialog(MessageDialog.newInstance(title, text, ok, cancel), click, dismiss);
    }

    private void showMessageDialog(MessageDialog dialog, BaseDialog.OnPositiveClickListener click, BaseDialog.OnNegativeClickListener dismiss) {
        if (isFinishing()) return;
        dissmissDialog();
        dialog.setmOnPositiveClickListener(click);
        dialog.setmOnNegativeClickListener(dismiss);
        mMessageDialog = dialog;
        getSupportFragmentManager().beginTransaction()
                .add(dialog, MessageDialog.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public void dissmissDialog() {
        if (mMessageDialog != null) {
            mMessageDialog.dismissAllowingStateLoss();
            mMessageDialog = null;
        }
    }

    /**
     * The server refused the stored token: the login is dropped and the app starts again from
     * its launcher screen.
     */
    @Override
    public void userErrorToken() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrefUtil.logout(BaseActivity.this);
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    @Override
    public void onBalanceRunOut(String messageWallet) {
        showAlertDialog(messageWallet);
    }
}
