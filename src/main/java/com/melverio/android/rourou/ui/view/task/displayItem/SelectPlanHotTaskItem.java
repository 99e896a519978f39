/*
 * A list row for one hot task. setContentData must run before onShow, which reads the stored task
 * to load its icon image. onShow then marks the row as in use or not, picks a type icon, and shows
 * the count of people using it and the task name.
 */
package com.melverio.android.rourou.ui.view.task.displayItem;

import android.content.Context;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Task;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.task.viewHolder.SelectPlanHotTaskViewHolder;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SelectPlanHotTaskItem implements DisplayListItem<SelectPlanHotTaskViewHolder, Task>
{
    /**
     * Set only through setContentData; onShow dereferences it without a null check.
     */
    private Task task;

    @Override
    public void onShow(Context context, SelectPlanHotTaskViewHolder selectPlanHotTaskViewHolder, int pos, int totalCount)
    {
        ImageLoader.getInstance().displayImage(UrlUtils.getImageUrl(task.getIcon()),
                selectPlanHotTaskViewHolder.mIvAvatar,
                UilUtils.genDisplayImagesOptions(R.drawable.bg_default_content_new, R.drawable.bg_default_content_new));

        // Only the value 1 shows the in-use label, and any other value hides it. Setting both
        // states keeps a reused holder from showing a stale label.
        if (task.getSelected() == 1)
        {
            selectPlanHotTaskViewHolder.mTvInUsing.setVisibility(View.VISIBLE);
        }
        else
        {
            selectPlanHotTaskViewHolder.mTvInUsing.setVisibility(View.GONE);
        }

        // A string switch throws NullPointerException on a null type. A type not listed, such as
        // "walk", leaves the type icon unchanged from the holder's last use.
        switch (task.getType())
        {
            case "food":
                selectPlanHotTaskViewHolder.mIvTaskType.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_lv_food));
                break;
            case "sport":
                selectPlanHotTaskViewHolder.mIvTaskType.setImageDrawable( context.getResources().getDrawable(R.drawable.icon_lv_sport));
                break;
            case "record_weight":
            // All three record variants share the record icon.
            case "record_measure":
            case "record":
                selectPlanHotTaskViewHolder.mIvTaskType.setImageDrawable( context.getResources().getDrawable(R.drawable.icon_lv_record));
                break;
            case "habit":
                selectPlanHotTaskViewHolder.mIvTaskType.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_lv_habit));
                break;
        }

        // The select count fills the format argument of the people_count_in_use string.
        String people = context.getString(R.string.people_count_in_use, task.getSelectCount());
        selectPlanHotTaskViewHolder.mTvPunchedTimes.setText(people);
        selectPlanHotTaskViewHolder.mTvTaskName.setText(task.getName());
    }

    @Override
    public String getDisplayItemId()
    {
        return null;
    }

    @Override
    public Class<SelectPlanHotTaskViewHolder> getViewHolderClazz()
    {
        return SelectPlanHotTaskViewHolder.class;
    }

    @Override
    public void setContentData(Task contentData)
    {
        task = contentData;
    }

    @Override
    public Task getContentData()
    {
        return task;
    }
}
