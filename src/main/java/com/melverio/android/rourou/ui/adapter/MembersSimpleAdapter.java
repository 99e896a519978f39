/*
 * Feeds a RecyclerView with the avatars of at most five members, taken from a list handed in
 * through setMembers. Each bound row loads the member's avatar URL through the shared ImageLoader.
 * When a click listener has been set, a tap on the avatar is reported with the avatar view and the
 * bound position.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.TaskFinishedMember;
import com.melverio.android.rourou.ui.listener.OnCustomItemClickListener;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 用户列表适配器
 */
public class MembersSimpleAdapter extends RecyclerView.Adapter<MembersSimpleAdapter.MemberViewHolder> {

    /**
     * Null until setMembers is called. While it is null, getItemCount returns 0, so
     * onBindViewHolder is never asked to bind a row.
     */
    private List<TaskFinishedMember> mMembers;

    private LayoutInflater mInflater;

    private Context mContext;

    private final ImageLoader mImageLoader;

    private OnCustomItemClickListener mOnCustomItemClickListener;

    public MembersSimpleAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
    }

    public void setOnCustomItemClickListener(OnCustomItemClickListener onCustomItemClickListener) {
        this.mOnCustomItemClickListener = onCustomItemClickListener;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_group_member_simple, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder holder, final int position) {
        if (mMembers != null) {
            final TaskFinishedMember member = mMembers.get(position);
            // The avatar view is handed to the ImageLoader, which fills it asynchronously. The
            // default avatar drawable is passed as both arguments of genDisplayImagesOptions.
            mImageLoader.displayImage(UrlUtils.getImageUrl(member.getAvatar()), holder.ivIcon,
                    UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar,
                            R.drawable.ic_default_avatar));

            // 设置头像点击监听
            if (mOnCustomItemClickListener != null) {
                // The position captured here is the one at bind time. setMembers calls
                // notifyDataSetChanged, so rows rebind and the captured position follows the new
                // list. A listener set after binding reaches only rows bound later.
                holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnCustomItemClickListener.onCustomItemClick(holder.ivIcon, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // 默认显示方式为5个。当不足5个时，实际数量是多少就是多少
        if (mMembers == null) {
            return 0;
        }
        // For example, 8 members give 5 rows and 3 members give 3. Rows past the fifth are never
        // bound, so get(position) in onBindViewHolder stays in range.
        return mMembers.size() <= 5 ? mMembers.size() : 5;
    }

    /**
     * The list is stored as given and every row is redrawn. Passing null empties the view.
     */
    public void setMembers(List<TaskFinishedMember> members) {
        mMembers = members;
        notifyDataSetChanged();
    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;

        public MemberViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_avatar);
        }
    }
}
