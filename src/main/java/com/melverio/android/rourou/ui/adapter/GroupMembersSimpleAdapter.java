/*
 * Binds a list of members to RecyclerView rows that show only each member's avatar, loaded through
 * the shared Universal Image Loader instance. The avatar ImageView is looked up once when a holder
 * is created. On each bind it gets the current member's image. When a listener has been set, a tap
 * on the avatar passes that ImageView and the bound position to OnCustomItemClickListener.
 * setMembers swaps the backing list and redraws every row.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Member;
import com.melverio.android.rourou.ui.listener.OnCustomItemClickListener;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupMembersSimpleAdapter extends RecyclerView.Adapter<GroupMembersSimpleAdapter.ViewHolder> {

    private LayoutInflater mInflater;

    private List<Member> mMembers;

    private ImageLoader mImageLoader;

    private OnCustomItemClickListener mOnCustomItemClickListener;

    public GroupMembersSimpleAdapter(Context context, List<Member> members) {
        mInflater = LayoutInflater.from(context);
        mMembers = members;
        mImageLoader = ImageLoader.getInstance();
    }

    /**
     * A listener set after rows are bound reaches those rows only when they are bound again, for
     * example through setMembers.
     */
    public void setOnCustomItemClickListener(OnCustomItemClickListener listener) {
        mOnCustomItemClickListener = listener;
    }

    @Override
    public GroupMembersSimpleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = mInflater.inflate(R.layout.item_group_member_simple, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The lookup happens once per holder, so binds reuse the cached ImageView instead of
        // searching the layout again.
        viewHolder.ivIcon = (ImageView) view.findViewById(R.id.iv_avatar);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // With no list, binding does nothing; getItemCount is 0 in that case anyway.
        if(mMembers != null) {
            Member member = mMembers.get(position);
            mImageLoader.displayImage(UrlUtils.getImageUrl(member.getAvatar()),
                    viewHolder.ivIcon,
                    UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));
            // The handler reads the listener field when it fires, and it reports the position
            // passed to this bind.
            if (mOnCustomItemClickListener != null) {
                viewHolder.ivIcon
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOnCustomItemClickListener.onCustomItemClick(viewHolder.ivIcon, position);
                            }
                        });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mMembers == null ? 0: mMembers.size();
    }

    /**
     * Passing null empties the adapter, since getItemCount then returns 0.
     */
    public void setMembers(List<Member> members) {
        mMembers = members;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
