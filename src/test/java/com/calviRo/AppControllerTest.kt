/*
 * Checks the application class. At process start, AppController is the running instance, the
 * encrypted session store opens, and OpenAppManager tracks the activity on screen. The push-open
 * handler routes a notification by its payload: a category id opens the splash screen, a customkey
 * value becomes the intent's data, and without data the launch URL is viewed.
 */
package com.calviRo

import android.content.Intent
import android.net.Uri
import app.util.SessionManager.SessionPreferences
import com.calviRo.Utils.OpenAppManager
import com.calviRo.ui.noInternet.NoInternet
import com.calviRo.ui.splashScreen.SplashScreenActivity
import com.onesignal.OSNotification
import com.onesignal.OSNotificationAction
import com.onesignal.OSNotificationOpenedResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppControllerTest {
    /**
     * This is a getter, not a stored value, so each access reads the application Robolectric made
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as AppController

    @Test
    fun j1_processStart() {
        assertSame(app, AppController.getInstance())
        SessionPreferences.putString("probe", "kept") // the encrypted session store is open
        assertEquals("kept", SessionPreferences.getString("probe"))
        assertNotNull(AppController.getOpenAppManager())
        val screen = Robolectric.buildActivity(NoInternet::class.java).setup()
        assertSame(screen.get(), OpenAppManager.getCurrentActivity()) // the activity tracker follows the screens
        OpenAppManager.setRetainActivity(false)
        val next = Robolectric.buildActivity(NoInternet::class.java).setup().get()
        screen.pause().stop().destroy() // the screen left behind goes; the tracker stays on the one shown
        assertSame(next, OpenAppManager.getCurrentActivity())
    }

    private fun open(data: JSONObject?, launchUrl: String?) {
        // Builds a notification with optional additional data and launch URL, and passes it to the
        // app's open handler as a plain Opened action with no action id.
        val notification = OSNotification.OSNotificationBuilder().setNotificationId("n1")
            .setAdditionalData(data).setLaunchURL(launchUrl).build()
        app.NotificationOpenedHandler().notificationOpened(
            OSNotificationOpenedResult(notification, OSNotificationAction(OSNotificationAction.ActionType.Opened, null)))
    }

    @Test
    fun j4_pushOpenedRoutesByPayload() {
        // A category_id in the data opens the splash screen in a new task, with the id passed on
        // as the categoryid extra.
        open(JSONObject().put("category_id", "3"), null)
        val splash = shadowOf(app).nextStartedActivity
        assertEquals(SplashScreenActivity::class.java.name, splash.component!!.className)
        assertEquals("3", splash.getStringExtra("categoryid"))
        assertTrue(splash.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        // The customkey value is opened as the started intent's data URI.
        open(JSONObject().put("customkey", "https://example.com/offer"), null)
        assertEquals(Uri.parse("https://example.com/offer"), shadowOf(app).nextStartedActivity.data)

        // With no additional data, the launch URL is opened with ACTION_VIEW.
        open(null, "https://example.com/launch")
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("https://example.com/launch"), view.data)
    }
}
