package com.jalrofen.marketing;

import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

class VideoReadyRunnable implements Runnable {
    final FfmpegRunnable ffmpegRunnable;

    VideoReadyRunnable(FfmpegRunnable ffmpegRunnable) {
        this.ffmpegRunnable = ffmpegRunnable;
    }

    /**
     * Runs on the UI thread. It plays the file URI, then replaces shareUri with a content URI so
     * that shares send the encoded video.
     */
    @Override
    public void run() {
        ffmpegRunnable.activity.videoView.setVisibility(View.VISIBLE);
        ffmpegRunnable.activity.videoView.setVideoURI(ffmpegRunnable.outputUri);
        ffmpegRunnable.activity.videoView.requestFocus();
        ffmpegRunnable.activity.videoView.start();

        ffmpegRunnable.activity.progressBar.setVisibility(View.GONE);
        // getUriForFile throws IllegalArgumentException if outputVideo lies outside the paths this
        // provider authority exposes.
        Uri outputUri = FileProvider.getUriForFile(ffmpegRunnable.activity,
                "com.calviro.provider",
                ffmpegRunnable.activity.outputVideo);

        ffmpegRunnable.activity.shareUri = outputUri;
    }
}
