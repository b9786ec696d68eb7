/*
 * Turns views and bitmaps into images the user can save or share. captureView draws a view into a
 * new bitmap. notifyImageSaved stores a bitmap through saveToMediaStore, then shows a toast and a
 * notification that opens the stored image. saveToMediaStore inserts a MediaStore row and writes a
 * JPEG into it, removing the row again if the write fails. getShareUri writes a PNG through
 * saveToFile into the private files directory and wraps it in a FileProvider URI. loadAssetBitmap
 * decodes a bundled asset.
 */
package app.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.calviro.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import toast.ToastHelper;

public class ShareImageHelper {

    public static Bitmap captureView(Activity activity, View screen) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The raw pixel counts are UNSPECIFIED measure specs, so the view is measured at its own
        // content size (what the social-icon strip needs), laid out in a display-size box, and
        // the bitmap takes the measured size.
        screen.measure(dm.widthPixels, dm.heightPixels);
        screen.layout(0, 0, dm.widthPixels, dm.heightPixels);
        screen.buildDrawingCache();
        Bitmap bm = null;

        Log.i("Width: ", Integer.toString(screen.getMeasuredWidth()));
        Log.i("Height: ", Integer.toString(screen.getMeasuredHeight()));

        try {
            // A view measured at zero width or height makes createBitmap throw, and the catch then
            // returns null instead of a bitmap.
            bm = Bitmap.createBitmap(screen.getMeasuredWidth(), screen.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas bigcanvas = new Canvas(bm);
            screen.draw(bigcanvas);
        } catch (Exception e) {
            return null;
        }

        return bm;
    }

    /**
     * A null bitmap or a failed MediaStore insert ends here silently, with no toast and no
     * notification.
     */
    public static void notifyImageSaved(Context context, Bitmap bm) {
        if (bm != null) {
            Uri imageUri = saveToMediaStore(context, bm);
            if (imageUri == null) {
                return;
            }
            ToastHelper.makeText(context, context.getString(R.string.social_post_download_success_message)).show();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(imageUri, "image/*");
            // The read grant lets the viewer app open the content URI this app owns.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE exists only from M on, so older versions use FLAG_UPDATE_CURRENT
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationCompat.Builder mNotifyBuilder;
            NotificationManager mNotificationManager;
            String notificationChannelId = ChannelConfig.channelId;

            mNotifyBuilder = new NotificationCompat.Builder(context, notificationChannelId);

            NotificationChannel channel = null;
            // Channels exist only from O on. Creating one again with the same id is allowed, so
            // this runs on every save.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = context.getString(R.string.app_name);
                channel = new NotificationChannel(notificationChannelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            }

            mNotifyBuilder.setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(context.getString(R.string.social_post_download_success))
                    .setContentText(context.getString(R.string.social_post_download_success_message))
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bm))
                    .setAutoCancel(true)
                    .setChannelId(notificationChannelId)
                    .setContentIntent(pendingIntent)
                    .setLargeIcon(bm);
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(channel);
            }

            // The fixed id 1 makes each new save replace the previous notification rather than add
            // another.
            mNotificationManager.notify(1, mNotifyBuilder.build());
        }
    }

    /**
     * Returns null when the asset cannot be opened; undecodable data also gives null from
     * decodeStream.
     */
    public static Bitmap loadAssetBitmap(Context context, String filename) {
        AssetManager mngr = context.getAssets();

        InputStream assetStream = null;
        try {
            assetStream = mngr.open(filename);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return BitmapFactory.decodeStream(assetStream);
    }

    public static Uri saveToMediaStore(Context context, Bitmap bmp) {

        Date currentTime = Calendar.getInstance().getTime();

        Uri imageUri = null;
        ContentResolver resolver = null;
        try {
            @SuppressLint("InlinedApi")
            ContentValues values = new ContentValues();
            // The name uses Date.toString, which has one-second resolution, so saves in the same
            // second get the same title.
            values.put(MediaStore.MediaColumns.TITLE, "SOCIAL_POST_" + currentTime);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "SOCIAL_POST_" + currentTime);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
            // The DATE_TAKEN column is set here only on Q and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
            }
            resolver = context.getContentResolver();
            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (bmp != null) {
                OutputStream stream = resolver.openOutputStream(imageUri);
                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                } finally {
                    stream.close();
                }
                // The parsed id is discarded. A URI without a numeric last segment throws, which
                // sends control to the catch that deletes the row.
                ContentUris.parseId(imageUri);
                return imageUri;
            } else {
                // With no bitmap the freshly inserted empty row is removed, so no blank entry
                // stays in the gallery.
                resolver.delete(imageUri, null, null);
                return null;
            }
        } catch (Exception e) {
            // Deletes the inserted row if writing failed after the insert; if the insert itself
            // threw, nothing was created.
            if (imageUri != null) {
                resolver.delete(imageUri, null, null);
            }
            return null;
        }
    }

    /**
     * The bitmap must be non-null, since a NullPointerException is not among the caught
     * exceptions. createNewFile does nothing for an existing file, and the FileOutputStream then
     * truncates it. The whole PNG is encoded in memory before it is written.
     */
    public static File saveToFile(Context context, Bitmap bmp, String fileName) {
        try {
            File imageFile = new File(context.getFilesDir(), fileName);
            imageFile.createNewFile();

            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            byte imagebyte[] = ostream.toByteArray();
            FileOutputStream fos = new FileOutputStream(imageFile);
            fos.write(imagebyte);
            fos.flush();
            fos.close();
            return imageFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Uri getShareUri(Context context, Bitmap bm) {
        Uri imageUri = null;
        // The file name comes from Date.toString plus ".png", so two shares within one second
        // overwrite the same file.
        File image = saveToFile(context, bm, Calendar.getInstance().getTime() + ".png");
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared for the app.
        imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", image);
        return imageUri;
    }

}
