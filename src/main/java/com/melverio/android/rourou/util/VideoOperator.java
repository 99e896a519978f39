/*
 * Configures and opens the Qupai recording page. showComponent builds encoder export options and
 * wraps them with capture settings into a session description. It stores that in the shared
 * createInfo field together with the output file paths, then asks the Qupai service to show the
 * recorder for the given activity. Each call overwrites the settings already held in createInfo.
 */
package com.melverio.android.rourou.util;

import android.app.Activity;

import com.duanqu.qupai.android.app.QupaiServiceImpl;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.melverio.android.rourou.R;

public class VideoOperator {
    /**
     * Request code passed to showRecordPage together with the activity.
     */
    private static int QUPAI_RECORD_REQUEST = 1;

    private final EditorCreateInfo createInfo = new EditorCreateInfo();

    public void showComponent(final Activity activity) {
        VideoSessionCreateInfo info;

        MovieExportOptions movOptions = new MovieExportOptions.Builder()
                .setVideoProfile("high")
                .setVideoBitrate(256 * 1024)
                .setVideoPreset("faster")
                .setVideoRateCRF(6)
                .setOutputVideoLevel(30)
                .setOutputVideoTune("zerolatency")
                        // Enable the streaming feature
                .configureMuxer("movflags", "+faststart")
                .build();

        // Recording length is bounded by the minimum of 1 and the limit of 3 set below, and the
        // video is 512 by 512, matching the thumbnail size set later.
        info = new VideoSessionCreateInfo.Builder()
                .setOutputDurationLimit(3f)
                .setOutputDurationMin(1)
                        // Video encoding options
                .setMovieExportOptions(movOptions)
                        //  BeautySkin options
                .setBeautyProgress(80)
                        // Whether you need BeautySkin
                .setBeautySkinOn(true)
                        // set camera facing
                .setCameraFacing(0)
                // Output video size
                .setVideoSize(512, 512)
                        // Height of the capture box
                .setCaptureHeight(activity.getResources().getDimension(R.dimen.dimen_150))
                        // Whether you need BeautySkin button
                .setBeautySkinViewOn(true)
                .setFlashLightOn(true)
                .setTimelineTimeIndicator(true)
                .build();

        createInfo.setSessionCreateInfo(info);
        createInfo.setNextIntent(null);
        createInfo.setOutputThumbnailSize(512, 512);
        // A video path is requested from FileUtils on each call, and the thumbnail path is derived
        // from it, so a video path P gets its image written to P.png.
        final String videoPath = FileUtils.newOutgoingFilePath(activity);
        createInfo.setOutputVideoPath(videoPath);
        createInfo.setOutputThumbnailPath(videoPath + ".png");
        QupaiServiceImpl qupaiService = new QupaiServiceImpl.Builder()
                .setEditorCreateInfo(createInfo)
                .build();
        qupaiService.showRecordPage(activity, QUPAI_RECORD_REQUEST);
    }
}
