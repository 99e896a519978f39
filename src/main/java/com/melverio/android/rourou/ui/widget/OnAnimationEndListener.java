package com.melverio.android.rourou.ui.widget;

/**
 * An interface which implement this can be a listener of animation end.
 */
interface OnAnimationEndListener {

    /**
     * Will be called when the animation is end.
     */
    public void onAnimationEnd();
}
