/*
 * Drives a RecyclerView strip of recommended users in which the last position is a "more" entry
 * and every other position is a user card. getItemViewType picks the type from the position,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts back to
 * that holder and fills it. Clicks are forwarded to the OnCustomItemClickListener with the bound
 * position, so the listener has to be set before items are bound to take effect. setMembers swaps
 * the list and redraws every item.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.RecommendUser;
import com.melverio.android.rourou.ui.listener.OnCustomItemClickListener;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.ui.widget.CirImageView;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RecommendMembersSimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType; TYPE_MORE marks only the last position.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_MORE = 1;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<RecommendUser> mUsers;
    private ImageLoader mImageLoader;
    private OnCustomItemClickListener mOnCustomItemClickListener;

    public RecommendMembersSimpleAdapter(Context context, List<RecommendUser> users) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mUsers = users;
        this.mImageLoader = ImageLoader.getInstance();
    }

    /**
     * The listener is read only while binding, so rows bound before this call get no click handler
     * from it until they are bound again.
     */
    public void setOnCustomItemClickListener(OnCustomItemClickListener listener) {
        this.mOnCustomItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than TYPE_NORMAL gets the "more" layout, whose avatar is a
        // CirImageView rather than an Avatar.
        if (viewType == TYPE_NORMAL) {
            View itemView = mInflater.inflate(R.layout.item_recommend_members_simple, parent, false);
            holder = new ViewHolderNormal(itemView);
            ((ViewHolderNormal) holder).avatar = (Avatar) itemView.findViewById(R.id.avatar);
            ((ViewHolderNormal) holder).tvNickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
            ((ViewHolderNormal) holder).rlytItem = (RelativeLayout) itemView.findViewById(R.id.rlyt_item);
        } else {
            View itemView = mInflater.inflate(R.layout.item_recommend_members_more, parent, false);
            holder = new ViewHolderMore(itemView);
            ((ViewHolderMore) holder).avatar = (CirImageView) itemView.findViewById(R.id.avatar);
            ((ViewHolderMore) holder).tvNickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
            ((ViewHolderMore) holder).rlytItem = (RelativeLayout) itemView.findViewById(R.id.rlyt_item);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Guards a missing list, although getItemCount already reports zero items in that case.
        if (mUsers == null) {
            return;
        }

        final RecommendUser user = mUsers.get(position);
        // Uses the same position test that chose the holder in onCreateViewHolder, so the cast
        // below matches the holder created for this position.
        if (getItemViewType(position) == TYPE_NORMAL) {
            final ViewHolderNormal viewHolder = (ViewHolderNormal) holder;
            viewHolder.tvNickName.setText(user.getNiceName());
            // 显示头像
            mImageLoader.displayImage(UrlUtils.getImageUrl(user.getAvatar()), viewHolder.avatar.ivAvatar);
            // Every branch sets and shows a hat, so a recycled card never keeps the previous
            // user's decoration.
            if ("leader".equals(user.getGroupRole())) {
                // 大帽，小帽
                if ("large".equals(user.getGroupType())) {
                    viewHolder.avatar.setDecoration(R.drawable.ic_large_group_hat_list, 1.12f);
                    viewHolder.avatar.setShowDecoration(true);
                } else if ("small".equals(user.getGroupType())) {
                    viewHolder.avatar.setDecoration(R.drawable.ic_small_group_hat_list, 1.12f);
                    viewHolder.avatar.setShowDecoration(true);
                } else {
                    viewHolder.avatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
                    viewHolder.avatar.setShowDecoration(true);
                }
            } else {
                viewHolder.avatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
                viewHolder.avatar.setShowDecoration(true);
            }
            // The handler is attached only when a listener exists; it logs the analytics event
            // "gotoRRDaren" before forwarding the click.
            if (mOnCustomItemClickListener != null) {
                viewHolder.rlytItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "gotoRRDaren");
                        // position is captured at bind time, so the callback reports the position
                        // this card had when it was last bound.
                        mOnCustomItemClickListener.onCustomItemClick(viewHolder.rlytItem, position);
                    }
                });
            }
        } else {
            // The "more" entry still reads the last user in the list but shows only that user's
            // name: no avatar image is loaded and no analytics event is sent.
            final ViewHolderMore viewHolder = (ViewHolderMore) holder;
            viewHolder.tvNickName.setText(user.getNiceName());
            if (mOnCustomItemClickListener != null) {
                viewHolder.rlytItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnCustomItemClickListener.onCustomItemClick(viewHolder.rlytItem, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mUsers == null ? 0 : mUsers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 users, positions 0 to 3 are TYPE_NORMAL and position 4 is TYPE_MORE; a one-user
        // list shows only the "more" entry.
        return (mUsers != null && position == mUsers.size() - 1) ? TYPE_MORE : TYPE_NORMAL;
    }

    /**
     * Stores the given list reference and rebinds every item, which also moves the "more" entry to
     * the new last position.
     */
    public void setMembers(List<RecommendUser> users) {
        this.mUsers = users;
        notifyDataSetChanged();
    }

    /**
     * The holder fields are assigned in onCreateViewHolder right after construction, not in the
     * constructor.
     */
    public static class ViewHolderNormal extends RecyclerView.ViewHolder {
        Avatar avatar;
        TextView tvNickName;
        RelativeLayout rlytItem;

        public ViewHolderNormal(View itemView) {
            super(itemView);
        }
    }

    public static class ViewHolderMore extends RecyclerView.ViewHolder {
        CirImageView avatar;
        TextView tvNickName;
        RelativeLayout rlytItem;

        public ViewHolderMore(View itemView) {
            super(itemView);
        }
    }
}
