/*
 * Binds recommended parameters into CommonAdapter rows, each sized to a quarter of the screen
 * width and showing an icon loaded through Glide plus a title.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.RecommendParam;
import com.melverio.android.rourou.ui.base.CommonAdapter;
import com.melverio.android.rourou.ui.base.CommonHolder;
import com.melverio.android.rourou.util.GlideUtils;
import com.melverio.android.rourou.util.ScreenUtils;
import com.melverio.android.rourou.util.UrlUtils;

/**
 * 推荐参数列表的适配器
 */
public class RecommendParamsAdapter extends CommonAdapter<RecommendParam> {

    /**
     * Stored as a Context but cast to Activity in convert, so the adapter must be constructed with
     * an Activity.
     */
    private Context mContext;

    public RecommendParamsAdapter(Context context) {
        super(context, R.layout.item_recommend_params);
        mContext = context;
    }

    @Override
    public void convert(CommonHolder holder, RecommendParam data) {
        // 每个ITEM的宽度为“屏幕宽度/4”
        ScreenUtils.initScreen((Activity) mContext);
        // The width is recomputed on every bind as screen width / 4 rounded to nearest: 1082 px
        // gives 270.5 + 0.5 = 271, and 1080 px gives 270.
        View root = holder.getView(R.id.rlyt_root);
        ViewGroup.LayoutParams params = root.getLayoutParams();
        params.width = (int) ((ScreenUtils.getScreenW() / 4f) + 0.5f);
        root.setLayoutParams(params);

        // Uses the loader variant without an error image, so a failed load shows no fallback
        // picture.
        GlideUtils.loadImageWithoutErrorImage(mContext, UrlUtils.getImageUrl(data.getIcon()),
                (ImageView) holder.getView(R.id.iv_param));
        ((TextView) holder.getView(R.id.tv_param)).setText(data.getTitle());
    }
}
