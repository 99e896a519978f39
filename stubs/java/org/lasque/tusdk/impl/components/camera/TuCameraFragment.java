// Stand-in for TuSDK (not served by any registry): the camera screen. When presented it takes one
// picture (a solid-colour PNG of the option's output size in the cache dir) and reports it.
package org.lasque.tusdk.impl.components.camera;

import android.app.Activity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.IOException;

public class TuCameraFragment extends TuFragment {

    public interface TuCameraFragmentDelegate {
        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        /** @return true when the delegate handles the capture itself */
        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onTuAlbumDemand(TuCameraFragment fragment);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    TuCameraOption option;
    private TuCameraFragmentDelegate delegate;

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void present(Activity activity) {
        super.present(activity);
        capture();
    }

    private void capture() {
        hubShow();
        TuSdkSize size = option != null ? option.getOutputSize() : TuCameraOption.DEFAULT_OUTPUT_SIZE;
        TuSdkResult result;
        try {
            result = BitmapHelper.saveToCache(getHostActivity(),
                    BitmapHelper.solidBitmap(size.width, size.height, BitmapHelper.PICTURE_COLOR), "camera");
        } catch (IOException e) {
            hubDismissRightNow();
            if (delegate != null) {
                delegate.onComponentError(this, null, new Error(e.getMessage(), e));
            }
            return;
        }
        if (delegate != null && !delegate.onTuCameraFragmentCapturedAsync(this, result)) {
            delegate.onTuCameraFragmentCaptured(this, result);
        }
    }
}
