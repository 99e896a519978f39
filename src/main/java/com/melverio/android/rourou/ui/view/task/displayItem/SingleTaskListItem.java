/*
 * A SingleTask that draws itself into a SingleTaskViewHolder row. onShow sets the name and brief,
 * shows or hides the "doing" marker from the selected flag, and loads the icon from a URL through
 * Universal Image Loader. The row's id is the task id, and there is no extra content data.
 */
package com.melverio.android.rourou.ui.view.task.displayItem;

import android.content.Context;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.SingleTask;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.task.viewHolder.SingleTaskViewHolder;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SingleTaskListItem extends SingleTask implements DisplayListItem<SingleTaskViewHolder, Object> {

    @Override
    public void onShow(Context context, SingleTaskViewHolder viewHolder, int pos, int totalCount) {
        viewHolder.mTvTaskName.setText(getName());

        viewHolder.mTvTaskDescription.setText(getBrief());

        // Any value other than 0 shows the marker, for example 1 or 2. Both branches set the
        // visibility explicitly, so a reused holder never keeps the previous row's state.
        if (getSelected() == 0) {
            viewHolder.mIvDoing.setVisibility(View.GONE);
        } else {
            viewHolder.mIvDoing.setVisibility(View.VISIBLE);
        }

        // getIcon is turned into a full URL, and the same default avatar drawable is passed for
        // both image options.
        ImageLoader.getInstance().displayImage(UrlUtils.getImageUrl(getIcon()), viewHolder.mCirImage, UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));
    }

    @Override
    public String getDisplayItemId() {
        return super.getId();
    }

    @Override
    public Class<SingleTaskViewHolder> getViewHolderClazz() {
        return SingleTaskViewHolder.class;
    }

    @Override
    public void setContentData(Object data) {

    }

    @Override
    public Object getContentData() {
        return null;
    }
}
