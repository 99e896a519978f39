/*
 * Maps a position and item to a view type, and that type to a layout id.
 */
package com.melverio.android.rourou.ui.base;

public interface MultiItemTypeSupport<T> {
    public int getLayoutId(int itemType);

    public int getItemViewType(int position, T item);
}
