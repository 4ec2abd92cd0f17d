/*
 * Stand-in for ChipsLayoutManager (not served by any registry here): lays chips out in rows of
 * at most the given number of items, each row filled from the start.
 */
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

public class ChipsLayoutManager extends GridLayoutManager {

    public static final int HORIZONTAL = 1;

    private ChipsLayoutManager(Context context, int maxViewsInRow) {
        super(context, maxViewsInRow);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private int maxViewsInRow = 1;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setChildGravity(int gravity) {
            return this;
        }

        public Builder setMaxViewsInRow(int maxViewsInRow) {
            this.maxViewsInRow = Math.max(1, maxViewsInRow);
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            return this;
        }

        public ChipsLayoutManager build() {
            return new ChipsLayoutManager(context, maxViewsInRow);
        }
    }
}
