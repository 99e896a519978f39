package com.melverio.android.rourou.ui.listener;

/**
 * Single callback for the guide's start button.
 */
public interface GuideListener {
    /**
     * Navigate to the next page
     */
    void onStartClick();
}
