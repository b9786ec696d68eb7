/*
 * Builds a download destination of the Downloads directory plus the app name, then hands the file
 * to DownloadHelper. On Q and later the file goes to DownloadHelper.saveToDownloads with that
 * relative path. On earlier versions it goes to DownloadHelper.moveToAppFolder without the path.
 */
package app.share;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.calviro.R;

import java.io.File;

public class DownloadSaver {
    public static void saveToDownloads(Context context, File file) {
        final String appName = context.getString(R.string.app_name);
        // The app-name subfolder keeps this app's downloads together, for example "Download/<app
        // name>" on devices using the standard directory name.
        final String relativeLocation = Environment.DIRECTORY_DOWNLOADS + File.separator + appName;

        ContentResolver resolver = context.getContentResolver();
        long currentTimeMillis = System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DownloadHelper.INSTANCE.saveToDownloads(context, file, relativeLocation);
        } else {
            DownloadHelper.INSTANCE.moveToAppFolder(context, file);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
        }
    }
}
