/*
 * Contract an activity-backed view offers to presenter code: error messages, toasts, progress
 * indicators, dialogs, fragment swaps, and session and wallet callbacks. Because it is an
 * interface, a presenter can drive the screen through it without naming a concrete activity.
 */
package com.norvotra.thodienapp.common.mvp.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.mvp.BaseViewOps;

public interface ActivityViewOps extends BaseViewOps {

    void showError(String msg);

    /**
     * Activity-scoped context, as opposed to the process-wide one returned below.
     */
    Context getActivityContext();

    Context getApplicationContext();

    void showToast(final String msg);

    void showProgressbar();

    void hideProgressbar();

    /**
     * The overloads differ only in what the caller supplies. Options are a FragmentManager, a
     * container view id, the four animation resources (enter, exit, pop enter, pop exit), or a
     * shared-element view with its transition name.
     */
    void replaceFragment(Fragment fragment, boolean isBack);

    void replaceFragment(Fragment fragment, int containerView, boolean isBack);

    void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerView, boolean isBack);

    void replaceFragment(FragmentManager fragmentManager, Fragment fragment, boolean isBack, int enterAnim, int exitAnim, int popEnter, int popExit);

    void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerView, boolean isBack, int enterAnim, int exitAnim, int popEnter, int popExit);

    void replaceFragment(FragmentManager supportFragmentManager, Fragment fragment, int resId, boolean isBack, View view, String sTransitionName);

    void showAlertDialog(final String text);

    /**
     * The listener runs when the single button is pressed.
     */
    void showAlertDialog(String title, String text, String buttonTilte, BaseDialog.OnPositiveClickListener click);

    /**
     * The positive listener handles the ok button and the negative listener handles cancel.
     */
    void showConfirmDialog(String title, String text, String ok, String cancel, BaseDialog.OnPositiveClickListener click, BaseDialog.OnNegativeClickListener dismiss);

    void dissmissDialog();

    void userErrorToken();

    /**
     * Pairs with onLoadDone and sits alongside showProgressbar and hideProgressbar. The fragment
     * contract declares none of onLoading, onLoadDone or dissmissDialog.
     */
    void onLoading();

    void onLoadDone();

    /**
     * Receives the wallet message text to present.
     */
    void onBalanceRunOut(String messageWallet);
}
