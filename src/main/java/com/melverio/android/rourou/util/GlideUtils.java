/*
 * Wraps Glide to load server images into views or bitmap callbacks. Every load first passes the
 * stored path through UrlUtils.getImageUrl and then ServerAddress.route, so callers supply the raw
 * value rather than a full URL. The variants differ only in placeholder, error image, thumbnail,
 * fade and cache options, and loadAvatar and loadContentImage are loadImage with fixed default
 * drawables. Each method does nothing for a null or empty URL.
 */
package com.melverio.android.rourou.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.net.ServerAddress;
import com.melverio.android.rourou.ui.widget.CirImageView;

public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView,
                                 int resId) {
        // With an empty URL no request is started, so the view keeps whatever it already shows and
        // the placeholder is not applied.
        if (!TextUtils.isEmpty(url)) {
            // resId serves as both placeholder and error image; DiskCacheStrategy.SOURCE caches
            // the downloaded original data rather than resized results.
            Glide.with(context)
                    .load(ServerAddress.route(UrlUtils.getImageUrl(url)))
                    .crossFade()
                    .centerCrop()
                    .placeholder(resId)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(resId)
                    .into(imageView);
        }
    }

    public static void loadAvatar(Context context, String avatarUrl, CirImageView cirImageView) {
        loadImage(context, avatarUrl, cirImageView, R.drawable.ic_default_avatar);
    }

    public static void loadContentImage(Context context, String imageUrl, ImageView imageView) {
        loadImage(context, imageUrl, imageView, R.drawable.bg_default_new_content_);
    }

    public static void loadImageWithThumbnail(Context context, String imageUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // thumbnail(0.3f) loads the same image at 30% of the target size and shows it until
            // the full image arrives; a failed load shows the fixed error drawable.
            Glide.with(context)
                    .load(ServerAddress.route(UrlUtils.getImageUrl(imageUrl)))
                    .thumbnail(0.3f)
                    .centerCrop()
                    .error(R.drawable.rourou_radio_none)
                    .into(imageView);
        }
    }

    public static void loadImageWithoutErrorImage(Context context, String imageUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // No placeholder or error image is set, so the view is left unchanged while loading
            // and after a failure.
            Glide.with(context)
                    .load(ServerAddress.route(UrlUtils.getImageUrl(imageUrl)))
                    .centerCrop()
                    .into(imageView);
        }
    }

    public static void loadImageToTarget(Context context, String imageUrl, int resId, OnDownloadImageListener listener) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // The bitmap goes to the listener instead of a view; with a null listener the image
            // still loads but the result is discarded.
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (listener != null) {
                        listener.onSuccess(bitmap);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    if (listener != null) {
                        // errorDrawable is the drawable for resId set through error(resId) below.
                        listener.onFailed(errorDrawable);
                    }
                }
            };

            Glide.with(context)
                    .load(ServerAddress.route(UrlUtils.getImageUrl(imageUrl)))
                    .asBitmap()
                    .placeholder(resId)
                    .error(resId)
                    .into(target);
        }
    }

    /**
     * Callback for loadImageToTarget: onSuccess receives the decoded bitmap, onFailed the error
     * drawable after a failed load.
     */
    public interface OnDownloadImageListener {
        void onSuccess(Bitmap bitmap);
        void onFailed(Drawable errorDrawable);
    }

}
