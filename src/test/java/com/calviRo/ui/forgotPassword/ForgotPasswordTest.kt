/*
 * Robolectric tests for the ForgotPassword screen against the account test server set up in setUp.
 * The first test checks the local rule first: an empty field shows username_required on its input
 * layout and no toast appears. It then submits a registered email and expects the server's message
 * as a toast. The second test runs once per FAILED_REPLIES entry, each on a new activity, and
 * expects the try_again toast with the Continue button visible again.
 */
package com.calviRo.ui.forgotPassword

import android.view.View
import android.widget.EditText
import com.calviRo.ui.AccountTestSupport.FAILED_REPLIES
import com.calviRo.ui.AccountTestSupport.registerUser
import com.calviRo.ui.AccountTestSupport.replying
import com.calviRo.ui.AccountTestSupport.server
import com.calviRo.ui.AccountTestSupport.session
import com.calviRo.ui.AccountTestSupport.waitUntil
import com.calviro.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {
    @Before
    fun setUp() {
        session()
        server()
    }

    @Test
    fun j12_forgotPasswordShowsServerMessage() {
        // The registered email is the same one typed below, so the server finds the account and
        // names that address in its message.
        registerUser("forgotacct", "secret1", "forgot.j12@example.com")
        val activity = Robolectric.buildActivity(ForgotPassword::class.java).setup().get()
        val button = activity.findViewById<View>(R.id.btn_continue)!!
        button.performClick()
        assertEquals(activity.getString(R.string.username_required),
            activity.findViewById<TextInputLayout>(R.id.input_user_email_phone)!!.error)
        // No toast at this point shows that the empty field stopped the request before any reply.
        assertNull(ShadowToast.getLatestToast())
        activity.findViewById<EditText>(R.id.et_email_phone)!!.setText("forgot.j12@example.com")
        button.performClick()
        // The reply arrives asynchronously, so the test polls until a toast appears.
        waitUntil { ShadowToast.getLatestToast() != null }
        assertEquals("Password reset instructions were sent to forgot.j12@example.com", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun j12_j16_failedReplyGivesTheButtonBack() {
        for (reply in FAILED_REPLIES) {
            // Toasts are cleared on each pass so the wait ends only on the toast for this reply.
            ShadowToast.reset()
            val activity = replying(reply) {
                Robolectric.buildActivity(ForgotPassword::class.java).setup().get().also {
                    it.findViewById<EditText>(R.id.et_email_phone)!!.setText("someone@example.com")
                    it.findViewById<View>(R.id.btn_continue)!!.performClick()
                    waitUntil { ShadowToast.getLatestToast() != null }
                }
            }
            assertEquals(activity.getString(R.string.try_again), ShadowToast.getTextOfLatestToast())
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_continue)!!.visibility)
        }
    }
}
