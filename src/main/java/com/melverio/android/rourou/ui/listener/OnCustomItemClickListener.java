/*
 * Callback that receives the clicked view and its position in a list.
 */
package com.melverio.android.rourou.ui.listener;

import android.view.View;

public interface OnCustomItemClickListener {
    void onCustomItemClick(View view, int position);
}
