package com.melverio.android.rourou.ui.listener;

/**
 * Single entry point for both refresh and load-more requests.
 */
public interface LoadListener {

    /**
     * @param isRefresh True means refresh data, false means load more
     */
    void load(boolean isRefresh);

}
