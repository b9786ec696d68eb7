package com.calviRo.ui.businessInfoEnter

import android.app.Application
import android.view.View
import app.util.SessionManager.SessionPreferences
import com.calviRo.ui.myBusiness.BusinessUser
import com.calviRo.ui.myBusiness.errorOf
import com.calviRo.ui.myBusiness.fill
import com.calviRo.ui.myBusiness.waitUntil
import com.calviro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J29: the first business, entered during onboarding. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BusinessInfoEnterTest {
    private val user = BusinessUser()

    @Test
    fun j29_firstBusinessWithoutLogoGoesHome() {
        val screen = Robolectric.buildActivity(BusinessInfoEnter::class.java).setup().get()
        fill(screen, R.id.et_name_business_info to "Corner Shop", R.id.et_phone_business_info to "+1 555 0100",
            R.id.et_email_business_info to "hello@corner.example", R.id.et_website_business_info to "corner.example")
        screen.findViewById<View>(R.id.imgview_whatsapp_business_info)!!.performClick()
        screen.findViewById<View>(R.id.btn_continue_business_info)!!.performClick()
        waitUntil("business saved") { screen.isFinishing }
        assertEquals("com.calviRo.ui.home.HomeActivity", shadowOf(screen).nextStartedActivity.component!!.className)
        val saved = user.onServer().getJSONObject(0)
        assertEquals("Corner Shop", saved.getString("business_fullname"))
        assertEquals("corner.example", saved.getString("business_website"))
        assertEquals("1", saved.getString("whatsapp"))
        assertEquals("0", saved.getString("facebook"))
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
        assertEquals(View.VISIBLE, submit.visibility)
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals(0, user.onServer().length())
    }

    @Test
    fun j29_skipGoesHome() {
        val screen = Robolectric.buildActivity(BusinessInfoEnter::class.java).setup().get()
        screen.findViewById<View>(R.id.btn_skip_business_info)!!.performClick()
        assertEquals("com.calviRo.ui.home.HomeActivity", shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun j29_socialIconShowsItsState() {
        val screen = Robolectric.buildActivity(BusinessInfoEnter::class.java).setup().get()
        val icon = screen.findViewById<android.widget.ImageView>(R.id.imgview_youtube_business_info)!!
        icon.performClick()
        assertEquals(R.drawable.img_youtube_selected, shadowOf(icon.drawable).createdFromResId)
        icon.performClick()
        assertEquals(R.drawable.img_youtube_unselected, shadowOf(icon.drawable).createdFromResId)
    }
}
