/*
 * Shows a finished poster and lets the user save it or share it to one of three targets. The
 * caller sets the static posterBitmap, and optionally inputVideo, before starting the activity.
 * When inputVideo is null the bitmap is displayed as an image. Otherwise onCreate writes the
 * bitmap to a PNG and starts FfmpegRunnable on a background thread, which overlays it on the
 * video. VideoReadyRunnable then reads and updates progressBar, videoView, outputVideo and
 * shareUri, which is why they are package-visible fields.
 */
package com.jalrofen.marketing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import app.share.DownloadSaver;
import app.share.ShareImageHelper;

import com.calviRo.ui.home.HomeAdsViewModel;
import com.calviro.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;


public class FinishPosterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static inputs read once in onCreate; a non-null inputVideo switches the whole screen into
     * video mode.
     */
    public static Bitmap posterBitmap;
    public static File inputVideo;
    /**
     * Encoded result in the app's files directory; saveVideoWithPermission and VideoReadyRunnable
     * both read it.
     */
    File outputVideo;
    HomeAdsViewModel shareViewModel;
    ImageView posterImage;
    LinearLayout downloadButton;
    ImageView whatsappButton, instagramButton, otherButton;
    ProgressBar progressBar;
    VideoView videoView;
    AdView adView;

    Uri shareUri;

    /**
     * Captured from posterBitmap in onCreate and used by both image-save paths.
     */
    private Bitmap currentBitmap;

    private void checkStoragePermissionAndSave() {

        DexterBuilder.MultiPermissionListener storagePermissionListener = null;
        // From API 33 the request is for READ_MEDIA_IMAGES, and the callback below saves on every
        // report, whether granted or not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storagePermissionListener = Dexter
                    .withContext(this)
                    .withPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
            MultiplePermissionsListener permissionListener = new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {

                    ShareImageHelper.notifyImageSaved(getApplicationContext(), currentBitmap);
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Shows a toast and opens this app's system settings page; the token is
                    // neither continued nor cancelled.
                    Toast.makeText(FinishPosterActivity.this, R.string.we_required_permission_for_save_image, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            };
            storagePermissionListener.withListener(permissionListener).check();
        } else {
            storagePermissionListener = Dexter
                    .withContext(this)
                    .withPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            MultiplePermissionsListener permissionListener = new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // On API 30 and above the SDK_INT test short-circuits, so the save runs even
                    // when the permission was denied.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || report.areAllPermissionsGranted()) {
                        ShareImageHelper.notifyImageSaved(getApplicationContext(), currentBitmap);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    Toast.makeText(FinishPosterActivity.this, R.string.we_required_permission_for_save_image, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            };
            storagePermissionListener.withListener(permissionListener).check();
        }

    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE on every API level and copies outputVideo to Downloads on
     * any report; the rationale callback does nothing.
     */
    private void saveVideoWithPermission() {
        Dexter.withContext(this)
                .withPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        DownloadSaver.saveToDownloads(getApplicationContext(),outputVideo);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                    }
                })
                .check();
    }

    /**
     * Share targets are passed as 1, 2 and 3. shareUri points at the poster image until
     * VideoReadyRunnable replaces it with the encoded video, so a video poster is neither saved
     * nor shared before VideoReadyRunnable has shown it.
     */
    @Override
    public void onClick(View view) {
        // After a failed encode, FfmpegRunnable only hides the progress bar, so videoView stays
        // GONE and every button here stays inert.
        if (inputVideo != null && videoView.getVisibility() != View.VISIBLE) {
            return;
        }
        // The share type string is "video" or "image" depending only on inputVideo, and the target
        // number depends on the button.
        switch (view.getId()) {
            case R.id.btnDownload:
                if (inputVideo != null) {
                    saveVideoWithPermission();
                } else {
                    checkStoragePermissionAndSave();
                }
                break;
            case R.id.imgview_whatsapp_finish:
                if (inputVideo != null) {
                    shareViewModel.shareMedia(this, shareUri, 1, "video");
                } else {
                    shareViewModel.shareMedia(this, shareUri, 1, "image");
                }
                break;
            case R.id.imgview_instagram_finish:
                if (inputVideo != null) {
                    shareViewModel.shareMedia(this, shareUri, 2, "video");
                } else {
                    shareViewModel.shareMedia(this, shareUri, 2, "image");
                }
                break;
            case R.id.imgview_other_finish:
                if (inputVideo != null) {
                    shareViewModel.shareMedia(this, shareUri, 3, "video");
                } else {
                    shareViewModel.shareMedia(this, shareUri, 3, "image");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is scoped to this activity and supplies shareMedia for the three share
        // buttons.
        shareViewModel = new ViewModelProvider(this).get(HomeAdsViewModel.class);
        setContentView(R.layout.activity_finish_poster);

        posterImage = findViewById(R.id.posterImage);
        downloadButton = findViewById(R.id.btnDownload);

        whatsappButton = findViewById(R.id.imgview_whatsapp_finish);
        instagramButton = findViewById(R.id.imgview_instagram_finish);
        otherButton = findViewById(R.id.imgview_other_finish);

        progressBar = findViewById(R.id.progressbar);
        videoView = findViewById(R.id.VideoView);
        // Both views start hidden. The progress bar is shown only once an encode starts, and the
        // video view only after it succeeds.
        videoView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        downloadButton.setOnClickListener(this);

        whatsappButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);

        AdView bannerAdView=new AdView(this);
        bannerAdView.setAdSize(AdSize.BANNER);

        // The banner placed in the layout loads a default ad request.
        adView = findViewById(R.id.clu_ad_finish_screen);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);


        // shareUri starts as the image's share URI, even in video mode.
        currentBitmap = posterBitmap;
        shareUri = ShareImageHelper.getShareUri(this,currentBitmap);

        if (inputVideo != null) {
            posterImage.setVisibility(View.GONE);

            // The name is year and month, an underscore, the day, a hyphen and the time to the
            // second, followed by "_daypost.mp4". Locale.US keeps the digits ASCII, and two
            // encodes within one second would get the same name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM_dd-HHmmss", Locale.US);
            Date date = new Date();
            String outputFile = sdf.format(date) + "_daypost.mp4";
            File dir = getApplicationContext().getFilesDir();
            outputVideo = new File(dir, outputFile);
            // VideoView plays this file URI; a FileProvider content URI for sharing is built later
            // by VideoReadyRunnable.
            Uri outputVideoUri = Uri.fromFile(outputVideo);


            // The video's width and height are only logged below; they do not change the FFmpeg
            // command.
            MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
            metaRetriver.setDataSource(inputVideo.getPath());
            String wStr = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            int videoWidth = Integer.parseInt(wStr);
            String hStr = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int videoHeight = Integer.parseInt(hStr);
            try {
                // release is wrapped in a try because it declares IOException.
                metaRetriver.release();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String str = String.valueOf(videoWidth + " " + videoHeight);
            Log.i("videoWH", str);
            str = String.valueOf(posterBitmap.getWidth());
            Log.i("testbitmap", str);
            str = String.valueOf(posterBitmap.getHeight());
            Log.i("testbitmap", str);
            // If the frame cannot be saved, no encode starts, and the screen keeps its hidden
            // progress bar and video view.
            File overlayImageFile = ShareImageHelper.saveToFile(this, posterBitmap, "frame.png");
            if (overlayImageFile != null) {
                // centers the poster frame over the video and copies the audio unchanged
                String[] commands = new String[]{"-i" ,inputVideo.getPath(),"-i",overlayImageFile.getPath(), "-filter_complex" ,"overlay=(W-w)/2:(H-h)/2", "-codec:a", "copy","-preset", "ultrafast", outputVideo.getPath()};
                // The progress bar is shown before the thread starts. FfmpegRunnable hides it
                // when the encode ends, through VideoReadyRunnable after a zero result.
                progressBar.setVisibility(View.VISIBLE);
                // FfmpegRunnable gets the file URI for playback; outputVideo itself is read from
                // this activity later.
                FfmpegRunnable ffmpegRunnable = new FfmpegRunnable(this, commands, outputVideoUri);
                Thread thread = new Thread(ffmpegRunnable);
                // FFmpeg runs off the UI thread, and both outcomes are posted back through
                // runOnUiThread.
                thread.start();
            }
        } else {
            // In image mode shareUri already points at this bitmap, so the buttons work at once.
            posterImage.setImageBitmap(posterBitmap);
            posterImage.invalidate();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Resumes playback on each return to the screen, but only in video mode.
        if (inputVideo != null) {
            if (videoView != null) {
                videoView.start();
            }
        }
    }
}
