/*
 * Configures the shared list adapter base for a user's collected articles by registering
 * ArticleCategoryListItem as its display item type. The registration is filed under this adapter's
 * simple class name.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;

import com.melverio.android.rourou.manager.DisplayItemManager;
import com.melverio.android.rourou.ui.view.article.displayItem.ArticleCategoryListItem;

public class UserCollectArticleAdapter extends AbsListAdapter {

    public UserCollectArticleAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getAdapterTag() {
        // The simple class name serves as the key that registerDisplayListItemMap uses for its
        // registration with DisplayItemManager.
        return UserCollectArticleAdapter.class.getSimpleName();
    }

    @Override
    protected void registerDisplayListItemMap() {
        // Associates the article category item class with this adapter's tag.
        DisplayItemManager.register(getAdapterTag(), ArticleCategoryListItem.class);
    }
}
