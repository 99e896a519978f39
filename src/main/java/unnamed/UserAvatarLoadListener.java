/*
 * Image-loading callback for RecommendGroupsActivity. A load that completes or fails makes the
 * activity capture its user info layout. Start and cancel do nothing, so a cancelled load never
 * leads to a capture.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.melverio.android.rourou.ui.view.login.RecommendGroupsActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * RecommendGroupsActivity's header avatar: once the image (or, failing that, the placeholder)
 * is shown, the header is captured.
 */
public class UserAvatarLoadListener implements ImageLoadingListener {

    private final RecommendGroupsActivity activity;

    public UserAvatarLoadListener(RecommendGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed load is captured as well, so the layout is captured once for each load that
        // ends, whatever its outcome.
        RecommendGroupsActivity.requestCaptureUserInfoLayout(activity);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        RecommendGroupsActivity.requestCaptureUserInfoLayout(activity);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
