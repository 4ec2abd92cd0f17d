/*
 * Contract a fragment-backed view offers to presenter code, with the same messages, progress
 * indicators, dialogs, fragment swaps, and session and wallet callbacks as the activity contract.
 * It declares no dissmissDialog, onLoading or onLoadDone, so a presenter that holds only this type
 * cannot call them.
 */
package com.norvotra.thodienapp.common.mvp.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.mvp.BaseViewOps;

public interface FragmentViewOps extends BaseViewOps {
    void showError(String msg);
    Context getActivityContext();

    Context getApplicationContext();
    void hideProgressbar();

    /**
     * The overloads vary by whether a FragmentManager, a container id or the four enter, exit,
     * pop-enter and pop-exit animation resources are passed.
     */
    void replaceFragment(Fragment fragment, boolean isBack);

    void replaceFragment(Fragment fragment, int containerView, boolean isBack);

    void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerView, boolean isBack);

    void replaceFragment(FragmentManager fragmentManager, Fragment fragment, boolean isBack, int enterAnim, int exitAnim, int popEnter, int popExit);

    void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerView, boolean isBack, int enterAnim, int exitAnim, int popEnter, int popExit);

    /**
     * Takes a shared-element view and its transition name for the swap.
     */
    void replaceFragment(FragmentManager supportFragmentManager, Fragment fragment, int resId, boolean isBack, View view, String sTransitionName);

    void showAlertDialog(final String text);

    void showAlertDialog(String title, String text, String buttonTilte, BaseDialog.OnPositiveClickListener click);

    /**
     * The positive listener handles the ok button and the negative listener handles cancel.
     */
    void showConfirmDialog(String title, String text, String ok, String cancel, BaseDialog.OnPositiveClickListener click, BaseDialog.OnNegativeClickListener dismiss);

    void userErrorToken();

    void onBalanceRunOut(String messageWallet);

    void showToast(String messages);

    void showProgressbar();
}
