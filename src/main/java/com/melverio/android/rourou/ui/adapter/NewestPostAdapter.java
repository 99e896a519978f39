/*
 * Shows the newest posts in rows of two: each item is an inner list of posts, and getView binds
 * them into the left and right slots of item_square_newest_content, hiding the second slot when a
 * group holds one post. Tapping a slot's image opens ContentActivity for that post, and tapping
 * its like area sends a like request through TagBiz. The callback, built on ContentAdapter's
 * LikeNetListener, writes the new like state into the post, swaps the heart icon, pulses it when
 * liked, and enables the heart again, which stays disabled while the request runs.
 */
package com.melverio.android.rourou.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.data.NewestPost;
import com.melverio.android.rourou.biz.type.request.LikeContentRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.ui.view.tag.ContentActivity;
import com.melverio.android.rourou.ui.widget.CirImageView;
import com.melverio.android.rourou.util.BooleanUtils;
import com.melverio.android.rourou.util.GlideUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewestPostAdapter extends BaseAdapter {

    /**
     * Passed to ContentActivity as the source of the opened post and used as the log tag.
     */
    public static final String TAG = NewestPostAdapter.class.getSimpleName();

    /**
     * Each inner list holds one or two posts. getView reads indexes 0 and 1 and ignores any more.
     */
    private List<List<NewestPost>> mPostGroups;

    private LayoutInflater mLayoutInflater;
    private ImageLoader mImageLoader;

    private Context mContext;
    /**
     * Shared TagBiz instance that sends the like requests.
     */
    private TagBiz mTagBiz;

    public NewestPostAdapter(Context context,List<List<NewestPost>> postGroups) {
        mPostGroups = postGroups;
        mLayoutInflater = LayoutInflater.from(context);
        mImageLoader = ImageLoader.getInstance();
        mContext = context;
        mTagBiz = TagBiz.getInstance(context);
    }

    @Override
    public int getCount() {
        return mPostGroups == null ? 0 : mPostGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return mPostGroups == null ? null :mPostGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetched before the recycle check; the list must hold a group at every position below
        // getCount.
        final List<NewestPost> postGroup = mPostGroups.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_square_newest_content, parent,false);

            // Each holder list is filled in slot order, so entry 0 is always the left post's view
            // and entry 1 the right one's; the loop below relies on that pairing.
            viewHolder = new ViewHolder();
            viewHolder.images = new ArrayList<>();
            viewHolder.images.add((ImageView) convertView.findViewById(R.id.iv_img_1));
            viewHolder.images.add((ImageView) convertView.findViewById(R.id.iv_img_2));
            viewHolder.names = new ArrayList<>();
            viewHolder.names.add((TextView) convertView.findViewById(R.id.tv_name_1));
            viewHolder.names.add((TextView) convertView.findViewById(R.id.tv_name_2));
            viewHolder.avatars = new ArrayList<>();
            viewHolder.avatars.add((CirImageView) convertView.findViewById(R.id.iv_avatar_1));
            viewHolder.avatars.add((CirImageView) convertView.findViewById(R.id.iv_avatar_2));
            viewHolder.likes = new ArrayList<>();
            viewHolder.likes.add((ImageView) convertView.findViewById(R.id.iv_like_1));
            viewHolder.likes.add((ImageView) convertView.findViewById(R.id.iv_like_2));
            viewHolder.videos = new ArrayList<>();
            viewHolder.videos.add((ImageView)convertView.findViewById(R.id.iv_video_1));
            viewHolder.videos.add((ImageView)convertView.findViewById(R.id.iv_video_2));
            viewHolder.likeLayouts = new ArrayList<>();
            viewHolder.likeLayouts.add((RelativeLayout) convertView.findViewById(R.id.rlyt_like_1));
            viewHolder.likeLayouts.add((RelativeLayout) convertView.findViewById(R.id.rlyt_like_2));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Two slots per row; a last row of one post leaves the second slot empty.
        for (int i = 0; i < 2; i++) {
            // INVISIBLE, unlike GONE, keeps the empty slot's space in the layout.
            int shown = i < postGroup.size() ? View.VISIBLE : View.INVISIBLE;
            for (List<? extends View> views : Arrays.asList(viewHolder.images, viewHolder.names, viewHolder.avatars,
                    viewHolder.likes, viewHolder.videos, viewHolder.likeLayouts)) {
                // Resetting all six views on each bind also re-shows views that a previous post on
                // this recycled row had hidden, such as a missing name or avatar.
                views.get(i).setVisibility(shown);
            }
            if (shown != View.VISIBLE) {
                continue;
            }
            final NewestPost post = postGroup.get(i);
            // Posts without a user get no name; GONE also drops its space.
            if (post.getUser() != null) {
                viewHolder.names.get(i).setVisibility(View.VISIBLE);
                viewHolder.names.get(i).setText(post.getUser().getNiceName());
            } else {
                viewHolder.names.get(i).setVisibility(View.GONE);
            }
            GlideUtils.loadContentImage(mContext, post.getImage(), viewHolder.images.get(i));
            // Without a user the avatar is cleared and hidden so a recycled row does not show the
            // previous post's avatar.
            if (post.getUser() != null){
                GlideUtils.loadAvatar(mContext,post.getUser().getAvatar(),viewHolder.avatars.get(i));
            } else {
                viewHolder.avatars.get(i).setImageDrawable(null);
                viewHolder.avatars.get(i).setVisibility(View.INVISIBLE);
            }
            // Listeners are replaced on every bind so each closes over the post now in this slot,
            // not one from an earlier use of the row.
            viewHolder.images.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the adapter to be built with an Activity context; any
                    // other context fails here on click.
                    ContentActivity.actionStart((Activity)mContext,post.getPostId(),TAG);
                }
            });
            // The video mark shows only when the post has a non-empty video value.
            viewHolder.videos.get(i).setVisibility(TextUtils.isEmpty(post.getVideo())?View.GONE:View.VISIBLE);
            viewHolder.likes.get(i).setTag(post.getPostId());
            // The icon comes from the post's stored like flag, which the like callback updates, so
            // a rebind after a like shows the new state.
            viewHolder.likes.get(i).setImageResource(BooleanUtils.isTrue(post.getLike())?R.drawable.heart_on:R.drawable.heart_off);
            // A final copy so the anonymous listeners can capture the slot index.
            final int index = i;
            viewHolder.likeLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LikeContentRequest request = new LikeContentRequest();
                    request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                    request.setContentId(post.getPostId());
                    try {
                        // The heart stays disabled while the request is pending; the failure
                        // callback, the unlike branch, the animation's end or cancel, and the
                        // ParamException handler each enable it again.
                        viewHolder.likes.get(index).setEnabled(false);
                        mTagBiz.likeContent(request,new ContentAdapter.LikeNetListener((Activity)mContext,post.getPostId(),
                                new ContentAdapter.LikeExtraListener() {
                                    @Override
                                    public void likeResult(boolean like, int likeCount) {
                                        // Stored on the post so the next bind of this row shows
                                        // the server's answer.
                                        post.setLike(BooleanUtils.getValue(like));
                                        if (like){
                                            viewHolder.likes.get(index).setImageResource(R.drawable.heart_on);
                                            // The keyframes pulse the scale 1.0, 1.3, 1.0, 1.3,
                                            // 1.0 at fractions 0, 0.25, 0.5, 0.75 and 1; over 500
                                            // ms the heart peaks at 125 ms and 375 ms.
                                            Keyframe keyframe1 = Keyframe.ofFloat(0, 1.0f);
                                            Keyframe keyframe2 = Keyframe.ofFloat(0.25f, 1.3f);

                                            Keyframe keyframe3 = Keyframe.ofFloat(0.5f, 1.0f);
                                            Keyframe keyframe4 = Keyframe.ofFloat(0.75f, 1.3f);
                                            Keyframe keyframe5 = Keyframe.ofFloat(1, 1.0f);

                                            PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe("scaleX", keyframe1, keyframe2,
                                                    keyframe3, keyframe4, keyframe5);

                                            PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe("scaleY", keyframe1, keyframe2,
                                                    keyframe3, keyframe4, keyframe5);

                                            // The same keyframes drive scaleX and scaleY, so the
                                            // heart grows evenly.
                                            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(viewHolder.likes.get(index), pvhScaleX, pvhScaleY);
                                            objectAnimator.setDuration(500);
                                            // The heart is enabled again when the pulse ends or is
                                            // cancelled.
                                            objectAnimator.addListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    viewHolder.likes.get(index).setEnabled(true);
                                                }

                                                @Override
                                                public void onAnimationStart(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) {
                                                    viewHolder.likes.get(index).setEnabled(true);
                                                }
                                            });
                                            objectAnimator.start();
                                        } else {
                                            // Unliking skips the animation and enables the heart
                                            // at once.
                                            viewHolder.likes.get(index).setImageResource(R.drawable.heart_off);
                                            viewHolder.likes.get(index).setEnabled(true);
                                        }
                                    }

                                    @Override
                                    public void likeFail() {
                                        // A failed request leaves the icon and the post's like
                                        // flag unchanged and only enables the heart.
                                        viewHolder.likes.get(index).setEnabled(true);
                                    }
                                }));


                    } catch (ParamException e) {
                        // When likeContent throws ParamException no callback will run, so the
                        // error is logged and the heart enabled here.
                        LogUtils.e(RootApp.getContext(),TAG,e.getMessage(),e);
                        viewHolder.likes.get(index).setEnabled(true);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Replaces the group list by reference and redraws.
     */
    public void setData(List<List<NewestPost>> data){
        mPostGroups = data;
        notifyDataSetChanged();
    }

    /**
     * Six lists of two views each, indexed by slot; being static it holds no reference to the
     * adapter.
     */
    public static class ViewHolder{
        public List<ImageView> images;
        public List<TextView> names;
        public List<CirImageView> avatars;
        public List<ImageView> likes;
        public List<ImageView> videos;
        public List<RelativeLayout> likeLayouts;
    }
}
