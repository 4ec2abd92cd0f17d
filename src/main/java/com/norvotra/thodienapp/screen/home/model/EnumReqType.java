/*
 * Lists four request states in a fixed order, each with a display name from string resources. The
 * names are read once, when the enum first loads, through the application context, so that context
 * must be ready by then and the names do not follow a later locale change.
 */
package com.norvotra.thodienapp.screen.home.model;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.app.CustomApplication;

public enum EnumReqType {
    DOING(CustomApplication.getContext().getString(R.string.filter_search_progress)),
    NEW(CustomApplication.getContext().getString(R.string.filter_search_new)),
    DONE(CustomApplication.getContext().getString(R.string.filter_search_done)),
    REJECT(CustomApplication.getContext().getString(R.string.filter_search_cancel));

    String mName;
    int position;

    EnumReqType(String s) {
        mName = s;
    }

    public String getmName() {
        return mName;
    }

    @Override
    public String toString() {
        return String.valueOf(position);
    }
}
