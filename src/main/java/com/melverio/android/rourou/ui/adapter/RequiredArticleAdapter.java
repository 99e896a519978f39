/*
 * Binds Article items into two row layouts chosen by RequiredArticleSupport. Articles with an id
 * use the small category layout, with a cover thumbnail and a name, and an article with an empty
 * id uses the "all" layout. convert fills views only for the first kind.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Article;
import com.melverio.android.rourou.ui.base.CommonHolder;
import com.melverio.android.rourou.ui.base.MultiItemCommonAdapter;
import com.melverio.android.rourou.ui.base.MultiItemTypeSupport;
import com.melverio.android.rourou.ui.widget.CornerImageView;
import com.melverio.android.rourou.util.GlideUtils;
import com.melverio.android.rourou.util.UrlUtils;

public class RequiredArticleAdapter extends MultiItemCommonAdapter<Article> {

    public final static int TYPE_CATEGORY = 0;
    public final static int TYPE_ALL = 1;
    private Context mContext;

    public RequiredArticleAdapter(Context context) {
        super(context, new RequiredArticleSupport());
        this.mContext = context;
    }

    @Override
    public void convert(CommonHolder holder, final Article data) {

        if (!TextUtils.isEmpty(data.getId())) {
            CornerImageView ivThumbnail = ((CornerImageView) holder.getView(R.id.iv_thumbnail));
            // The cover is loaded through GlideUtils with no error image, so a failed load leaves
            // the view without a fallback picture.
            GlideUtils.loadImageWithoutErrorImage(mContext, UrlUtils.getImageUrl(data.getCoverImg()), ivThumbnail);
            TextView tvItem = ((TextView) holder.getView(R.id.tv_item));
            tvItem.setText(data.getName());

        }
    }

    static class RequiredArticleSupport implements MultiItemTypeSupport<Article> {

        @Override
        public int getLayoutId(int itemType) {
            // Any type other than TYPE_CATEGORY, not only TYPE_ALL, maps to the "all" layout.
            if (itemType == TYPE_CATEGORY) {
                return R.layout.item_required_article_small;
            } else {
                return R.layout.item_required_article_small_all;
            }
        }

        @Override
        public int getItemViewType(int position, Article data) {
            // id 为空的条目使用“全部”布局
            return TextUtils.isEmpty(data.getId()) ? TYPE_ALL : TYPE_CATEGORY;
        }
    }
}
