package com.norvotra.thodienapp.common.itf;

/**
 * Tells the listener whether a list has items or not.
 */
public interface OnEmptyList {
    /**
     * On not empty.
     */
    void onNotEmpty();

    /**
     * On empty.
     */
    void onEmpty();
}
