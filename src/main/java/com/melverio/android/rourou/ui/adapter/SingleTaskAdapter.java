/*
 * Binds a two-level list of task groups and their tasks for an animated expandable list view. Each
 * group row shows a title, a brief, a background image loaded by the shared image loader, and an
 * arrow that reflects the expanded state. Each child row shows one task with its icon, name, a
 * doing marker and a formatted user count. Row views are reused through view holders kept in each
 * view's tag. Replacing the list through setSingleTaskGroups refreshes every row.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.SingleTaskGroup;
import com.melverio.android.rourou.biz.data.Task;
import com.melverio.android.rourou.ui.widget.AnimatedExpandableListView;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SingleTaskAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    /**
     * Backing data that is read on every bind; null means the adapter reports no groups.
     */
    private List<SingleTaskGroup> mSingleTaskGroups;

    /**
     * Process-wide image loader instance, fetched once and used for group backgrounds and task
     * icons.
     */
    private ImageLoader mImageLoader;

    private Context mContext;

    /**
     * Kept so that format strings such as the user-count text are not looked up from the context
     * on every bind.
     */
    private final Resources mResources;

    private final LayoutInflater mLayoutInflater;

    public SingleTaskAdapter(Context context, List<SingleTaskGroup> singleTaskGroups) {
        mContext = context;
        mSingleTaskGroups = singleTaskGroups;
        mImageLoader = ImageLoader.getInstance();
        mResources = context.getResources();
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups, so the list view asks for no group rows.
        return mSingleTaskGroups == null ? 0 : mSingleTaskGroups.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mSingleTaskGroups == null ? null : mSingleTaskGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Tasks are addressed by their position inside the group's own task list, not by a flat
        // index over all groups.
        return mSingleTaskGroups == null ? null : mSingleTaskGroups.get(groupPosition).getTasks().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are just positions, so an id changes whenever groups are inserted or
        // reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, because each group numbers its children from 0. That is
        // consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The holder is either created together with a fresh view or read back from a reused
        // view's tag. Either way it points at the four widgets of that row.
        SingTaskGroupViewHolder groupHolder = null;

        if (convertView == null) {
            groupHolder = new SingTaskGroupViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_new_single_task_group, parent, false);
            groupHolder.ivGroupArrow = (ImageView) convertView.findViewById(R.id.iv_new_single_task_group_arrow);
            groupHolder.ivGroupBkg = (ImageView) convertView.findViewById(R.id.iv_new_single_task_group_bkg);
            groupHolder.tvGroupDetail = (TextView) convertView.findViewById(R.id.tv_new_single_task_group_detail);
            groupHolder.tvGroupTitle = (TextView) convertView.findViewById(R.id.tv_new_single_task_group_title);

            // The holder is stored in the tag so that a reused view can skip the findViewById
            // lookups.
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (SingTaskGroupViewHolder) convertView.getTag();
        }

        SingleTaskGroup singleTaskGroup = mSingleTaskGroups.get(groupPosition);

        groupHolder.tvGroupTitle.setText(singleTaskGroup.getGroupTitle());
        groupHolder.tvGroupDetail.setText(singleTaskGroup.getGroupBrief());
        // The background image is resolved from the group's image field into a full URL, with
        // bg_plan_failed passed as both drawable arguments of the display options.
        mImageLoader.displayImage(UrlUtils.getImageUrl(singleTaskGroup.getBackgrounImage()), groupHolder.ivGroupBkg,
                UilUtils.genDisplayImagesOptions(R.drawable.bg_plan_failed, R.drawable.bg_plan_failed));
        // Set on every bind because a reused view may carry the arrow of a group in the other
        // state: an up icon when expanded, a down icon when collapsed.
        groupHolder.ivGroupArrow.setImageResource(isExpanded ? R.drawable.new_white_up : R.drawable.new_white_down);

        return convertView;
    }

    /**
     * Builds a task row. It follows the same inflate-or-reuse pattern as the group rows, but with
     * its own holder type and layout.
     */
    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
        SingleTaskViewHolder itemHolder = null;

        if (convertView == null) {
            itemHolder = new SingleTaskViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_single_task, parent, false);
            itemHolder.ivTaskIcon = (ImageView) convertView.findViewById(R.id.iv_task_icon);
            itemHolder.tvTaskName = (TextView) convertView.findViewById(R.id.tv_task_name);
            itemHolder.tvDoing = (TextView) convertView.findViewById(R.id.tv_doing);
            itemHolder.tvUsingPersonCount = (TextView) convertView.findViewById(R.id.tv_using_person_count);
            itemHolder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (SingleTaskViewHolder) convertView.getTag();
        }

        List<Task> tasks = mSingleTaskGroups.get(groupPosition).getTasks();

        Task task = tasks.get(childPosition);

        // A selected value of 0 hides the doing marker and any other value shows it. Both branches
        // set visibility, so a recycled row never keeps the previous task's state.
        if (task.getSelected() == 0) {
            itemHolder.tvDoing.setVisibility(View.GONE);
        } else {
            itemHolder.tvDoing.setVisibility(View.VISIBLE);
        }

        mImageLoader.displayImage(UrlUtils.getImageUrl(task.getIcon()), itemHolder.ivTaskIcon,
                UilUtils.genDisplayImagesOptions(R.drawable.task_none, R.drawable.task_none));
        itemHolder.tvTaskName.setText(task.getName());
        // The user count is inserted into the localized person_used format string.
        itemHolder.tvUsingPersonCount.setText(String.format(mResources.getString(R.string.person_used),
                task.getSelectCount()));
        // Hides the divider only under the group's last task. With 3 tasks, child 2 gets GONE
        // while children 0 and 1 get VISIBLE.
        itemHolder.divider.setVisibility(childPosition == tasks.size() - 1 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Returns the size of the group's task list, the same list that getChild and
        // getRealChildView index into.
        return mSingleTaskGroups.get(groupPosition).getTasks().size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the widgets of one group row so that a recycled group view can be rebound without
     * searching its layout again.
     */
    class SingTaskGroupViewHolder {
        ImageView ivGroupBkg;
        TextView tvGroupTitle;
        TextView tvGroupDetail;
        ImageView ivGroupArrow;
    }

    /**
     * Caches the widgets of one task row, including the divider whose visibility depends on the
     * row's position in its group.
     */
    class SingleTaskViewHolder {
        ImageView ivTaskIcon;
        TextView tvTaskName;
        TextView tvDoing;
        TextView tvUsingPersonCount;
        View divider;
    }

    /**
     * Swaps in a new group list and notifies observers, so the list view rebinds every visible row
     * from the new data.
     */
    public void setSingleTaskGroups(List<SingleTaskGroup> singleTaskGroups) {
        mSingleTaskGroups = singleTaskGroups;
        notifyDataSetChanged();
    }
}
