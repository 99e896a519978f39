/*
 * Adjusts a content image in NewContentAdapter once it has loaded, using the bitmap's proportions.
 * An image more than 10% off square shows the hint view, which opens the content's detail.
 * Otherwise the hint is hidden and the image view's height follows the bitmap's ratio at the
 * view's current width.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melverio.android.rourou.biz.data.Content;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;

/**
 * NewContentAdapter's content image: an image more than 10% away from square shows the long-image hint (last child of the image's layout), which opens the detail; a near-square one keeps its aspect ratio at full width.
 */
public class ImageLoadListener extends SimpleImageLoadingListener {

    private final NewContentAdapter adapter;
    private final Content content;
    private final int position;

    public ImageLoadListener(NewContentAdapter adapter, Content content, int position) {
        this.adapter = adapter;
        this.content = content;
        this.position = position;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        ViewGroup layout = (ViewGroup) view.getParent();
        // The hint is taken to be the last child of the image view's parent layout, so that
        // layout's child order matters.
        View hint = layout.getChildAt(layout.getChildCount() - 1);
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // The gap is the height minus the width, as a percentage of the larger side. For 1000×800:
        // |800−1000|·100/1000 = 20 > 10, so the hint shows. For 1000×900 the result is exactly 10,
        // which does not pass the strict check, so the image is sized.
        if (Math.abs((height - width) * 100.0f / Math.max(height, width)) > 10.0f) {
            hint.setVisibility(View.VISIBLE);
            hint.setOnClickListener(new ContentDetailClickListener(adapter, content, position));
        } else {
            hint.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Height = view width × bitmap height/width; e.g. a 720-pixel-wide view and a 1000×950
            // bitmap give 720×0.95 = 684 pixels.
            lp.height = (int) (view.getWidth() * (height / width));
            view.setLayoutParams(lp);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }
}
