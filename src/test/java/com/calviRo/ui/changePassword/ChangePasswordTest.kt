/*
 * Robolectric tests for the ChangePassword screen, run against the account test server that setUp
 * prepares before each test with session() and server(). submit fills the old, new and confirm
 * fields and taps Continue, so each call is one attempt on the same activity. The first test makes
 * three attempts in order: a mismatch caught on the device, a wrong old password refused by the
 * server, and a valid change that opens HomeActivity. The second test loops over FAILED_REPLIES
 * through replying, then checks the show-password eyes on the activity from the last pass.
 */
package com.calviRo.ui.changePassword

import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.EditText
import app.util.SessionManager.SessionPreferences
import com.calviRo.ui.AccountTestSupport.FAILED_REPLIES
import com.calviRo.ui.AccountTestSupport.registerUser
import com.calviRo.ui.AccountTestSupport.replying
import com.calviRo.ui.AccountTestSupport.server
import com.calviRo.ui.AccountTestSupport.session
import com.calviRo.ui.AccountTestSupport.waitUntil
import com.calviRo.ui.home.HomeActivity
import com.calviro.R
import org.junit.Assert.assertEquals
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
class ChangePasswordTest {
    @Before
    fun setUp() {
        session()
        server()
    }

    private fun submit(activity: ChangePassword, old: String, new: String, confirm: String) {
        activity.findViewById<EditText>(R.id.et_old_password)!!.setText(old)
        activity.findViewById<EditText>(R.id.et_change_password)!!.setText(new)
        activity.findViewById<EditText>(R.id.et_confirm_password)!!.setText(confirm)
        activity.findViewById<View>(R.id.btn_continue_change_password)!!.performClick()
    }

    @Test
    fun j13_changePassword() {
        val user = registerUser("changeacct", "secret1")
        // The new account's id goes into the session, so the change applies to this account with
        // old password secret1.
        SessionPreferences.putString("id", user.getString("id"))
        val activity = Robolectric.buildActivity(ChangePassword::class.java).setup().get()
        // The new and confirm passwords differ, so the local resource message shows and nothing
        // starts.
        submit(activity, "secret1", "newpass1", "newpass2")
        assertEquals(activity.getString(R.string.password_confirm_password_not_match), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        submit(activity, "wrong11", "newpass1", "newpass1") // refused: the message shows and the form stays
        // The server's message arrives asynchronously, so the test polls for it instead of reading
        // it at once.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Old password is incorrect" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_continue_change_password)!!.visibility)
        assertNull(shadowOf(activity).nextStartedActivity)
        submit(activity, "secret1", "newpass1", "newpass1")
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it
        // with nextStartedActivity.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast())
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun j13_j16_failedReplyGivesTheButtonBack() {
        // lateinit keeps the activity from the last pass of the loop, for the eye checks after the
        // loop.
        lateinit var activity: ChangePassword
        for (reply in FAILED_REPLIES) {
            // Resetting the toasts makes getLatestToast null again, so each wait ends only on the
            // toast for that pass's reply.
            ShadowToast.reset()
            // replying wraps the block with this failed reply and returns the activity the block
            // builds and submits on.
            activity = replying(reply) {
                Robolectric.buildActivity(ChangePassword::class.java).setup().get().also {
                    submit(it, "secret1", "newpass1", "newpass1")
                    waitUntil { ShadowToast.getLatestToast() != null }
                }
            }
            // Every failed reply ends with the generic try_again text and the button visible again
            // for another attempt.
            assertEquals(activity.getString(R.string.try_again), ShadowToast.getTextOfLatestToast())
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_continue_change_password)!!.visibility)
        }
        // the first tap on each eye shows that password
        for ((eye, field) in listOf(R.id.imgview_old_password to R.id.et_old_password,
                R.id.imgview_change_password to R.id.et_change_password, R.id.imgview_confirm_password to R.id.et_confirm_password)) {
            // The eyes are tested on an activity that has just had a failed save.
            activity.findViewById<View>(eye)!!.performClick()
            assertTrue(activity.findViewById<EditText>(field)!!.transformationMethod is HideReturnsTransformationMethod)
        }
    }
}
