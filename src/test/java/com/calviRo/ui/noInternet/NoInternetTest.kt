/*
 * Checks the NoInternet screen and the screens that open it when the device is offline. Being
 * offline is simulated by setting the shadow ConnectivityManager's active network to null, after
 * the current network info has been saved. openedOfflineThenOk puts the saved network back and
 * then delivers RESULT_OK to the screen's pending request. Each test can then check that the
 * screen behaves as if it had opened online.
 */
package com.calviRo.ui.noInternet

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.EditText
import app.util.SessionManager.SessionPreferences
import com.calviRo.ui.AccountTestSupport.session
import com.calviRo.ui.UserLogin.UserLogin
import com.calviRo.ui.changePassword.ChangePassword
import com.calviRo.ui.login.Login
import com.calviRo.ui.myProfile.MyProfile
import com.calviRo.ui.register.UserRegister
import com.calviro.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NoInternetTest {
    @Test
    fun j6_returnsOkOnceOnline() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = manager.activeNetworkInfo
        // The current network info is kept so that it can be restored later, then the device is
        // taken offline.
        shadowOf(manager).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(NoInternet::class.java).setup().get()
        // A tap on try again while still offline must leave the screen open.
        activity.findViewById<View>(com.calviro.R.id.btn_try_again_no_internet)!!.performClick()
        assertFalse(activity.isFinishing)

        // This restores the saved network, or builds a connected Wi-Fi one if there was none.
        shadowOf(manager).setActiveNetworkInfo(online ?: ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // idleFor moves the looper clock two seconds ahead and runs the tasks that fall due in
        // that span. Afterwards the screen has finished with RESULT_OK without a second tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /** A screen opened offline starts NoInternet for result and, on RESULT_OK, works as if it had opened online. */
    private fun <T : Activity> openedOfflineThenOk(type: Class<T>): T {
        session()
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(type).setup().get()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The first thing the screen starts must be NoInternet for a result, which shows that it
        // noticed it was offline.
        assertEquals(NoInternet::class.java.name, request.intent.component!!.className)
        // The network comes back before the result is delivered, so whatever the screen does on
        // RESULT_OK sees a connection.
        shadowOf(manager).setActiveNetworkInfo(online)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        return activity
    }

    /**
     * Sets the text and returns what the field holds once its input filters have run.
     */
    private fun EditText.typed(text: String) = apply { setText(text) }.text.toString()

    @Test
    fun j6_screensWorkAfterNoInternetReturnsOk() {
        val login = openedOfflineThenOk(Login::class.java)
        login.findViewById<View>(R.id.btn_continue_login)!!.performClick()
        // Continue with both fields empty reports username_required. The user-name filter turns "a
        // b@c" into "abc".
        assertEquals(login.getString(R.string.username_required), login.findViewById<TextInputLayout>(R.id.til_username_login)!!.error)
        assertEquals("abc", login.findViewById<EditText>(R.id.et_username_login)!!.typed("a b@c"))
        val register = openedOfflineThenOk(UserRegister::class.java)
        assertEquals("abc", register.findViewById<EditText>(R.id.et_username_register)!!.typed("a b@c"))
        val change = openedOfflineThenOk(ChangePassword::class.java)
        // The space is dropped and at most 16 characters are kept. "1 2345678901234567" holds 17
        // digits, and the final 7 is cut, which gives "1234567890123456".
        assertEquals("1234567890123456", change.findViewById<EditText>(R.id.et_change_password)!!.typed("1 2345678901234567"))
    }

    @Test
    fun j6_profileOpenedOfflineKeepsItsLoginAndPasswordRules() {
        session()
        SessionPreferences.putBoolean("isLogin", true)
        // Signed in through the google provider, so the profile hides its change-password entry
        // (INVISIBLE).
        SessionPreferences.putString("oauthProvider", "google")
        val social = openedOfflineThenOk(MyProfile::class.java)
        assertEquals(View.INVISIBLE, social.findViewById<View>(R.id.tv_change_password_profile)!!.visibility)
        // Signed out, the profile sends the user to UserLogin and finishes.
        SessionPreferences.putBoolean("isLogin", false)
        val guest = openedOfflineThenOk(MyProfile::class.java)
        assertEquals(UserLogin::class.java.name, shadowOf(guest).nextStartedActivity.component!!.className)
        assertTrue(guest.isFinishing)
    }
}
