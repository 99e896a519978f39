package com.melverio.android.rourou.ui.base;

import android.support.v7.widget.RecyclerView;

/**
 * Indicates that the item type in CommonRecyclerAdapter.
 */
public interface RecycleViewDisplayListItem<T extends RecyclerView.ViewHolder> {
    /**
     * Get corresponding ViewHolder class name of this display list item.
     * 
     * @return A ViewHolder class which the type of IDisplayItem is T
     */
    public <H extends RecyclerView.ViewHolder> Class<H> getViewHolderClazz();

    /**
     * This method is invoked when you are calling the CommonRecyclerAdapter's
     * onBindViewHolder(RecyclerView.ViewHolder holder, int position) method in onBindViewHolder.
     * 
     * @param viewHolder The corresponding viewHolder
     */
    public void onShow(T viewHolder);
}
