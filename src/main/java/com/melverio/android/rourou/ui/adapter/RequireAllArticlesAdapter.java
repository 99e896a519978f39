/*
 * Sets up AbsListAdapter for the full required-article list: its tag is the class's simple name,
 * and RequiredArticleListItem is registered under that tag with DisplayItemManager.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;

import com.melverio.android.rourou.manager.DisplayItemManager;
import com.melverio.android.rourou.ui.view.article.displayItem.RequiredArticleListItem;

public class RequireAllArticlesAdapter extends AbsListAdapter {

    public RequireAllArticlesAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getAdapterTag() {
        return RequireAllArticlesAdapter.class.getSimpleName();
    }

    @Override
    protected void registerDisplayListItemMap() {
        // 注册显示
        DisplayItemManager.register(getAdapterTag(),
                RequiredArticleListItem.class);
    }
}
