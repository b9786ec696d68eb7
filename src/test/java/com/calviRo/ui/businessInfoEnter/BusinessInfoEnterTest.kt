/*
 * Robolectric tests for the BusinessInfoEnter onboarding screen, covering the field rules, Skip,
 * the social icon toggles, and saving a first business with or without a logo. A logo comes either
 * from the gallery, answered with the PNG that picture() writes, or from the camera, whose output
 * Uri the test writes into. Both paths then go through crop(), which runs the real
 * ImageCropActivity and returns its result to the screen. cropAndSave adds the Continue click and
 * waits for the screen to finish. Saves are checked on the server through BusinessUser.onServer,
 * on the modleclass session entry, and on the next activity started.
 */
package com.calviRo.ui.businessInfoEnter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.util.SessionManager.SessionPreferences
import com.calviRo.ui.home.HomeTestSupport
import com.calviRo.ui.myBusiness.BusinessUser
import com.calviRo.ui.myBusiness.errorOf
import com.calviRo.ui.myBusiness.fill
import com.calviRo.ui.myBusiness.waitUntil
import com.calviro.R
import com.jalrofen.marketing.ImageCropActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** J29: the first business, entered during onboarding. */
@RunWith(RobolectricTestRunner::class)
class BusinessInfoEnterTest {
    private val user = BusinessUser()

    @Test
    fun j29_firstBusinessWithCroppedGalleryLogo() {
        HomeTestSupport.api("api/business", JSONObject().put("user_id", "0").put("business_fullname", "Elsewhere")) // ids past 1
        val screen = Robolectric.buildActivity(BusinessInfoEnter::class.java).setup().get()
        fill(screen, R.id.et_name_business_info to "Sunrise Bakery", R.id.et_phone_business_info to "+1 555 0100",
            R.id.et_email_business_info to "hello@sunrise.example")
        // Tapping this icon once turns its flag on; the saved business then holds facebook = "1",
        // as checked below.
        screen.findViewById<View>(R.id.imgview_fb_business_info)!!.performClick()
        // the logo picture opens the image source dialog; "From Gallery" asks the gallery for a picture
        screen.findViewById<View>(R.id.img_logo_business_info)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0L)
        // Choosing the gallery must start an ACTION_PICK request for a result, and the test
        // answers that request itself.
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The gallery's answer is a file Uri that points at the PNG from picture().
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture())))
        cropAndSave(screen)
        // After a save with a logo, the next screen is SelectLanguage, carrying the user extra set
        // to hasBusiness.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals("com.calviRo.ui.selectLanguage.SelectLanguage", next.component!!.className)
        assertEquals("hasBusiness", next.getStringExtra("user"))
        // Index 0 is the single business this user has; the url field is filled only when a logo
        // went up, so a non-empty value shows the upload happened.
        val saved = user.onServer().getJSONObject(0)
        assertEquals("Sunrise Bakery", saved.getString("business_fullname"))
        assertEquals("1", saved.getString("facebook"))
        assertTrue(saved.getString("url").isNotEmpty())
        // The modleclass session entry holds a JSON array of businesses, and its first id must
        // equal the id the server gave the new business.
        assertEquals(saved.getString("id"), JSONArray(SessionPreferences.getString("modleclass")).getJSONObject(0).getString("id"))
    }

    @Test
    fun j29_refusedBusinessKeepsTheFormOpen() {
        val screen = Robolectric.buildActivity(BusinessInfoEnter::class.java).setup().get()
        fill(screen, R.id.et_name_business_info to "  ", R.id.et_phone_business_info to "+1 555 0100",
            R.id.et_email_business_info to "hello@sunrise.example") // a blank name the server refuses
        // One submit view is clicked twice; the toast counts 1 and 2 are cumulative, one toast for
        // each refusal.
        val submit = screen.findViewById<View>(R.id.btn_continue_business_info)!!
        submit.performClick()
        waitUntil("refused") { ShadowToast.shownToastCount() == 1 }
        screen.findViewById<View>(R.id.img_logo_business_info)!!.performClick() // the same with a logo
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0L)
        val pick = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture())))
        // Here the test uses crop only, not cropAndSave, because cropAndSave waits for the screen
        // to finish and a refused save never finishes it.
        crop(screen)
        submit.performClick()
        waitUntil("refused with a logo") { ShadowToast.shownToastCount() == 2 }
        assertEquals("Business name is required", ShadowToast.getTextOfLatestToast())
        // After both refusals the screen is still open, the button is visible again, and the
        // server holds nothing for this user.
        assertFalse(screen.isFinishing)
        assertEquals(View.VISIBLE, submit.visibility)
        assertEquals(0, user.onServer().length())
    }

    /** J29 with the camera: it writes its picture to the content: address the form hands it; cropped, uploaded. */
    @Test
    fun j29_firstBusinessWithCameraLogo() {
        // Granting CAMERA up front means the Capture Photo choice is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(BusinessInfoEnter::class.java).setup().get()
        fill(screen, R.id.et_name_business_info to "Sunrise Bakery", R.id.et_phone_business_info to "+1 555 0100",
            R.id.et_email_business_info to "hello@sunrise.example")
        screen.findViewById<View>(R.id.img_logo_business_info)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1L) // "Capture Photo"
        val camera = shadowOf(screen).nextStartedActivityForResult
        // The camera intent carries the content: Uri in EXTRA_OUTPUT. Writing the PNG bytes
        // through the screen's own resolver plays the camera's part, so a null result intent is
        // enough.
        val address = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        screen.contentResolver.openOutputStream(address)!!.use { it.write(picture().readBytes()) }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null)
        cropAndSave(screen)
        // The non-empty url shows that the picture written through the content: Uri was cropped
        // and uploaded.
        assertTrue(user.onServer().getJSONObject(0).getString("url").isNotEmpty())
    }

    /** The 1:1 crop in the app's crop screen, its result back to the form, then Continue until the business is saved. */
    private fun cropAndSave(screen: BusinessInfoEnter) {
        crop(screen)
        screen.findViewById<View>(R.id.btn_continue_business_info)!!.performClick()
        // A finishing screen is the sign that the save went through; a refused save never meets
        // this condition.
        waitUntil("business saved") { screen.isFinishing }
    }

    /**
     * This helper must be called right after a picture result, because it takes the next
     * started-for-result activity as the crop request. It runs ImageCropActivity on that request,
     * presses Save, and returns the cropper's result code and intent to the screen.
     */
    private fun crop(screen: BusinessInfoEnter) {
        val crop = shadowOf(screen).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(ImageCropActivity::class.java, crop.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(cropper).clickMenuItem(R.id.btnSave)
        waitUntil("crop done") { cropper.isFinishing }
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
    }

    /**
     * Writes a 120x80 ARGB PNG in one solid colour; each call overwrites the same picked.png in
     * the cache directory.
     */
    private fun picture(): File {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "picked.png")
        val bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(0xFF3366CC.toInt())
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    @Test
    fun j29_firstBusinessWithoutLogoGoesHome() {
        val screen = Robolectric.buildActivity(BusinessInfoEnter::class.java).setup().get()
        fill(screen, R.id.et_name_business_info to "Corner Shop", R.id.et_phone_business_info to "+1 555 0100",
            R.id.et_email_business_info to "hello@corner.example", R.id.et_website_business_info to "corner.example")
        // WhatsApp is the only icon tapped here, so it is the only flag saved as "1".
        screen.findViewById<View>(R.id.imgview_whatsapp_business_info)!!.performClick()
        screen.findViewById<View>(R.id.btn_continue_business_info)!!.performClick()
        waitUntil("business saved") { screen.isFinishing }
        // Without a logo, the next screen after a save is HomeActivity, not SelectLanguage.
        assertEquals("com.calviRo.ui.home.HomeActivity", shadowOf(screen).nextStartedActivity.component!!.className)
        val saved = user.onServer().getJSONObject(0)
        assertEquals("Corner Shop", saved.getString("business_fullname"))
        // The website is stored exactly as typed, with no scheme added.
        assertEquals("corner.example", saved.getString("business_website"))
        assertEquals("1", saved.getString("whatsapp"))
        assertEquals("0", saved.getString("facebook"))
        // The session's modleclass entry now includes the new business by name.
        assertTrue(SessionPreferences.getString("modleclass").contains("Corner Shop"))
    }

    @Test
    fun j29_fieldRulesStopTheSubmit() {
        val screen = Robolectric.buildActivity(BusinessInfoEnter::class.java).setup().get()
        val submit = screen.findViewById<View>(R.id.btn_continue_business_info)!!
        submit.performClick()
        assertEquals("Business name is required", errorOf(screen, R.id.til_name_business_info))
        fill(screen, R.id.et_name_business_info to "Corner Shop", R.id.et_phone_business_info to "call me")
        submit.performClick()
        assertNull(errorOf(screen, R.id.til_name_business_info))
        assertEquals("Business phone number is required", errorOf(screen, R.id.til_phone_business_info))
        fill(screen, R.id.et_phone_business_info to "5550100", R.id.et_email_business_info to "corner.shop")
        submit.performClick()
        assertEquals("Business email is required", errorOf(screen, R.id.til_email_business_info))
        // After a local refusal the button stays visible, no activity starts, and the server gets
        // nothing.
        assertEquals(View.VISIBLE, submit.visibility)
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals(0, user.onServer().length())
    }

    @Test
    fun j29_skipGoesHome() {
        val screen = Robolectric.buildActivity(BusinessInfoEnter::class.java).setup().get()
        // Skip opens HomeActivity and finishes the screen without any form input.
        screen.findViewById<View>(R.id.btn_skip_business_info)!!.performClick()
        assertEquals("com.calviRo.ui.home.HomeActivity", shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun j29_socialIconShowsItsState() {
        val screen = Robolectric.buildActivity(BusinessInfoEnter::class.java).setup().get()
        val icon = screen.findViewById<android.widget.ImageView>(R.id.imgview_youtube_business_info)!!
        // The drawable follows the flag: the first click shows the selected image and the second
        // shows the unselected one again. createdFromResId names the resource each drawable was
        // loaded from.
        icon.performClick()
        assertEquals(R.drawable.img_youtube_selected, shadowOf(icon.drawable).createdFromResId)
        icon.performClick()
        assertEquals(R.drawable.img_youtube_unselected, shadowOf(icon.drawable).createdFromResId)
    }
}
