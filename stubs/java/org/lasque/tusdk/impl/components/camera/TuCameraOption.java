// Stand-in for TuSDK (not served by any registry): camera settings; fragment() builds the camera
// screen that uses them.
package org.lasque.tusdk.impl.components.camera;

import org.lasque.tusdk.core.struct.TuSdkSize;

public class TuCameraOption {
    /** Size of a captured picture when no output size is set. */
    static final TuSdkSize DEFAULT_OUTPUT_SIZE = new TuSdkSize(64, 64);

    /**
     * Of these settings, this stub reads only outputSize, through getOutputSize. The face
     * detection, filter and capture flags are stored and change nothing, whereas TuSDK's camera
     * acts on them.
     */
    public boolean enableFaceDetection;

    private TuSdkSize outputSize;
    private boolean enableFilters;
    private boolean showFilterDefault;
    private boolean enableFilterConfig;
    private boolean saveLastFilter;
    private boolean autoSelectGroupDefaultFilter;
    private boolean enableFiltersHistory;
    private boolean enableOnlineFilter;
    private boolean displayFiltersSubtitles;
    private boolean outputImageData;
    private boolean autoReleaseAfterCaptured;
    private boolean enableLongTouchCapture;

    public TuSdkSize getOutputSize() {
        return outputSize != null ? outputSize : DEFAULT_OUTPUT_SIZE;
    }

    public void setOutputSize(TuSdkSize outputSize) {
        this.outputSize = outputSize;
    }

    public void setEnableFilters(boolean enableFilters) {
        this.enableFilters = enableFilters;
    }

    public void setShowFilterDefault(boolean showFilterDefault) {
        this.showFilterDefault = showFilterDefault;
    }

    public void setEnableFilterConfig(boolean enableFilterConfig) {
        this.enableFilterConfig = enableFilterConfig;
    }

    public void setSaveLastFilter(boolean saveLastFilter) {
        this.saveLastFilter = saveLastFilter;
    }

    public void setAutoSelectGroupDefaultFilter(boolean autoSelectGroupDefaultFilter) {
        this.autoSelectGroupDefaultFilter = autoSelectGroupDefaultFilter;
    }

    public void setEnableFiltersHistory(boolean enableFiltersHistory) {
        this.enableFiltersHistory = enableFiltersHistory;
    }

    public void setEnableOnlineFilter(boolean enableOnlineFilter) {
        this.enableOnlineFilter = enableOnlineFilter;
    }

    public void setDisplayFiltersSubtitles(boolean displayFiltersSubtitles) {
        this.displayFiltersSubtitles = displayFiltersSubtitles;
    }

    public void setOutputImageData(boolean outputImageData) {
        this.outputImageData = outputImageData;
    }

    public void setAutoReleaseAfterCaptured(boolean autoReleaseAfterCaptured) {
        this.autoReleaseAfterCaptured = autoReleaseAfterCaptured;
    }

    public void setEnableLongTouchCapture(boolean enableLongTouchCapture) {
        this.enableLongTouchCapture = enableLongTouchCapture;
    }

    public TuCameraFragment fragment() {
        TuCameraFragment fragment = new TuCameraFragment();
        fragment.option = this;
        return fragment;
    }
}
