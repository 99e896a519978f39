/*
 * Lists likes, one per row, showing the liker's avatar, nickname, how long ago the like happened
 * and the image of the liked item. Tapping the avatar opens that user through GoUtils with the
 * like's trigger id. Rows are reused through a holder on the view tag, and setLikeContents and
 * addLikeContents each put the given list in place and redraw.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.data.LikeContent;
import com.melverio.android.rourou.ui.widget.CirImageView;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LikeMembersAdapter extends BaseAdapter
{
    public static final String TAG = LikeMembersAdapter.class.getSimpleName();
    
    private Activity mActivity;
    private List<LikeContent> mLikeContents;
    private LayoutInflater mLayoutInflater;
    private UserInfoBiz mUserInfoBiz;
    private ImageLoader mImageLoader;
    private Resources mResources;
    
    public LikeMembersAdapter(Activity activity, List<LikeContent> likeContents)
    {
        mActivity = activity;
        mLikeContents = likeContents;
        mUserInfoBiz = UserInfoBiz.getInstance(activity);
        mLayoutInflater = LayoutInflater.from(activity);
        mImageLoader = ImageLoader.getInstance();
        mResources = activity.getResources();
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty.
        return mLikeContents == null? 0 : mLikeContents.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mLikeContents == null?0: mLikeContents.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolderNormal viewHolderNormal;
        // Reads the list directly rather than through getItem, so the list must be non-null
        // whenever the list view asks for a row.
        final LikeContent likeContent = mLikeContents.get(position);
        if (convertView == null)
        {
            convertView = mLayoutInflater.inflate(R.layout.item_like, parent, false);
            viewHolderNormal = new ViewHolderNormal();
            viewHolderNormal.ivAvatar = (CirImageView)convertView.findViewById(R.id.iv_avatar);
            viewHolderNormal.tvNickName = (TextView)convertView.findViewById(R.id.tv_nike_name);
            viewHolderNormal.tvTime = (TextView)convertView.findViewById(R.id.tv_chat_time);
            viewHolderNormal.iv_article = (ImageView)convertView.findViewById(R.id.iv_article);
            convertView.setTag(viewHolderNormal);
        }
        else
        {
            viewHolderNormal = (ViewHolderNormal)convertView.getTag();
        }
        
        // The avatar uses the default avatar drawable as both its loading and its failure image.
        mImageLoader.displayImage(
                UrlUtils.getImageUrl(likeContent.getLikeData().getAvatar()),
                viewHolderNormal.ivAvatar,
                UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));
        
        // A new listener is set on every bind and captures this row's likeContent, so a recycled
        // avatar opens the right user.
        viewHolderNormal.ivAvatar.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                GoUtils.toUser(mActivity, likeContent.getLikeData().getTriggerId());
            }
        });
        
        // The liked item's image uses the default display options, without the avatar placeholder.
        mImageLoader.displayImage(
                UrlUtils.getImageUrl(likeContent.getLikeData().getImage()),
                viewHolderNormal.iv_article,
                UilUtils.genDisplayImagesOptions());
        
        viewHolderNormal.tvNickName.setText(likeContent.getLikeData().getNickName());
        // The creation time goes to TimeUtils, which turns it into Android millis for the
        // relative-time label.
        long time = TimeUtils.getAndroidMillis(likeContent.getCreateTiE());
        viewHolderNormal.tvTime.setText(TimeUtils.getRelativeTime(mResources, time, false));
        
        
        return convertView;
    }

    /**
     * Child views of one like row, cached on the row's tag.
     */
    private static class ViewHolderNormal
    {
        CirImageView ivAvatar;
        TextView tvNickName;
        TextView tvTime;
        ImageView iv_article;
    }
    
    public void setLikeContents(List<LikeContent> likeContents)
    {
        this.mLikeContents = likeContents;
        notifyDataSetChanged();
    }
    
    /**
     * Takes the given list as the whole backing list, just as setLikeContents does, so the earlier
     * items stay only if they are in the list passed here.
     */
    public void addLikeContents(List<LikeContent> likeContents)
    {
        this.mLikeContents = likeContents;
        notifyDataSetChanged();
    }
}
