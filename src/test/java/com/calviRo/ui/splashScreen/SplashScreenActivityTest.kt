/*
 * Follows SplashScreenActivity through a first start, later starts, failed token requests and an
 * offline start. A first start needs server(): the splash gets a token, shows PrivacyWarningSheet,
 * and on accept moves to the intro. Later starts are set up by secondStart, which sets the token,
 * warning and intro flags so that the splash routes at once by sign-in state. Failures are played
 * with replying, and being offline by clearing the active network. Each case is checked through
 * toasts, started intents and the preference flags.
 */
package com.calviRo.ui.splashScreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import androidx.core.content.ContextCompat
import android.widget.TextView
import app.util.SessionManager.SessionPreferences
import app.warning.PrivacyWarningSheet
import com.calviRo.ui.AccountTestSupport.replying
import com.calviRo.ui.AccountTestSupport.server
import com.calviRo.ui.AccountTestSupport.waitUntil
import com.calviRo.ui.UserLogin.UserLogin
import com.calviRo.ui.home.HomeActivity
import com.calviRo.ui.intorSlider.IntroSliderHome
import com.calviRo.ui.noInternet.NoInternet
import com.calviRo.ui.selectedPoster.SelectedPosterActivity
import com.calviro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {
    /**
     * A null intent leaves Robolectric to build the default launch intent.
     */
    private fun start(intent: Intent? = null): ActivityController<SplashScreenActivity> =
        Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup()

    private fun sheetOf(splash: SplashScreenActivity): PrivacyWarningSheet {
        // The sheet is added only after the token reply, so the test polls the fragment manager
        // until it appears.
        waitUntil { splash.supportFragmentManager.fragments.any { it is PrivacyWarningSheet } }
        return splash.supportFragmentManager.fragments.first { it is PrivacyWarningSheet } as PrivacyWarningSheet
    }

    private fun secondStart(loggedIn: Boolean) {
        // These are the flags a completed first start leaves behind. With them set, the splash
        // asks for nothing before routing.
        SessionPreferences.putBoolean("isTokenGenerated", true)
        SessionPreferences.putBoolean("warningDisplay", true)
        SessionPreferences.putBoolean("isIntorDisplay", true)
        SessionPreferences.putBoolean("isLogin", loggedIn)
    }

    @Test
    fun j2_j3_firstStartGetsTokenThenPrivacySheetThenIntro() {
        server()
        val splash = start().get()
        val sheet = sheetOf(splash)
        // The token request has run: the token is not empty and isTokenGenerated is set.
        assertNotEquals("", SessionPreferences.getString("Token"))
        assertTrue(SessionPreferences.getBoolean("isTokenGenerated"))
        val policy = sheet.view!!.findViewById<TextView>(R.id.tv_warning_policy)!!
        assertTrue(policy.text.toString().contains("PRIVACY POLICY"))
        (policy.text as Spanned).getSpans(0, policy.text.length, ClickableSpan::class.java).single().onClick(policy)
        assertEquals("https://policy.example/privacy", shadowOf(splash).nextStartedActivity.dataString)
        // Accept records warningDisplay, starts the intro, finishes the splash and sets
        // isIntorDisplay.
        sheet.view!!.findViewById<View>(R.id.btn_accept)!!.performClick()
        assertTrue(SessionPreferences.getBoolean("warningDisplay"))
        assertEquals(IntroSliderHome::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        assertTrue(SessionPreferences.getBoolean("isIntorDisplay"))
    }

    @Test
    fun j3_declineClosesTheApp() {
        server()
        val splash = start().get()
        // Dismiss finishes the splash without recording acceptance or starting anything.
        sheetOf(splash).view!!.findViewById<View>(R.id.btn_dismiss)!!.performClick()
        assertTrue(splash.isFinishing)
        assertFalse(SessionPreferences.getBoolean("warningDisplay"))
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun j2_laterStartsRouteWithoutAsking() {
        secondStart(loggedIn = false)
        var splash = start().get()
        assertEquals(UserLogin::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // The splash WebView's background is the app's backgroundColor.
        assertEquals(ContextCompat.getColor(splash, R.color.backgroundColor),
            shadowOf(splash.findViewById<WebView>(R.id.webview_splash)!!).backgroundColor)
        secondStart(loggedIn = true)
        splash = start().get()
        // Signed in, the same start goes to HomeActivity.
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // A launch carrying categoryid opens SelectedPosterActivity and passes the value on as
        // userModleId.
        val push = Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java).putExtra("categoryid", "3")
        splash = start(push).get()
        val picker = shadowOf(splash).nextStartedActivity
        assertEquals(SelectedPosterActivity::class.java.name, picker.component!!.className)
        assertEquals("3", picker.getStringExtra("userModleId"))
    }

    @Test
    fun j2_failingTokenRequestEndsInAMessage() {
        for (reply in listOf(null, "<html>Server error</html>")) { // no reply at all, then a body that is no JSON
            ShadowToast.reset()
            // The toast wait runs inside replying, so the splash sees the failed reply.
            val splash = replying(reply) { start().get().also { waitUntil { ShadowToast.getLatestToast() != null } } }
            // Both failures end in the same restart message.
            assertEquals(splash.getString(R.string.something_went_wrong_please_restart_app), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun j2_offlineStartWaitsForNoInternet() {
        // The flags are set so the splash needs no token, which leaves connectivity as the only
        // thing it waits on.
        secondStart(loggedIn = false)
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        val splash = start().get()
        // Offline, the splash starts NoInternet for a result. After RESULT_OK with the network
        // back, it routes to UserLogin as a signed-out start does.
        val noInternet = shadowOf(splash).nextStartedActivityForResult
        assertEquals(NoInternet::class.java.name, noInternet.intent.component!!.className)
        shadowOf(manager).setActiveNetworkInfo(online)
        shadowOf(splash).receiveResult(noInternet.intent, Activity.RESULT_OK, Intent())
        assertEquals(UserLogin::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
