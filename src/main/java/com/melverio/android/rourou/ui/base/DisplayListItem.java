package com.melverio.android.rourou.ui.base;

import android.content.Context;

/**
 * Row type for a list: holds content of type U and draws it into a ViewHolder of type T, whose
 * class comes from getViewHolderClazz.
 */
public interface DisplayListItem<T extends ViewHolder, U> {

    /**
     * Set content data for this item type.
     * 
     * @param data The content item data to load
     */
    public void setContentData(U data);

    /**
     * Get the content data that has been set to this item type.
     */
    public U getContentData();

    /**
     * Get corresponding ViewHolder class name of this display list item.
     * 
     * @return A ViewHolder class which the type of IDisplayItem is T
     */
    public Class<T> getViewHolderClazz();

    /**
     * This method is invoked when you are calling the CommonListViewAdapter's getView method in getView.
     * 
     * @param context The context where this object is being used
     * @param viewHolder The corresponding viewHolder
     * @param position The position of the displayItem in listDisplayItem which stores the items in mListView
     * @param totalCount The number of items in the adapter (the adapters pass getCount())
     */
    public void onShow(Context context, T viewHolder, int position, int totalCount);

    /**
     * The tag used for this display list item type.
     */
    default String getDisplayItemTag() {
        return getDisplayItemId();
    }

    /**
     * The id of this item, the tag of the items that name it so.
     */
    default String getDisplayItemId() {
        return null;
    }
}
