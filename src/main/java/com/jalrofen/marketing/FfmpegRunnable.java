package com.jalrofen.marketing;

import android.net.Uri;

import com.arthenica.mobileffmpeg.FFmpeg;

class FfmpegRunnable implements Runnable {
    final FinishPosterActivity activity;
    final String[] commands;
    final Uri outputUri;
    FfmpegRunnable(FinishPosterActivity activity, String[] commands, Uri outputUri) {
        this.activity = activity;
        this.commands = commands;
        this.outputUri = outputUri;
    }

    /**
     * Only a zero result posts VideoReadyRunnable to the UI thread. Any other value leaves the
     * progress bar visible.
     */
    @Override
    public void run() {
        int rc = FFmpeg.execute(commands);
        if (rc == 0) {
            activity.runOnUiThread(new VideoReadyRunnable(this));
        }
    }
}
