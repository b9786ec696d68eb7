package com.jalrofen.marketing

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import com.calviro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real PNG bytes for ffmpeg
class FinishPosterActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun poster(): Bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.TRANSPARENT)
        for (x in 0 until 120) setPixel(x, 110, Color.RED)
    }

    @After
    fun reset() {
        FinishPosterActivity.inputVideo = null
    }

    private fun open(): FinishPosterActivity {
        FinishPosterActivity.posterBitmap = poster()
        return Robolectric.buildActivity(FinishPosterActivity::class.java, Intent(context, FinishPosterActivity::class.java)).setup().get()
    }

    /** J43: the finish screen shows the composed poster; its share URI is the FileProvider copy. */
    @Test
    fun j43_finishScreenShowsPoster() {
        val activity = open()
        val shown = activity.findViewById<ImageView>(R.id.posterImage)!!.drawable as BitmapDrawable
        assertSame(FinishPosterActivity.posterBitmap, shown.bitmap)
        assertEquals("com.calviro.provider", activity.shareUri.authority)
    }

    /** A one-second blue video made with ffmpeg; [sound] adds arguments for a sound track. */
    private fun video(name: String, vararg sound: String): File {
        val video = File(context.filesDir, name)
        val make = ProcessBuilder("ffmpeg", "-nostdin", "-loglevel", "error", "-y", "-f", "lavfi", "-i",
            "color=c=blue:s=160x120:d=1", *sound, "-t", "1", "-pix_fmt", "yuv420p", video.path).redirectErrorStream(true).start()
        assertEquals(0, make.waitFor())
        return video
    }

    /** J43 (video poster): ffmpeg overlays the frame on the downloaded video; the player and share URI get the result. */
    @Test
    fun j43_videoPosterIsEncodedWithFrame() {
        FinishPosterActivity.inputVideo = video("input.mp4")

        val activity = open()
        EditorTestSupport.waitFor("encoded video", 60) { activity.progressBar.visibility == View.GONE }
        assertTrue(activity.outputVideo.length() > 0)
        assertEquals(View.VISIBLE, activity.videoView.visibility)
        assertTrue(activity.shareUri.toString().startsWith("content://com.calviro.provider/"))
    }

    /**
     * J43/J44: a video the encoder can't take (PCM sound, which MP4 can't hold): the spinner stops with a message,
     * and Download and Share, tapped then, neither save nor send anything.
     */
    @Test
    fun j43_failedEncodeShowsErrorAndSavesNothing() {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        FinishPosterActivity.inputVideo = video("input.mov", "-f", "lavfi", "-i", "anullsrc", "-c:a", "pcm_s16le")
        val activity = open()
        EditorTestSupport.waitFor("the encoder's end", 60) { activity.progressBar.visibility == View.GONE }
        assertEquals(context.getString(R.string.something_went_wrong_please_try_again), ShadowToast.getTextOfLatestToast())
        activity.findViewById<View>(R.id.imgview_whatsapp_finish)!!.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.findViewById<View>(R.id.btnDownload)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(0, shadowOf(manager).allNotifications.size)
    }

    /** J44: Save to gallery (permission granted) writes the image to MediaStore under its own type, toasts and posts the notification. */
    @Test
    fun j44_saveImageToGallery() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val saved = java.io.ByteArrayOutputStream() // the device's MediaStore: the first image row's bytes
        shadowOf(context.contentResolver).registerOutputStream(Uri.parse("content://media/external/images/media/1"), saved)
        val activity = open()
        activity.findViewById<View>(R.id.btnDownload)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(context.getString(R.string.social_post_download_success_message), ShadowToast.getTextOfLatestToast())
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(1, shadowOf(manager).allNotifications.size)
        assertTrue(saved.size() > 0)
        val bytes = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size(), bytes)
        val row = shadowOf(context.contentResolver).insertStatements.last().contentValues
        assertEquals(bytes.outMimeType, row.getAsString(MediaStore.MediaColumns.MIME_TYPE))
    }

    /** J45: WhatsApp share sends the poster's content URI with the promotion text. */
    @Test
    fun j45_shareToWhatsApp() {
        val activity = open()
        activity.findViewById<View>(R.id.imgview_whatsapp_finish)!!.performClick()
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("com.whatsapp", sent.`package`)
        assertEquals(activity.shareUri, sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }
}
