// Stand-in for the Qupai recorder SDK (not served by any registry): recording session settings,
// kept as given.
package com.duanqu.qupai.engine.session;

public class VideoSessionCreateInfo {
    private float outputDurationLimit;
    private float outputDurationMin;
    private MovieExportOptions movieExportOptions;
    private int beautyProgress;
    private boolean beautySkinOn;
    private boolean beautySkinViewOn;
    private int cameraFacing;
    private int videoWidth;
    private int videoHeight;
    private float captureHeight;
    private boolean flashLightOn;
    private boolean timelineTimeIndicator;

    public static class Builder {
        private final VideoSessionCreateInfo info = new VideoSessionCreateInfo();

        /** Longest recording, in seconds. */
        public Builder setOutputDurationLimit(float seconds) {
            info.outputDurationLimit = seconds;
            return this;
        }

        /** Shortest recording, in seconds. */
        public Builder setOutputDurationMin(float seconds) {
            info.outputDurationMin = seconds;
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            info.movieExportOptions = options;
            return this;
        }

        public Builder setBeautyProgress(int progress) {
            info.beautyProgress = progress;
            return this;
        }

        public Builder setBeautySkinOn(boolean on) {
            info.beautySkinOn = on;
            return this;
        }

        public Builder setBeautySkinViewOn(boolean on) {
            info.beautySkinViewOn = on;
            return this;
        }

        public Builder setCameraFacing(int facing) {
            info.cameraFacing = facing;
            return this;
        }

        public Builder setVideoSize(int width, int height) {
            info.videoWidth = width;
            info.videoHeight = height;
            return this;
        }

        public Builder setCaptureHeight(float height) {
            info.captureHeight = height;
            return this;
        }

        public Builder setFlashLightOn(boolean on) {
            info.flashLightOn = on;
            return this;
        }

        public Builder setTimelineTimeIndicator(boolean on) {
            info.timelineTimeIndicator = on;
            return this;
        }

        public VideoSessionCreateInfo build() {
            return info;
        }
    }
}
