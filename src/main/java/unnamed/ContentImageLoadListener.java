/*
 * Resizes a loaded image's view in NewContentActivity so that its height follows the bitmap's
 * aspect ratio at the screen's width.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

/**
 * NewContentActivity's content image: once loaded it keeps its own aspect ratio at the screen's width.
 */
public class ContentImageLoadListener extends SimpleImageLoadingListener {

    private final NewContentActivity activity;

    public ContentImageLoadListener(NewContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Height is screen width × (height / width), computed in float before truncation. For
        // example, a 1080-wide screen and an 800×600 bitmap give 1080 × 0.75 = 810.
        lp.height = (int) (NewContentActivity.getScreenWidth(activity) * ((float) bitmap.getHeight() / bitmap.getWidth()));
        view.setLayoutParams(lp);
    }
}
