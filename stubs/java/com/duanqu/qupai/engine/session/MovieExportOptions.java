// Stand-in for the Qupai recorder SDK (not served by any registry): video encoder settings, kept
// as given.
package com.duanqu.qupai.engine.session;

import java.util.LinkedHashMap;
import java.util.Map;

public class MovieExportOptions {
    private String videoProfile;
    private int videoBitrate;
    private String videoPreset;
    private int videoRateCRF;
    private int outputVideoLevel;
    private String outputVideoTune;
    private final Map<String, String> muxerOptions = new LinkedHashMap<String, String>();

    public static class Builder {
        private final MovieExportOptions options = new MovieExportOptions();

        public Builder setVideoProfile(String profile) {
            options.videoProfile = profile;
            return this;
        }

        public Builder setVideoBitrate(int bitrate) {
            options.videoBitrate = bitrate;
            return this;
        }

        public Builder setVideoPreset(String preset) {
            options.videoPreset = preset;
            return this;
        }

        public Builder setVideoRateCRF(int crf) {
            options.videoRateCRF = crf;
            return this;
        }

        public Builder setOutputVideoLevel(int level) {
            options.outputVideoLevel = level;
            return this;
        }

        public Builder setOutputVideoTune(String tune) {
            options.outputVideoTune = tune;
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            options.muxerOptions.put(key, value);
            return this;
        }

        public MovieExportOptions build() {
            return options;
        }
    }
}
