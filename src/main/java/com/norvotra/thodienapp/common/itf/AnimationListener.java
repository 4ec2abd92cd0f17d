package com.norvotra.thodienapp.common.itf;

/**
 * Callback for when an animation finishes.
 */
public interface AnimationListener {
    /**
     * On end anim.
     */
    void onEndAnim();
}
