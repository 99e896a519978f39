/*
 * List adapter that shows one row per Group, with an icon, a type label, a title, a slogan and as
 * many tag labels as the row layout holds. getView reuses rows through a GroupViewHolder stored in
 * the view tag, so each bind must overwrite every field it touches. setGroups swaps the backing
 * list and asks the list to redraw.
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
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupViewHolder;

public class GroupAdapter extends BaseAdapter {

    private Activity activity;
    private Resources resources;
    /**
     * Held by reference, not copied; a null list shows as zero rows.
     */
    private List<Group> groups;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public GroupAdapter(Activity activity, List<Group> groups) {
        this.activity = activity;
        resources = this.activity.getResources();
        this.groups = groups;
        inflater = LayoutInflater.from(this.activity);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Returns 0 when no list is set, so the list then asks getItem and getView for no rows.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups == null ? null : groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Group group = (Group) getItem(position);

        GroupViewHolder holder = null;
        // A new row builds its holder once; a recycled row takes it back from the tag and skips
        // the findViewById calls.
        if (view == null) {
            holder = new GroupViewHolder();
            view = inflater.inflate(R.layout.listview_group_item, viewGroup, false);
            holder.ivIcon = (ImageView) view.findViewById(R.id.group_avatar);
            holder.tvType = (TextView) view.findViewById(R.id.group_labels);
            holder.tvTitle = (TextView) view.findViewById(R.id.group_name);
            holder.tvSlogan = (TextView) view.findViewById(R.id.group_slogan);
            holder.llTags = (LinearLayout) view.findViewById(R.id.group_tags_container);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        imageLoader.displayImage(UrlUtils.getImageUrl(group.getIcon()), holder.ivIcon,
                UilUtils.genDisplayImagesOptions(R.drawable.default_group_icon, R.drawable.default_group_icon));

        // Group type
        if ("large".equals(group.getGroupType())) {

            // Only the exact value "large" gets this label; any other type, null included, falls
            // to the else branch.
            holder.tvType.setBackgroundResource(R.drawable.lables_bg_small_fat);
            holder.tvType.setText("减脂");
        } else {

            // Both branches set the background and the text, since a recycled row may still carry
            // the other label.
            holder.tvType.setBackgroundResource(R.drawable.lables_bg_small_shape);
            holder.tvType.setText("塑形");
        }

        holder.tvTitle.setText(group.getTitle());
        holder.tvSlogan.setText(group.getGroupSlogan());

        // Group tags
        String[] tags = group.getTags().split(",");
        // Splitting drops trailing empty pieces and the filter drops the rest, so "a,,b," gives
        // [a, b] and "" gives no tags.
        List<String> tagList = new ArrayList<String>();
        for (String tag : tags) {
            if (!TextUtils.isEmpty(tag)) {
                tagList.add(tag);
            }
        }

        int numOfTags = tagList.size();
        if (numOfTags > 0) {
            holder.llTags.setVisibility(View.VISIBLE);
            // The tag TextViews are fixed children of the container: with 3 children and 5 tags
            // only the first 3 show, and children beyond the tag count are hidden.
            int numOfViews = holder.llTags.getChildCount();
            for (int j = 0; j < numOfViews; j++) {
                if (j < numOfTags) {
                    TextView tvTag = (TextView) holder.llTags.getChildAt(j);
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText(tagList.get(j));
                } else {
                    // GONE rather than INVISIBLE, so unused tag slots take no space; this also
                    // clears slots left visible by a recycled row.
                    holder.llTags.getChildAt(j).setVisibility(View.GONE);
                }
            }
        } else {
            // Hides the whole container when every piece was empty.
            holder.llTags.setVisibility(View.GONE);
        }

        return view;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

}
