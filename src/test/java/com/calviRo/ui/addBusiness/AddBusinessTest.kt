/*
 * Robolectric tests for the AddBusiness form that drive it only through its views and then check
 * the toasts, field errors and what reached the server. Each test builds the activity with
 * setup(), clicks the continue button, and polls with waitUntil until the expected toast appears,
 * since replies arrive asynchronously. pickLogo runs the whole logo path: the image source dialog,
 * the gallery answer, a real ImageCropActivity built from the form's crop intent, and that
 * activity's result fed back to the form. The BusinessUser is read through onServer to confirm
 * that its list stays empty.
 */
package com.calviRo.ui.addBusiness

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.util.SessionManager.SessionPreferences
import com.calviRo.modle.BusinessListModle
import com.calviRo.ui.home.HomeTestSupport
import com.calviRo.ui.myBusiness.BusinessUser
import com.calviRo.ui.myBusiness.errorOf
import com.calviRo.ui.myBusiness.fill
import com.calviRo.ui.myBusiness.waitUntil
import com.calviro.R
import com.google.gson.Gson
import com.jalrofen.marketing.ImageCropActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Rules of the business form (J31/J32). */
@RunWith(RobolectricTestRunner::class)
class AddBusinessTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own
     * BusinessUser.
     */
    private val user = BusinessUser()

    @Test
    fun j31_offlineFormWorksOnceNoInternetReturns() {
        // Clearing the active network info makes the form find no connection at startup, so the
        // first activity it starts for a result is the NoInternet screen.
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setActiveNetworkInfo(null)
        val form = Robolectric.buildActivity(AddBusiness::class.java).setup().get()
        val noInternet = shadowOf(form).nextStartedActivityForResult
        assertEquals("com.calviRo.ui.noInternet.NoInternet", noInternet.intent.component!!.className)
        // Answering the NoInternet request with RESULT_OK stands for the connection coming back;
        // the form must then still apply its own field rules, as the empty-name error shows.
        shadowOf(form).receiveResult(noInternet.intent, Activity.RESULT_OK, null)
        form.findViewById<View>(R.id.btn_continue_add_business)!!.performClick()
        assertEquals("Business name is required", errorOf(form, R.id.inputLayout_name_add_business))
        assertEquals(0, user.onServer().length())
    }

    @Test
    fun j31_refusedBusinessKeepsTheFormOpen() {
        val form = Robolectric.buildActivity(AddBusiness::class.java).setup().get()
        fill(form, R.id.et_name_add_business to "  ", R.id.et_phone_add_business to "5550111",
            R.id.et_email_add_business to "books@red.example") // a blank name the server refuses
        // The same button is clicked twice, once without and once with a logo, which proves it is
        // usable again after a refusal.
        val save = form.findViewById<View>(R.id.btn_continue_add_business)!!
        save.performClick()
        // Toast counts are cumulative, so this wait ends at 1 and the wait for the logo case ends
        // at 2.
        waitUntil("refused") { ShadowToast.shownToastCount() == 1 }
        pickLogo(form) // the same with a logo
        save.performClick()
        waitUntil("refused with a logo") { ShadowToast.shownToastCount() == 2 }
        assertEquals("Business name is required", ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)
        assertEquals(View.VISIBLE, save.visibility)
        assertEquals(0, user.onServer().length())
    }

    @Test
    fun j32_editOfABusinessRemovedMeanwhileIsRefused() {
        // seed stores one business, so index 0 below is that business.
        user.seed("Gone Cafe")
        // The stored JSON is turned into the model class the form reads from the businessModle
        // extra, so the form opens on an existing business and its id.
        val model = Gson().fromJson(user.onServer().getJSONObject(0).toString(), BusinessListModle::class.java)
        val form = Robolectric.buildActivity(AddBusiness::class.java, Intent(RuntimeEnvironment.getApplication(),
            AddBusiness::class.java).putExtra("businessModle", model)).setup().get()
        HomeTestSupport.api("api/business_delete/${model.id}", JSONObject()) // deleted on another device
        val save = form.findViewById<View>(R.id.btn_continue_add_business)!!
        save.performClick() // no app token yet: code 900, a new token, the update again
        waitUntil("refused") { ShadowToast.shownToastCount() == 1 }
        // The second save runs with a stored token that is set to expired, unlike the first, which
        // ran before any app token existed.
        SessionPreferences.putString("Token", "expired")
        pickLogo(form) // the same with a new logo, after the token expired
        save.performClick()
        waitUntil("refused with a logo") { ShadowToast.shownToastCount() == 2 }
        // Both attempts end with the server's not-found message, and the form stays open.
        assertEquals("Business not found", ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)
        assertEquals(0, user.onServer().length()) // the retries updated; none added a business
    }

    /** A gallery picture for the logo, through the app's 1:1 crop screen back to the form. */
    private fun pickLogo(form: AddBusiness) {
        // Item 0 of the image source dialog is the gallery choice, so the next started-for-result
        // activity is the pick request.
        form.findViewById<View>(R.id.img_camera_add_business)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0L)
        val pick = shadowOf(form).nextStartedActivityForResult
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "logo.png")
        // A 60x40 PNG is written to the cache directory so the form receives a real file Uri that
        // it can pass to the cropper.
        file.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The form answers the pick by starting the crop screen; that intent is used to build a
        // real ImageCropActivity.
        val crop = shadowOf(form).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(ImageCropActivity::class.java, crop.intent).setup().get()
        // Idling the main looper lets the cropper finish its startup work before Save is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(cropper).clickMenuItem(R.id.btnSave)
        // The helper reads the cropper's result only after the cropper is finishing, because a
        // result read earlier could still be unset.
        waitUntil("crop done") { cropper.isFinishing }
        // The cropper's own result code and intent are delivered as the answer to the form's crop
        // request.
        shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
    }
}
