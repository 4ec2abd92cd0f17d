package com.norvotra.thodienapp.common.itf;

import android.view.View;

/**
 * Reports a click on a list item and its adapter position.
 */
public interface ItemClickListener {
    /**
     * On item click.
     *
     * @param view     the view
     * @param position the position
     */
    void onItemClick(View view, int position);
}
