/*
 * Callbacks for a dialog's positive and negative button clicks.
 */
package com.norvotra.thodienapp.common.itf;

public interface DialogListener {
    void onClickPositiveButton();

    void onClickNegativeButton();
}
