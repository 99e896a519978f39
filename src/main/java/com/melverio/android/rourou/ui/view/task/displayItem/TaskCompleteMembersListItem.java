/*
 * A list row for one member who finished a task. Its data goes in through setTaskFinishedMember,
 * because setContentData ignores its argument and getContentData returns null. onShow writes a
 * relative completion time plus a completed suffix, the member's name and avatar, and hides mView
 * on the last row.
 */
package com.melverio.android.rourou.ui.view.task.displayItem;

import android.content.Context;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.TaskFinishedMember;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.task.viewHolder.TaskCompleteMembersViewHolder;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TaskCompleteMembersListItem implements DisplayListItem<TaskCompleteMembersViewHolder, Object>
{
    private TaskFinishedMember taskFinishedMember;

    public TaskFinishedMember getTaskFinishedMember()
    {
        return taskFinishedMember;
    }

    public void setTaskFinishedMember(TaskFinishedMember taskFinishedMember)
    {
        this.taskFinishedMember = taskFinishedMember;
    }

    @Override
    public void onShow(Context context, TaskCompleteMembersViewHolder taskCompleteMembersViewHolder, int pos, int totalCount)
    {

        // The finished time is taken as seconds and made milliseconds. The long literal makes the
        // product long, so a value of 1,500,000,000 becomes 1,500,000,000,000 without int
        // overflow.
        long taskCompleteTime = taskFinishedMember.getFinishedTime()*1000L;
        // The relative time text comes first and the completed_task string is appended directly
        // after it, with no separator added.
        String relTimeString = TimeUtils.getRelativeTimeWithSingleUnit(context.getResources(),
                taskCompleteTime, false)+context.getString(R.string.completed_task);

        taskCompleteMembersViewHolder.mTvCompletedTime.setText(relTimeString);
        taskCompleteMembersViewHolder.mTvNickName.setText(taskFinishedMember.getNiceName());

        // Only the last row hides mView; with totalCount 5, pos 4 hides it and pos 0 to 3 show it.
        // Both branches are needed so a reused holder is reset.
        if(totalCount-1== pos)
        {
            taskCompleteMembersViewHolder.mView.setVisibility(View.GONE);
        }
        else
        {
            taskCompleteMembersViewHolder.mView.setVisibility(View.VISIBLE);
        }

        ImageLoader.getInstance().displayImage(UrlUtils.getImageUrl(taskFinishedMember.getAvatar()),
                taskCompleteMembersViewHolder.mIvAvatar,
                UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));
    }

    @Override
    public String getDisplayItemId()
    {
        // The id comes from the member, so calling this before setTaskFinishedMember throws
        // NullPointerException.
        return taskFinishedMember.getId();
    }

    @Override
    public Class<TaskCompleteMembersViewHolder> getViewHolderClazz()
    {
        return TaskCompleteMembersViewHolder.class;
    }


    @Override
    public void setContentData(Object contentData)
    {

    }

    @Override
    public Object getContentData()
    {
        return null;
    }
}
