/*
 * Interface for any type that can supply a list of DisplayListItem objects.
 */
package com.melverio.android.rourou.biz.type.face;

import com.melverio.android.rourou.ui.base.DisplayListItem;

import java.util.List;

public interface GetDisplayItemList {

    List<DisplayListItem> getDisplayItemList();
}
