package com.jalrofen.marketing;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.calviro.R;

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
     * Only a zero result posts VideoReadyRunnable to the UI thread. Any other value stops the
     * progress bar and tells the user that the video could not be made.
     */
    @Override
    public void run() {
        int rc = FFmpeg.execute(commands);
        if (rc == FFmpeg.RETURN_CODE_SUCCESS) {
            activity.runOnUiThread(new VideoReadyRunnable(this));
        } else {
            activity.runOnUiThread(() -> {
                activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, R.string.something_went_wrong_please_try_again, Toast.LENGTH_SHORT).show();
            });
        }
    }
}
