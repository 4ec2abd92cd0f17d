/*
 * Stand-in for the BottomBar library's OnTabSelectListener (the library is not served by any
 * registry here).
 */
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
