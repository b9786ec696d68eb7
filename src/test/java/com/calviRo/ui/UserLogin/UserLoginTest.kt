package com.calviRo.ui.UserLogin

import android.content.Intent
import app.util.SessionManager
import app.util.SessionManager.SessionPreferences
import com.calviRo.ui.selectLanguage.SelectLanguage
import com.calviro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserLoginTest {
    @Before
    fun session() {
        standin.KeyStoreProvider.install()
        SessionManager(RuntimeEnvironment.getApplication())
    }

    @Test
    fun j7_skipEntersAsGuest() {
        val activity = Robolectric.buildActivity(UserLogin::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.btn_skip_login_register)!!.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SelectLanguage::class.java.name, next.component!!.className)
        assertEquals("hasBusiness", next.getStringExtra("user"))
        assertTrue(activity.isFinishing)
        assertTrue(SessionPreferences.getBoolean("isSkip"))
        assertTrue(SessionPreferences.getBoolean("skip_btn"))
    }
}
