/*
 * Feeds a list of group messages, drawing each row with one of two layouts. Join requests get a
 * row with agree and refuse controls or a result label, and every other message type gets a plain
 * row that may show a notification marker. getItemViewType sorts each message by parsing its type
 * through GroupTypeEnum, and getView uses that same answer both to choose the layout to inflate
 * and to cast a recycled row's tag to the matching holder. Taps on agree or refuse go, with the
 * message id, to the listener set through setOnMessageHandleListener, and setListMessage swaps the
 * backing list and redraws.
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
import com.melverio.android.rourou.biz.data.GroupMessage;
import com.melverio.android.rourou.receiver.PushReceiver.GroupTypeEnum;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupMessageAdapter extends BaseAdapter
{
    /**
     * View type for every message that does not parse as a join request; the list view needs
     * getViewTypeCount to report a count above both this value and TYPE_JOIN_GROUP.
     */
    public static int TYPE_NORMAL = 0;

    /**
     * View type for join-request rows, under the same counting rule as TYPE_NORMAL.
     */
    public static int TYPE_JOIN_GROUP = 1;

    private List<GroupMessage> mListMessage;

    private LayoutInflater mLayoutInflater;

    private OnMessageHandleListener mOnMessageHandleListener;

    /**
     * Number of view types reported to the list view, taken as is from the constructor; with the
     * two types above it must be at least 2.
     */
    private int mTypeCount;

    private ImageLoader mImageLoader;

    private Resources mResources;

    /**
     * Keeps the given list by reference rather than copying it, so changes the caller makes to
     * that list show up once the adapter is told the data changed.
     */
    public GroupMessageAdapter(Activity activity, List<GroupMessage> listMessage, int typeCount)
    {
        mResources = activity.getResources();
        mListMessage = listMessage;
        mLayoutInflater = LayoutInflater.from(activity);
        mTypeCount = typeCount;
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the adapter can be built before any messages arrive.
        return mListMessage == null ? 0 : mListMessage.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Gives null instead of throwing when no list is set; getView casts the result straight to
        // GroupMessage.
        return mListMessage == null ? null : mListMessage.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart and positions have to be used
        // instead.
        return 0;
    }

    @Override
    public int getViewTypeCount()
    {
        return mTypeCount;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only a type that parses to applicationOfJoin gets TYPE_JOIN_GROUP, and every other
        // parsed type falls to TYPE_NORMAL; the list is read directly, so this is only valid for
        // positions below getCount.
        GroupMessage groupMessage = mListMessage.get(position);
        GroupTypeEnum messageType = GroupTypeEnum.parseType(groupMessage.getType());
        if (messageType == GroupTypeEnum.applicationOfJoin)
        {
            return TYPE_JOIN_GROUP;
        }
        return TYPE_NORMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolderNormal viewHolderNormal = null;
        ViewHolderJoinGroup viewHolderJoinGroup = null;
        GroupMessage groupMessage = (GroupMessage)getItem(position);

        // Kept as a final local so the click listeners created below send this row's id, captured
        // at the time of this bind.
        final String messgeId = groupMessage.getId();
        int type = getItemViewType(position);

        // A new row is inflated with the layout for its type, and its child views are cached in a
        // holder on the tag so that later binds skip findViewById.
        if (convertView == null)
        {
            if (type == TYPE_JOIN_GROUP)
            {
                viewHolderJoinGroup = new ViewHolderJoinGroup();
                convertView = mLayoutInflater.inflate(R.layout.item_group_message_join_group, parent, false);
                viewHolderJoinGroup.ivImage = (ImageView)convertView.findViewById(R.id.iv_image);
                viewHolderJoinGroup.tvMessageTitle = (TextView)convertView.findViewById(R.id.tv_group_message_title);
                viewHolderJoinGroup.tvMessageTime = (TextView)convertView.findViewById(R.id.tv_group_message_time);
                viewHolderJoinGroup.tvMessageContent = (TextView)convertView.findViewById(R.id.tv_group_message_content);
                viewHolderJoinGroup.llytHandle = (LinearLayout)convertView.findViewById(R.id.llyt_group_message_handle);
                viewHolderJoinGroup.tvAgree = (TextView)convertView.findViewById(R.id.tv_join_group_agree);
                viewHolderJoinGroup.tvRefuse = (TextView)convertView.findViewById(R.id.tv_join_group_refuse);
                viewHolderJoinGroup.tvResult = (TextView)convertView.findViewById(R.id.tv_join_group_result);
                convertView.setTag(viewHolderJoinGroup);
            }
            else
            {
                viewHolderNormal = new ViewHolderNormal();
                convertView = mLayoutInflater.inflate(R.layout.item_group_message_normal, parent, false);
                viewHolderNormal.ivImage = (ImageView)convertView.findViewById(R.id.iv_image);
                viewHolderNormal.tvMessageTitle = (TextView)convertView.findViewById(R.id.tv_group_message_title);
                viewHolderNormal.tvMessageTime = (TextView)convertView.findViewById(R.id.tv_group_message_time);
                viewHolderNormal.tvMessageContent = (TextView)convertView.findViewById(R.id.tv_group_message_content);
                viewHolderNormal.tvNotification = (TextView)convertView.findViewById(R.id.tv_notification);
                convertView.setTag(viewHolderNormal);
            }
        }
        else
        {
            // The list view only hands back a recycled view of the same view type, so the tag is
            // the holder class that matches type.
            if (type == TYPE_JOIN_GROUP)
            {
                viewHolderJoinGroup = (ViewHolderJoinGroup)convertView.getTag();
            }
            else
            {
                viewHolderNormal = (ViewHolderNormal)convertView.getTag();
            }
        }

        if (type == TYPE_JOIN_GROUP)
        {
            mImageLoader.displayImage(UrlUtils.getImageUrl(groupMessage.getData().getAvatar()),
                    viewHolderJoinGroup.ivImage,
                    UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));

            viewHolderJoinGroup.tvMessageTitle.setText(groupMessage.getTitle());
            // createTime is a numeric string parsed with Long.valueOf, which throws
            // NumberFormatException on non-numeric text; TimeUtils converts the number to Android
            // millis before the relative-time label is built.
            long millis = TimeUtils.getAndroidMillis(Long.valueOf(groupMessage.getCreateTime()));
            viewHolderJoinGroup.tvMessageTime.setText(TimeUtils.getRelativeTime(mResources, millis, false));
            viewHolderJoinGroup.tvMessageContent.setText(groupMessage.getContent());
            GroupMessage.Data data = groupMessage.getData();
            // An empty or null handler result means the request is still pending, so the
            // agree/refuse bar shows and the result label hides. Both listeners are set again on
            // every bind, so a recycled row never sends the previous message's id.
            if (TextUtils.isEmpty(data.getHandlerResult()))
            {
                viewHolderJoinGroup.llytHandle.setVisibility(View.VISIBLE);
                viewHolderJoinGroup.tvResult.setVisibility(View.GONE);
                viewHolderJoinGroup.tvAgree.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // With no listener set, the tap does nothing.
                        if (mOnMessageHandleListener != null)
                        {
                            mOnMessageHandleListener.onAgree(messgeId);
                        }
                    }
                });
                viewHolderJoinGroup.tvRefuse.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (mOnMessageHandleListener != null)
                        {
                            mOnMessageHandleListener.onRefuse(messgeId);
                        }
                    }
                });
            }
            else
            {
                viewHolderJoinGroup.llytHandle.setVisibility(View.GONE);
                viewHolderJoinGroup.tvResult.setVisibility(View.VISIBLE);
                // Only a result of "pass", after trimming spaces, shows the agreed text; any other
                // non-empty result, for example "refuse", shows the refused text.
                if (data.getHandlerResult().trim().equals("pass"))
                {
                    viewHolderJoinGroup.tvResult.setText(mResources.getString(R.string.agree_yet));
                }
                else
                {
                    viewHolderJoinGroup.tvResult.setText(mResources.getString(R.string.refuse_yet));
                }
            }
        }
        else
        {
            // 队长退休、队长公告和队长修改群信息类型显示提示
            GroupTypeEnum groupTypeEnum = GroupTypeEnum.parseType(groupMessage.getType());
            // Visibility is set in both branches because the row may be recycled from a message
            // that showed the marker.
            if (groupTypeEnum == GroupTypeEnum.retirementOfColonel || groupTypeEnum == GroupTypeEnum.colonelNotification || groupTypeEnum == GroupTypeEnum.colonelChangeGroupInfo )
            {
              viewHolderNormal.tvNotification.setVisibility(View.VISIBLE);
            }
            else
            {
              viewHolderNormal.tvNotification.setVisibility(View.GONE);
            }
             
            mImageLoader.displayImage(UrlUtils.getImageUrl(groupMessage.getData().getAvatar()),
                    viewHolderNormal.ivImage,
                    UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));

            viewHolderNormal.tvMessageTitle.setText(groupMessage.getTitle());
            long millis = TimeUtils.getAndroidMillis(Long.valueOf(groupMessage.getCreateTime()));
            viewHolderNormal.tvMessageTime.setText(TimeUtils.getRelativeTime(mResources, millis, false));
            viewHolderNormal.tvMessageContent.setText(groupMessage.getContent());
        }

        return convertView;
    }

    /**
     * Replaces the backing list, which may be null, and makes the list view rebind its rows.
     */
    public void setListMessage(List<GroupMessage> listMessage)
    {
        mListMessage = listMessage;
        notifyDataSetChanged();
    }

    public void setOnMessageHandleListener(OnMessageHandleListener onMessageHandleListener)
    {
        // Holds one listener at a time; passing null turns off agree and refuse handling.
        mOnMessageHandleListener = onMessageHandleListener;
    }

    /**
     * Child views of a plain message row, cached on the row's tag.
     */
    private static class ViewHolderNormal
    {
        ImageView ivImage;
        TextView tvMessageTitle;
        TextView tvMessageTime;
        TextView tvMessageContent;
        TextView tvNotification;
    }

    /**
     * Child views of a join-request row, including the action bar and the result label, which are
     * shown one in place of the other.
     */
    private static class ViewHolderJoinGroup
    {
        ImageView ivImage;
        TextView tvMessageTitle;
        TextView tvMessageTime;
        TextView tvMessageContent;
        LinearLayout llytHandle;
        TextView tvAgree;
        TextView tvRefuse;
        TextView tvResult;
    }

    /**
     * Callbacks for acting on a pending join request; each one receives the id of the message
     * whose button was tapped.
     */
    public interface OnMessageHandleListener
    {
        void onAgree(String messgeId);

        void onRefuse(String messgeId);
    }
}
