/*
 * Checks that SessionManager.logout resets the stored session. The login flag, the token and the
 * warning flag are cleared. The sign-in hub UserLogin is then started with
 * FLAG_ACTIVITY_CLEAR_TASK, so earlier screens are dropped.
 */
package app.util

import android.content.Intent
import app.util.SessionManager.SessionPreferences
import com.calviRo.ui.UserLogin.UserLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {
    @Test
    fun j15_logoutClearsTheSessionAndOpensTheHub() {
        val app = RuntimeEnvironment.getApplication()
        // Session values are set first so the test can see logout clear each one; a cleared token
        // reads back as an empty string.
        SessionPreferences.putBoolean("isLogin", true)
        SessionPreferences.putString("Token", "t1")
        SessionPreferences.putBoolean("warningDisplay", true)
        SessionManager(app).logout()
        assertFalse(SessionPreferences.isLoggedIn)
        assertEquals("", SessionPreferences.getString("Token"))
        assertFalse(SessionPreferences.getBoolean("warningDisplay"))
        val hub = shadowOf(app).nextStartedActivity
        assertEquals(UserLogin::class.java.name, hub.component!!.className)
        assertTrue(hub.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
