/*
 * Drives the Login screen under Robolectric and checks password sign-in, the server's error
 * message, the loading button, the field rules and failed replies. Each test builds a fresh
 * activity through login(), which types both fields and clicks continue. The test then polls with
 * waitUntil until a started activity or a toast appears, and only then asserts. setUp runs
 * session() and then server() before every test. Sign-in results are read back from
 * SessionPreferences.
 */
package com.calviRo.ui.login

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.EditText
import app.util.SessionManager.SessionPreferences
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.calviRo.ui.AccountTestSupport.FAILED_REPLIES
import com.calviRo.ui.AccountTestSupport.registerUser
import com.calviRo.ui.AccountTestSupport.replying
import com.calviRo.ui.AccountTestSupport.server
import com.calviRo.ui.AccountTestSupport.session
import com.calviRo.ui.AccountTestSupport.waitUntil
import com.calviRo.ui.selectLanguage.SelectLanguage
import com.calviro.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun setUp() {
        session()
        server()
    }

    /**
     * setup() takes the activity through create, start and resume before the fields are typed. The
     * click runs at once, but any server reply is left for the caller's waitUntil. The activity is
     * returned so that callers can inspect its views and its shadow.
     */
    private fun login(user: String, password: String): Login {
        val activity = Robolectric.buildActivity(Login::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_username_login)!!.setText(user)
        activity.findViewById<EditText>(R.id.et_password_login)!!.setText(password)
        activity.findViewById<android.view.View>(R.id.btn_continue_login)!!.performClick()
        return activity
    }

    @Test
    fun j10_loginWithPassword() {
        // The account is registered on the server first so that the typed credentials can match.
        // Each test uses a user name of its own.
        registerUser("loginacct1", "secret1")
        val activity = login("loginacct1", "secret1")
        // peekNextStartedActivity leaves the intent queued, so the nextStartedActivity call that
        // follows still gets it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SelectLanguage::class.java.name, next.component!!.className)
        assertEquals("noBusienss", next.getStringExtra("user")) // registered, no business yet
        assertTrue(SessionPreferences.isLoggedIn)
        // The stored user_name is not the typed login name, so it comes from the reply rather than
        // from the form.
        assertEquals("Test loginacct1", SessionPreferences.getString("user_name"))
    }

    @Test
    fun j10_wrongPasswordShowsServerMessage() {
        registerUser("loginacct2", "secret2")
        // The user exists but the password is wrong. The toast must carry the server's message
        // text as is, and no next screen may start.
        val activity = login("loginacct2", "wrong22")
        waitUntil { ShadowToast.getLatestToast() != null }
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun j52_loadingButtonGoesThroughTheAppsPresenter() {
        registerUser("loginacct3", "secret3")
        val activity = login("loginacct3", "secret3")
        // btn_progress_login is the loading button that stands in place of continue while the
        // request runs, as the visibility checks in the failed-reply test show.
        val button = activity.findViewById<CircularProgressButton>(R.id.btn_progress_login)!!
        assertEquals(activity.getString(R.string.continue_text), button.text.toString()) // progress waits for the first draw
        button.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))) // its first draw (the host draws no frames)
        // While loading, the button shows an ellipsis and is not clickable.
        assertEquals("…", button.text.toString())
        assertFalse(button.isClickable)
        // The done state is checked only after the next screen has started, which is when the
        // sign-in has succeeded.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("", button.text.toString()) // done: the fill colour and the done icon
        // Index 0 of compoundDrawables is the left drawable, where the done icon sits.
        assertNotNull(button.compoundDrawables[0])
    }

    @Test
    fun fieldRules_firstFailureOnly() {
        // The user name "abc" is too short and the password is empty. Only the password error is
        // set, so the password rule reports before the user-name length rule and just one failure
        // shows.
        val activity = login("abc", "")
        val userLayout = activity.findViewById<TextInputLayout>(R.id.til_username_login)!!
        val passLayout = activity.findViewById<TextInputLayout>(R.id.til_password_login)!!
        assertEquals(activity.getString(R.string.password_required), passLayout.error)
        assertNull(userLayout.error)
        // Once a password is typed, the next rule to fail is the six-character user-name minimum.
        activity.findViewById<EditText>(R.id.et_password_login)!!.setText("secret")
        activity.findViewById<android.view.View>(R.id.btn_continue_login)!!.performClick()
        assertEquals(activity.getString(R.string.username_must_be_more_then_six_char), userLayout.error)
        // the user-name filter drops characters other than letters, digits, '-' and '.'
        val userEdit = activity.findViewById<EditText>(R.id.et_username_login)!!
        userEdit.setText("a b@c.d-1")
        assertEquals("abc.d-1", userEdit.text.toString())
        // None of these clicks got past the field rules, so nothing was started.
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.findViewById<View>(R.id.imgview_password_login)!!.performClick() // the first tap shows the password
        // HideReturnsTransformationMethod shows the password as plain text.
        assertTrue(activity.findViewById<EditText>(R.id.et_password_login)!!.transformationMethod is HideReturnsTransformationMethod)
    }

    @Test
    fun j10_j16_failedReplyGivesTheButtonBack() {
        // Each failed reply gets a fresh activity, and the toast record is reset first, so the
        // toast that is checked belongs to this reply.
        for (reply in FAILED_REPLIES) {
            ShadowToast.reset()
            // The toast wait runs inside the replying block, so the app sees the failed reply
            // before replying returns the activity.
            val activity = replying(reply) { login("loginacct4", "secret4").also { waitUntil { ShadowToast.getLatestToast() != null } } }
            assertEquals(activity.getString(R.string.try_again), ShadowToast.getTextOfLatestToast())
            // After a failure, continue is shown again and the loading button is gone, so the user
            // can retry.
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_continue_login)!!.visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_progress_login)!!.visibility)
        }
    }
}
