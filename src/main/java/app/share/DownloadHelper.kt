/*
 * Copies a downloaded file into shared storage and makes it visible to the media index.
 * saveToDownloads chooses a route by API level. On Q and above it inserts a MediaStore Downloads
 * row, posts a notification that opens that row, then streams the bytes into it. Below Q it hands
 * off to copyToExternalStorage, a channel copy followed by a media scan. moveToAppFolder copies a
 * file into the SessionManager folder and then removes the source, while fileName is object state
 * read only by the Q-and-above route.
 */
package app.share

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Build
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.app.NotificationCompat
import com.calviro.R
import com.jalrofen.marketing.FinishPosterActivity
import session.SessionManager
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel

object DownloadHelper {
    /**
     * Evaluated once, when the object is first used, so saves in one process share a single
     * DAYPOST_<millis>.mp4 name unless a caller reassigns it; the pre-Q route keeps the source
     * file's own name instead.
     */
    var fileName: String = "DAYPOST_" + System.currentTimeMillis() + ".mp4"
    /**
     * Copies the file to a fixed external-storage root plus copyPath, then media-scans the target.
     * Returns null when the copy fails.
     */
    private fun copyToExternalStorage(context: Context, downloadedFile: File, copyPath: String): String? {
        // For copyPath "Download/Posts" and a source a.mp4, the target is
        // /storage/emulated/0/Download/Posts/a.mp4.
        val targetFile = File("/storage/emulated/0/$copyPath", downloadedFile.name)
        if (targetFile.parentFile!=null&&!targetFile.parentFile!!.exists()) {
            // mkdir makes one level and needs an existing parent, so the ancestors are created
            // outermost first: in the example, 0, then Download, then Posts.
            targetFile.parentFile?.parentFile?.parentFile?.mkdir()
            targetFile.parentFile?.parentFile?.mkdir()
            targetFile.parentFile?.mkdir()
        }
        var src: FileChannel? = null
        var dst: FileChannel? = null
        try {
            src = FileInputStream(downloadedFile).channel
            dst = FileOutputStream(targetFile).channel
            src.transferTo(0, src.size(), dst)
        } catch (e: Throwable) {
            // a failed copy is neither scanned nor returned
            return null
        } finally {
            // The null checks cover an open that throws before its channel is assigned.
            src?.close()
            dst?.close()
        }
        MediaScannerConnection.scanFile(context, arrayOf(targetFile.absolutePath), null, null)
        return targetFile.absolutePath
    }

    /**
     * On Q and above this inserts a MediaStore Downloads entry, posts a notification, then streams
     * the bytes. Below Q it copies straight to external storage. Returns null when the insert
     * or the copy fails.
     */
    fun saveToDownloads(context: Context, downloadedFile: File, copyPath: String): String? {
        // A single mkdir call succeeds only when the folder's parent already exists.
        val appFolder = File(SessionManager.getAppFolderPath())
        if (!appFolder.exists())
            appFolder.mkdir()

        val resolver = context.contentResolver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(downloadedFile.path))
            values.put(MediaStore.MediaColumns.SIZE, downloadedFile.length())
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, copyPath)
            values.put(MediaStore.MediaColumns.IS_PENDING, 0)
            // A failed insert ends the save before any notification is posted.
            val entryUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: return null
            var notificationManager: NotificationManager? = null
            val i = Intent()
            i.action = Intent.ACTION_VIEW
            i.setDataAndType(entryUri, "video/*")
            // Lets the activity that handles the tap read the content URI.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val pIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val builder: NotificationCompat.Builder
            val name = context.getString(R.string.app_name)
            val channel_id: String = ChannelConfig.channelId
            NotificationCompat.Builder(context, channel_id)
            var channel: NotificationChannel? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // NotificationChannel exists only from O, so below that channel stays null.
                channel = NotificationChannel(channel_id, name, NotificationManager.IMPORTANCE_HIGH)
            }
            builder = NotificationCompat.Builder(context, channel_id).apply {
                setSmallIcon(R.drawable.ic_notification)
                setContentTitle(context.getString(R.string.social_post_download_success))
                setContentText(context.getString(R.string.social_post_download_success_message))
                setStyle(NotificationCompat.BigPictureStyle().bigPicture(FinishPosterActivity.posterBitmap))
                setAutoCancel(true)
                setChannelId(channel_id)
                setContentIntent(pIntent)
                setLargeIcon(FinishPosterActivity.posterBitmap)
            }
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The !! holds because channel was assigned under the same O check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) notificationManager.createNotificationChannel(channel!!)
            // Notification id 1 is fixed, so each later save replaces the previous notification.
            notificationManager.notify(1, builder.build())
            // The value returned is the path of the MediaStore entry: copyPath under the same
            // external-storage root, with fileName.
            return resolver.openOutputStream(entryUri).use { outputStream ->
                val buffer = ByteArray(1024)
                // Bytes are copied in 1024-byte chunks, writing only len bytes each time, so a
                // 2500-byte file goes as 1024, 1024 and 452; read returns -1 at end of stream,
                // which ends the loop.
                var len = 0
                val bis = BufferedInputStream(FileInputStream(downloadedFile.absoluteFile))
                val f = File("/storage/emulated/0/$copyPath", fileName)
                while (bis.read(buffer, 0, 1024).also { len = it } != -1) {
                    if(outputStream!=null) outputStream.write(buffer, 0, len)
                }
                outputStream?.flush()
                bis.close()
                f.exists()
                MediaScannerConnection.scanFile(context, arrayOf(f.absolutePath), null, null)
                // As the last expression of use, this path is the block's result, and use closes
                // the output stream once the block finishes.
                f.absolutePath
            }
        } else {
            return copyToExternalStorage(context, downloadedFile, copyPath)
        }
    }
    /**
     * Takes the text after the last dot of the path, so /x/a.mp4 gives mp4 and then video/mp4; an
     * extension the map does not know yields null, which saveToDownloads stores as the row's MIME
     * type.
     */
    fun getMimeType(filepath: String?): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(filepath)
        var mediaType: String? = null
        if (extension != null) {
            mediaType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }
        return mediaType
    }
    fun moveToAppFolder(context: Context, file: File) {
        val appFolder = File(SessionManager.getAppFolderPath())
        if (!appFolder.exists()) {
            appFolder.mkdir()
        }
        val to = File(appFolder, file.name)
        if (to.parentFile!=null&&!to.parentFile!!.exists())
            to.parentFile?.mkdir()
        // An existing file with that name means no copy, no delete and no scan, so the source
        // stays where it is.
        if (!to.exists()){
            val src: FileChannel = FileInputStream(file).channel
            val dst: FileChannel = FileOutputStream(to).channel
            try {
                src.transferTo(0, src.size(), dst)
                // The source goes only once its bytes are copied; a failed copy keeps it.
                file.delete()
            } finally {
                src.close()
                dst.close()
                // Because it sits in finally, the scan runs even when transferTo throws.
                MediaScannerConnection.scanFile(context, arrayOf(to.absolutePath), null, null)

            }
        }
    }

}
