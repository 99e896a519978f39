/*
 * Callback that receives the clicked item, of type T, and its position.
 */
package com.melverio.android.rourou.ui.listener;

public interface OnRecyclerViewItemClickListener<T> {
    public void onRecyclerViewItemClick(T item, int position);
}
