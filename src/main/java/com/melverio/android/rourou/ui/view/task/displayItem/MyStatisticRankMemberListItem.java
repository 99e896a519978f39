/*
 * Binds one ranking entry to its row. It shows the avatar through Universal Image Loader at a URL
 * built by UrlUtils, the nickname, the finished count formatted by the punch_count string, the
 * ranking number and a grade level. A marker appears on the row that belongs to the signed-in
 * user. The entry must be set through setContentData before onShow.
 */
package com.melverio.android.rourou.ui.view.task.displayItem;

import android.content.Context;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.MyStatisticResponse;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.task.viewHolder.MyStatisticRankMemberViewHolder;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyStatisticRankMemberListItem implements DisplayListItem<MyStatisticRankMemberViewHolder, MyStatisticResponse.Data.RankingList> {

    private MyStatisticResponse.Data.RankingList entity;

    @Override
    public void onShow(Context context, MyStatisticRankMemberViewHolder viewHolder, int itemPosition, int size) {
        // The default avatar drawable is passed as both arguments of the display options.
        ImageLoader.getInstance().displayImage(UrlUtils.getImageUrl(entity.getAvatar()), viewHolder.iv_avatar, UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));
        viewHolder.tv_nick_name.setText(entity.getNiceName());
        viewHolder.tv_punch_count.setText(String.format(context.getString(R.string.punch_count), entity.getFinishedTimes()));
        viewHolder.tv_punch_ranking.setText(String.valueOf(entity.getRanking()));
        // The grade level is passed to the background drawable through setLevel, which lets that
        // drawable change its look by level; the view must have a background.
        viewHolder.mIvLevel.getBackground().setLevel(entity.getGradeLevel());
        // Both branches set visibility, so a holder bound again never keeps a marker left VISIBLE
        // by an earlier entry. equals is called on the stored id, and a null entry id just gives
        // GONE.
        if (PreferenceUtils.getUserId(context).equals(entity.getId())) {
            viewHolder.mIsMe.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIsMe.setVisibility(View.GONE);
        }
    }

    @Override
    public String getDisplayItemTag() {
        return null;
    }

    @Override
    public Class<MyStatisticRankMemberViewHolder> getViewHolderClazz() {
        return MyStatisticRankMemberViewHolder.class;
    }

    @Override
    public void setContentData(MyStatisticResponse.Data.RankingList rankingList) {
        entity = rankingList;
    }

    @Override
    public MyStatisticResponse.Data.RankingList getContentData() {
        return entity;
    }
}
