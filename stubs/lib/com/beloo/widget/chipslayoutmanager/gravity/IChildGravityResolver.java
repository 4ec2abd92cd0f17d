/*
 * Stand-in for ChipsLayoutManager's IChildGravityResolver (the library is not served by any
 * registry here): the gravity of the item at a position inside its row.
 */
package com.beloo.widget.chipslayoutmanager.gravity;

public interface IChildGravityResolver {
    int getItemGravity(int position);
}
