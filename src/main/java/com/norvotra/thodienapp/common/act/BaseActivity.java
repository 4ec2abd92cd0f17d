/*
 * Gives every screen the view operations its presenter calls through ActivityViewOps, and
 * registers the resumed screen with the application. Calls may come from network threads, so each
 * method that touches views or fragments hops to the UI thread first. The two dialog fields track
 * at most one loading dialog and one message dialog per screen, so a later call can reuse or close
 * them. The top-up path runs checkBalance or onBalanceRunOut, then the amount dialog, then
 * requestChargeBalance, which opens the payment screen on success.
 */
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
import okhttp3.Call;

import java.io.IOException;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.app.CustomApplication;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.dialog.ChargeBalanceDialog;
import com.norvotra.thodienapp.common.dialog.LoadingDialog;
import com.norvotra.thodienapp.common.dialog.MessageDialog;
import com.norvotra.thodienapp.common.dialog.ToastPopup;
import com.norvotra.thodienapp.common.dialog.firework.FireWorkDialog;
import com.norvotra.thodienapp.common.model.Engineer;
import com.norvotra.thodienapp.common.model.User;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.RequestPaymentResponse;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.screen.charge_balance.ChargeBalanceAct;
import com.google.gson.Gson;

/**
 * Base of every screen: builds the content view from getContentView, binds its views, runs
 * initView, and offers the messages, dialogs, loading indicator and fragment swaps that the
 * screens and their presenters use. The resumed screen is the application's current activity.
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityViewOps {

    /**
     * Non-null exactly while a loading dialog shown here is up; set and cleared only on the UI
     * thread.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * The message dialog on screen, if any; a new one dismisses it first, so alerts do not stack.
     */
    private MessageDialog mMessageDialog;

    protected abstract int getContentView();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views exist only after setContentView, ButterKnife can bind them only
        // then, and initView may use the bound fields.
        setContentView(getContentView());
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume claims the application's current-activity slot, so returning to a screen
        // makes it current again.
        setActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The next screen resumes before this one is destroyed and has already claimed the slot;
        // clearing only when it still holds this screen keeps the newer one registered.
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

    /*
     * Presenters call the methods below from their server callbacks, off the UI thread, so each
     * does its work on the UI thread.
     */

    @Override
    public void showError(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastPopup.makeText(BaseActivity.this, msg, ToastPopup.ToastType.ERROR);
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second show while one is up does nothing, so nested loads share one dialog and
                // a single hide closes it.
                if (mLoadingDialog != null) return;
                // Showing a DialogFragment after the state is saved throws, and a finishing screen
                // gets no dialog; in both cases the call is dropped and the field stays null.
                if (isFinishing() || getSupportFragmentManager().isStateSaved()) return;
                mLoadingDialog = LoadingDialog.newInstance();
                mLoadingDialog.show(getSupportFragmentManager(), LoadingDialog.class.getSimpleName());
            }
        });
    }

    public void hideLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null) {
                    // Allowing state loss lets a hide that arrives after onSaveInstanceState still
                    // close it; nulling the field lets the next show create a new one.
                    mLoadingDialog.dismissAllowingStateLoss();
                    mLoadingDialog = null;
                }
            }
        });
    }

    @Override
    public void showProgressbar() {
        // The progress and loading calls of the interface are aliases for the same single dialog.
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
        // Containers default to main_layout, which every screen using these overloads must have in
        // its layout.
        replaceFragment(getSupportFragmentManager(), fragment, R.id.main_layout, isBack);
    }

    @Override
    public void replaceFragment(Fragment fragment, int containerView, boolean isBack) {
        replaceFragment(getSupportFragmentManager(), fragment, containerView, isBack);
    }

    @Override
    public void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerView, boolean isBack) {
        // Zero animation ids mean no custom animation.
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
        // The fragment's simple class name is both its tag and its back stack name, so fragments
        // of one class cannot be told apart by tag.
        String tag = fragment.getClass().getSimpleName();
        transaction.replace(containerView, fragment, tag);
        if (isBack) {
            // With isBack, Back pops this replace and restores the previous fragment; without it,
            // the old fragment is gone for good.
            transaction.addToBackStack(tag);
        }
        // A plain commit after the state is saved would throw; this one goes through, but it may
        // be lost if the screen is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showAlertDialog(String text) {
        // An empty title hides the title view in MessageDialog, and with no listener OK only
        // closes the dialog.
        showAlertDialog("", text, getString(R.string.ok), null);
    }

    @Override
    public void showAlertDialog(String title, String text, String buttonTilte, BaseDialog.OnPositiveClickListener click) {
        // A null cancel text leaves only the OK button.
        showMessageDialog(MessageDialog.newInstance(title, text, buttonTilte, null), click, null);
    }

    @Override
    public void showConfirmDialog(String title, String text, String ok, String cancel, BaseDialog.OnPositiveClickListener click, BaseDialog.OnNegativeClickListener dismiss) {
        showMessageDialog(MessageDialog.newInstance(title, text, ok, cancel), click, dismiss);
    }

    private void showMessageDialog(final MessageDialog dialog, final BaseDialog.OnPositiveClickListener click,
                                   final BaseDialog.OnNegativeClickListener dismiss) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing screen shows nothing, and the listeners will not run.
                if (isFinishing()) return;
                // This already runs on the UI thread, so runOnUiThread inside dissmissDialog runs
                // at once and the old dialog is closed before the field is reused.
                dissmissDialog();
                dialog.setmOnPositiveClickListener(click);
                dialog.setmOnNegativeClickListener(dismiss);
                mMessageDialog = dialog;
                // Added as a fragment tagged by class name, so the fragment manager restores it
                // with the screen.
                getSupportFragmentManager().beginTransaction()
                        .add(dialog, MessageDialog.class.getSimpleName())
                        .commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void dissmissDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMessageDialog != null) {
                    mMessageDialog.dismissAllowingStateLoss();
                    mMessageDialog = null;
                }
            }
        });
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
                // The stored login is cleared first, so the restarted app does not reuse it.
                PrefUtil.logout(BaseActivity.this);
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (intent != null) {
                    // NEW_TASK with CLEAR_TASK removes every screen of the task, so Back cannot
                    // return to one that still holds the refused token.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                // This screen finishes even when the package has no launch intent.
                finish();
            }
        });
    }

    /**
     * The wallet is too low for the job: the engineer is offered a top-up.
     */
    @Override
    public void onBalanceRunOut(final String messageWallet) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The positive button opens the amount choice with the default listener; cancel
                // just closes the dialog.
                showConfirmDialog(getString(R.string.notice), messageWallet, getString(R.string.charge_balance_online),
                        getString(R.string.cancel), new BaseDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                showOptionsChargeBalance(null);
                            }
                        }, null);
            }
        });
    }

    /**
     * After a balance change pushed by the server: below the minimum balance of the settings, the
     * engineer is told and offered a top-up.
     */
    public void checkBalance() {
        // Example: a minimum of 50000 and a balance of 30000 shows the notice with the minimum as
        // a price; a balance equal to the minimum shows nothing.
        long minBalance = PrefUtil.getMinBalance(this);
        if (PrefUtil.getCurrentBalance(this) < minBalance) {
            onBalanceRunOut(getString(R.string.mess_balance_run_out, StringUtil.getPriceVND(minBalance)));
        }
    }

    /**
     * Offers the top-up amounts. Without a listener of its own, the chosen amount goes to the
     * payment page.
     */
    public void showOptionsChargeBalance(ChargeBalanceDialog.OnSelectAmountListener listener) {
        // A caller's own listener replaces the payment flow entirely; requestChargeBalance runs
        // only when the listener is null.
        ChargeBalanceDialog.showOptionsDialog(getSupportFragmentManager(), listener != null ? listener
                : new ChargeBalanceDialog.OnSelectAmountListener() {
            @Override
            public void onSelectAmount(long amount) {
                requestChargeBalance(amount);
            }
        });
    }

    private void requestChargeBalance(final long amount) {
        // The loader stays up until the response or the failure hides it on the UI thread.
        showLoadingDialog();
        new APIService(this).requestChargeBalance(amount, new ICallBack() {
            @Override
            public void onResponse(String response) {
                // Parsed on the callback's thread; the result may be null, so both UI branches
                // test it before use.
                final RequestPaymentResponse payment = new Gson().fromJson(response, RequestPaymentResponse.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        // Success opens the payment page, and a refusal shows the server's
                        // message; with no parsed body, only the loader is hidden.
                        if (payment != null && payment.isSuccess()) {
                            Intent intent = new Intent(BaseActivity.this, ChargeBalanceAct.class);
                            intent.putExtra("payment_url", payment.getPaymentUrl());
                            intent.putExtra("amount", amount);
                            startActivity(intent);
                        } else if (payment != null) {
                            showError(payment.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onErrorToken() {
                // A refused token restarts the app through userErrorToken instead of showing an
                // error.
                userErrorToken();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every network failure ends the same way: the loader is hidden and one
                        // generic error is shown.
                        hideLoadingDialog();
                        showError(getString(R.string.mess_network_error));
                    }
                });
            }
        });
    }

    /**
     * A customer rated this engineer (push message).
     */
    public void showFireworkDialog(final User user, final String message, final int rate) {
        // Both overloads build a FireWorkDialog and share the UI-thread show below.
        showFireworkDialog(FireWorkDialog.newInstance(user, message, rate));
    }

    /**
     * A supporter accepted this engineer's invitation to the request (push message).
     */
    public void showFireworkDialog(final Engineer engineer, final int type, final int issueId) {
        showFireworkDialog(FireWorkDialog.newInstance(engineer, type));
    }

    private void showFireworkDialog(final FireWorkDialog dialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Firework dialogs are not tracked in mMessageDialog, so they can stack with
                // alerts and dissmissDialog leaves them open.
                if (isFinishing()) return;
                getSupportFragmentManager().beginTransaction()
                        .add(dialog, FireWorkDialog.class.getSimpleName())
                        .commitAllowingStateLoss();
            }
        });
    }
}
