/*
 * Robolectric tests of ImageCropActivity. Each test builds the crop intent with CropImage, starts
 * the activity, presses the Save menu item and idles the main looper. A 200×100 picture cropped at
 * a fixed 1:1 ratio must finish the activity with RESULT_OK, a file: URI and a 100×100 file and
 * bitmap. A picture that does not exist must leave the activity open.
 */
package com.jalrofen.marketing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import com.calviro.R
import cropper.CropImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageCropActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Writes a blank PNG named by its size and returns its file: URI.
     */
    private fun picture(width: Int, height: Int): Uri {
        val file = File(context.filesDir, "pick_${width}x$height.png")
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** J46: the crop screen opened the way the editor opens it crops 1:1 and hands back a file: URI and the bitmap. */
    @Test
    fun j46_cropScreenReturnsSquareCrop() {
        val intent = CropImage.activity(picture(200, 100)).setFixAspectRatio(true).setAspectRatio(1, 1).getIntent(context)
        val activity = Robolectric.buildActivity(ImageCropActivity::class.java, intent).setup().get()
        // The looper is idled before Save so the crop screen's work posted during setup has run.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).clickMenuItem(R.id.btnSave)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = CropImage.getActivityResult(shadowOf(activity).resultIntent)
        assertEquals("file", result.uri.scheme)
        val cropped = BitmapFactory.decodeFile(result.uri.path)
        // The largest 1:1 area of a 200×100 picture is 100×100, set by the shorter side.
        assertEquals(100, cropped.width)
        assertEquals(100, cropped.height)
        assertEquals(100, result.bitmap.width)
    }

    /** Without a picture the crop fails and the screen stays open with no result. */
    @Test
    fun cropOfMissingPictureKeepsScreenOpen() {
        // The file is never written, so the crop has no picture to load and no result is set.
        val intent = CropImage.activity(Uri.fromFile(File(context.filesDir, "missing.png"))).getIntent(context)
        val activity = Robolectric.buildActivity(ImageCropActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).clickMenuItem(R.id.btnSave)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
    }
}
