/*
 * Drives the UserRegister screen against the server and checks a full sign-up, the field rules
 * reported one at a time, and the button coming back after failed replies. fill types five values,
 * in a fixed order, into the name, user name, email, phone and password fields, then clicks
 * continue, so each call is one submission. Results are read back from the next started activity,
 * the TextInputLayout errors and SessionPreferences.
 */
package com.calviRo.ui.register

import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.EditText
import app.util.SessionManager.SessionPreferences
import com.calviRo.ui.AccountTestSupport.FAILED_REPLIES
import com.calviRo.ui.AccountTestSupport.replying
import com.calviRo.ui.AccountTestSupport.server
import com.calviRo.ui.AccountTestSupport.session
import com.calviRo.ui.AccountTestSupport.waitUntil
import com.calviRo.ui.businessInfoEnter.BusinessInfoEnter
import com.calviro.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class UserRegisterTest {
    @Before
    fun setUp() {
        session()
        server()
    }

    /**
     * values must hold at least five entries in field order. With fewer, values[i] throws.
     */
    private fun fill(activity: UserRegister, vararg values: String) {
        val ids = intArrayOf(R.id.et_name_register, R.id.et_username_register, R.id.et_email_register,
            R.id.et_phone_register, R.id.et_password_register)
        ids.forEachIndexed { i, id -> activity.findViewById<EditText>(id)!!.setText(values[i]) }
        activity.findViewById<View>(R.id.btn_continue_user_register)!!.performClick()
    }

    @Test
    fun j11_registerReachesBusinessScreen() {
        val activity = Robolectric.buildActivity(UserRegister::class.java).setup().get()
        // The user name and email here are not used by any other test in this class.
        fill(activity, "Asha Patel", "ashapatelj11", "asha.j11@example.com", "9876543210", "secret1")
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // Registering signs the user in at once: the next screen is BusinessInfoEnter, and the
        // session holds the name and email from the form.
        assertEquals(BusinessInfoEnter::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(SessionPreferences.isLoggedIn)
        assertEquals("Asha Patel", SessionPreferences.getString("user_name"))
        assertEquals("asha.j11@example.com", SessionPreferences.getString("user_email"))
    }

    @Test
    fun fieldRules_emptyNameThenShortUsername() {
        val activity = Robolectric.buildActivity(UserRegister::class.java).setup().get()
        // An empty name is reported with name_required on the name layout.
        fill(activity, "", "ashapatelj11", "asha.j11@example.com", "9876543210", "secret1")
        assertEquals(activity.getString(R.string.name_required),
            activity.findViewById<TextInputLayout>(R.id.til_name_register)!!.error)
        // "asha5" has five characters and is rejected by the user-name length rule.
        fill(activity, "Asha", "asha5", "asha.j11@example.com", "9876543210", "secret1")
        assertEquals(activity.getString(R.string.username_must_be_more_then_six_char),
            activity.findViewById<TextInputLayout>(R.id.til_username_register)!!.error)
        // A text with no '@' fails the email rule, which reports the email_required string.
        fill(activity, "Asha", "ashapatelj11", "not-an-email", "9876543210", "secret1")
        assertEquals(activity.getString(R.string.email_required),
            activity.findViewById<TextInputLayout>(R.id.til_email_register)!!.error)
        assertNull(activity.findViewById<TextInputLayout>(R.id.til_username_register)!!.error) // fixed, so no longer flagged
        // None of the three submissions got through, so nothing started and the session stays
        // signed out.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(SessionPreferences.isLoggedIn)
        activity.findViewById<View>(R.id.imgview_password_register)!!.performClick() // the first tap shows the password
        assertTrue(activity.findViewById<EditText>(R.id.et_password_register)!!.transformationMethod is HideReturnsTransformationMethod)
    }

    @Test
    fun j11_j16_failedReplyGivesTheButtonBack() {
        // Each failed reply gets a fresh activity and a reset toast record.
        for (reply in FAILED_REPLIES) {
            ShadowToast.reset()
            val activity = replying(reply) {
                Robolectric.buildActivity(UserRegister::class.java).setup().get().also {
                    fill(it, "Asha Patel", "ashapatelj16", "asha.j16@example.com", "9876543210", "secret1")
                    waitUntil { ShadowToast.getLatestToast() != null }
                }
            }
            assertEquals(activity.getString(R.string.try_again), ShadowToast.getTextOfLatestToast())
            // After the failure, continue is visible again for a retry.
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_continue_user_register)!!.visibility)
        }
    }
}
