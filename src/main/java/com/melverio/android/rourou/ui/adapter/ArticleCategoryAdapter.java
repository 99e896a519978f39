/*
 * A list adapter for article categories that registers its two item types, a cover item and a
 * plain item, in DisplayItemManager under its own class name, which also serves as the tag the
 * base adapter uses for view-type lookups.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;

import com.melverio.android.rourou.manager.DisplayItemManager;
import com.melverio.android.rourou.ui.view.article.displayItem.ArticleCategoryCoverListItem;
import com.melverio.android.rourou.ui.view.article.displayItem.ArticleCategoryListItem;

public class ArticleCategoryAdapter extends AbsListAdapter {

	public ArticleCategoryAdapter(Context context) {
		super(context);
	}

	@Override
	protected void registerDisplayListItemMap() {
		DisplayItemManager.register(getAdapterTag(), ArticleCategoryCoverListItem.class);
		DisplayItemManager.register(getAdapterTag(), ArticleCategoryListItem.class);
	}

	@Override
	protected String getAdapterTag() {
		return ArticleCategoryAdapter.class.getSimpleName();
	}

}
