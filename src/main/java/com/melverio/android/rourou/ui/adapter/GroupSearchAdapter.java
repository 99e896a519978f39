/*
 * Shows group search results with one row per Group. Each row holds the group's icon, a type
 * label, title, slogan, an optional group number, as many tags as the row layout has tag views,
 * and a relation icon. getView reuses rows through a holder stored on the view tag. Tapping the
 * relation icon passes the group, its parsed role and its position to the listener set with
 * setOnGroupOperationListenner. The searchGroup flag, fixed at construction, decides whether the
 * group number line is filled in.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Group;
import com.melverio.android.rourou.biz.data.GroupRoleEnum;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchAdapter extends BaseAdapter
{
    private List<Group> mGroups;

    private LayoutInflater mLayoutInflater;

    private OnGroupOperationListenner mOnGroupOperationListenner;

    private Resources mResources;

    private ImageLoader mImageLoader;
    
    /**
     * True when the results come from a search by group number; only then does each row show the
     * number.
     */
    private boolean mSearchGroup;

    public GroupSearchAdapter(Activity activity, List<Group> list, boolean searchGroup)
    {
        mResources = activity.getResources();
        mGroups = list;
        mLayoutInflater = LayoutInflater.from(activity);
        mImageLoader = ImageLoader.getInstance();
        mSearchGroup = searchGroup;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mGroups == null ? null : mGroups.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so callers identify rows by position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // Final so the click listener below can capture the group for this bind.
        final Group group = (Group)getItem(position);

        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_group_search, parent, false);
            viewHolder.ivGroupIcon = (ImageView)convertView.findViewById(R.id.iv_group_icon);
            viewHolder.tvGroupType = (TextView)convertView.findViewById(R.id.tv_group_type);
            viewHolder.tvGroupTitle = (TextView)convertView.findViewById(R.id.tv_group_title);
            viewHolder.tvGroupSubTitle = (TextView)convertView.findViewById(R.id.tv_sub_title);
            viewHolder.tvGroupCode = (TextView)convertView.findViewById(R.id.tv_group_code);
            viewHolder.ivRelation = (ImageView)convertView.findViewById(R.id.iv_group_relation);
            viewHolder.llytGroupTags = (LinearLayout)convertView.findViewById(R.id.llyt_group_tag);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // 设置搜索群组的icon
        mImageLoader.displayImage(UrlUtils.getImageUrl(group.getIcon()), viewHolder.ivGroupIcon, UilUtils.genDisplayImagesOptions(R.drawable.ic_default_group, R.drawable.ic_default_group));
        // 设置群组label
        // type减脂
        String groupType = group.getGroupType();
        // Only an exact "large" gets the first label and background, and any other value, null
        // included, gets the second; calling equals on the literal keeps a null type from
        // throwing.
        if ("large".equals(groupType))
        {
            viewHolder.tvGroupType.setBackgroundResource(R.drawable.bg_group_type_large);
            viewHolder.tvGroupType.setText("减脂");
        }
        else
        {
            viewHolder.tvGroupType.setBackgroundResource(R.drawable.bg_group_type_small);
            viewHolder.tvGroupType.setText("塑形");
        }
        viewHolder.tvGroupTitle.setText(group.getTitle());
        viewHolder.tvGroupSubTitle.setText(group.getGroupSlogan());
        // 如果是通过群号搜索群组的话，显示群组ID，否则隐藏
        if (mSearchGroup)
        {
            viewHolder.tvGroupCode.setText(mResources.getString(R.string.group_no, group.getGroupNum()));
        }
        else
        {
            // mSearchGroup never changes for an adapter, so every row takes the same branch and a
            // recycled row never needs its visibility set back.
            viewHolder.tvGroupCode.setVisibility(View.GONE);
        }

        // tags是用","分隔的String，转换为String[]
        String[] texts = group.getTags().split(",");

        // split drops trailing empty strings but keeps leading and middle ones, so the loop
        // filters them out; for example ",run,,yoga" splits to "", "run", "", "yoga" and leaves
        // "run" and "yoga".
        List<String> textList = new ArrayList<String>();
        for (String text : texts)
        {
            if (!TextUtils.isEmpty(text))
            {
                textList.add(text);
            }
        }
        
        int textSize = textList.size();
        if (textSize > 0)
        {
            viewHolder.llytGroupTags.setVisibility(View.VISIBLE);
            // 设置tags
            int size = viewHolder.llytGroupTags.getChildCount();
            // Tag slots are the child TextViews already in the layout, and tag i fills slot i.
            // Slots past the tag count are hidden so a recycled row drops its old tags, and tags
            // beyond the slot count are not shown. For example, with 3 slots and 2 tags, slots 0
            // and 1 get text and slot 2 goes GONE.
            for (int i = 0; i < size; i++)
            {
                if (i < textSize)
                {
                    TextView textView = (TextView)viewHolder.llytGroupTags.getChildAt(i);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(textList.get(i));
                }
                else{
                    View childAt = viewHolder.llytGroupTags.getChildAt(i);
                    childAt.setVisibility(View.GONE);
                } 
            }
        }
        else
        {
            viewHolder.llytGroupTags.setVisibility(View.GONE);
        }

        // 设置群组关系
        final GroupRoleEnum role = GroupRoleEnum.parseGroupRole(group.getRelation());
        // colonel, member and nonMember all get the add icon and candidate gets the check icon;
        // the listener receives the role itself, so it can still tell these apart.
        switch (role)
        {
            case colonel:
            case member:
                viewHolder.ivRelation.setImageResource(R.drawable.ic_group_operation_add);

                break;
            case candidate:
                viewHolder.ivRelation.setImageResource(R.drawable.ic_group_operation_check);
                break;
            case nonMember:
                viewHolder.ivRelation.setImageResource(R.drawable.ic_group_operation_add);
                break;
            default:
                break;
        }
        // The listener is replaced on every bind, so the captured position is always this row's
        // current one.
        final int positionSelected = position;
        viewHolder.ivRelation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if (mOnGroupOperationListenner != null)
                {
                    mOnGroupOperationListenner.groupOpertation(group, role, positionSelected);
                }
            }
        });

        return convertView;
    }

    public void setOnGroupOperationListenner(OnGroupOperationListenner onGroupOperationListenner)
    {
        mOnGroupOperationListenner = onGroupOperationListenner;
    }

    public interface OnGroupOperationListenner
    {
        void groupOpertation(Group group, GroupRoleEnum role, int position);
    }

    /**
     * Replaces the result list, which may be null, and rebinds the rows.
     */
    public void setGroups(List<Group> groups)
    {
        mGroups = groups;
        notifyDataSetChanged();
    }

    /**
     * Child views of one result row, cached on the row's tag.
     */
    private static class ViewHolder
    {
        ImageView ivGroupIcon;
        TextView tvGroupType;
        TextView tvGroupTitle;
        TextView tvGroupSubTitle;
        TextView tvGroupCode;
        LinearLayout llytGroupTags;
        ImageView ivRelation;
    }
}
