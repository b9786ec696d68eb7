/*
 * Drives the UserLogin hub under Robolectric against a local API server. Skipping enters as a
 * guest, and the login and register links start a fresh task. Google and Facebook sign-ins go
 * through the sign-in screen and the social-login call, and the next screen's user extra tells a
 * new account, one without a business, and one with a business apart. Failed replies end in a
 * toast, and an offline hub first shows NoInternet. Each test starts with a fresh session store
 * and no sign-in accounts, and waits on the main looper for server replies.
 */
package com.calviRo.ui.UserLogin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import app.util.SessionManager.SessionPreferences
import com.calviRo.ui.AccountTestSupport.FAILED_REPLIES
import com.calviRo.ui.AccountTestSupport.freshToken
import com.calviRo.ui.AccountTestSupport.registerUser
import com.calviRo.ui.AccountTestSupport.replying
import com.calviRo.ui.AccountTestSupport.server
import com.calviRo.ui.AccountTestSupport.session
import com.calviRo.ui.AccountTestSupport.waitUntil
import com.calviRo.ui.noInternet.NoInternet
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
import org.robolectric.shadows.ShadowToast
import standin.SignInAccounts

@RunWith(RobolectricTestRunner::class)
class UserLoginTest {
    @Before
    fun setUp() {
        // The keystore and session store must be ready before any screen reads SessionPreferences;
        // clearing the accounts keeps one test's sign-ins from reaching the next.
        session()
        SignInAccounts.clear()
    }

    /**
     * Runs the hub through its whole start-up lifecycle, so its click listeners are set before the
     * test clicks.
     */
    private fun hub() = Robolectric.buildActivity(UserLogin::class.java).setup().get()

    /** Answers each sign-in screen the hub starts with RESULT_OK until it moves on; returns the next screen. */
    private fun signInUntilNextScreen(activity: UserLogin): Intent {
        // This loops because the hub may start sign-in more than once: when the server answers
        // code 900, it fetches a token and signs in again.
        while (true) {
            waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
            // A start that names a component is the next screen; a start without one is taken as a
            // sign-in request and answered instead.
            if (shadowOf(activity).peekNextStartedActivity().component != null) return shadowOf(activity).nextStartedActivity
            val signIn = shadowOf(activity).nextStartedActivityForResult.intent
            // Popping this start here keeps the next peek from seeing the same sign-in request
            // again.
            shadowOf(activity).nextStartedActivity // the same start, from the plain list
            shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, Intent())
        }
    }

    @Test
    fun j7_skipEntersAsGuest() {
        val activity = hub()
        // Skip marks the session as skipped, opens language selection with the hasBusiness extra
        // and finishes the hub.
        activity.findViewById<View>(R.id.btn_skip_login_register)!!.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SelectLanguage::class.java.name, next.component!!.className)
        assertEquals("hasBusiness", next.getStringExtra("user"))
        assertTrue(activity.isFinishing)
        assertTrue(SessionPreferences.getBoolean("isSkip"))
        assertTrue(SessionPreferences.getBoolean("skip_btn"))
    }

    @Test
    fun j7_loginAndRegisterLinksStartAFreshTask() {
        for (link in intArrayOf(R.id.tv_login_user_login, R.id.tv_register_user_login)) {
            val activity = hub()
            activity.findViewById<View>(link)!!.performClick()
            // Both flags must be present; masking with them keeps any other flags out of the
            // comparison.
            val fresh = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            assertEquals(fresh, shadowOf(activity).nextStartedActivity.flags and fresh)
        }
    }

    @Test
    fun j8_googleSignInNewAccount() {
        server()
        // The server has never seen this email, so the account is created and routed as FirstTime,
        // and the first and last names are stored joined by a space.
        SignInAccounts.google("g-j8-first", "Ravi", "Shah", "ravi.j8.first@example.com")
        val activity = hub()
        activity.findViewById<View>(R.id.cl_login_google)!!.performClick()
        val next = signInUntilNextScreen(activity) // first try meets code 900, gets a token and signs in again
        assertEquals(SelectLanguage::class.java.name, next.component!!.className)
        assertEquals("FirstTime", next.getStringExtra("user"))
        assertEquals("Ravi Shah", SessionPreferences.getString("user_name"))
        assertEquals("google", SessionPreferences.getString("oauthProvider"))
        assertTrue(SessionPreferences.isLoggedIn)
    }

    @Test
    fun j8_googleAccountWithoutFamilyName() {
        server()
        // A null family name must still sign in as a new user.
        SignInAccounts.google("g-j8-single", "Ravi", null, "ravi.j8.single@example.com")
        val activity = hub()
        activity.findViewById<View>(R.id.cl_login_google)!!.performClick()
        assertEquals("FirstTime", signInUntilNextScreen(activity).getStringExtra("user"))
    }

    @Test
    fun j8_failedSocialLoginShowsAMessage() {
        SignInAccounts.google("g-j8-fail", "Ravi", "Shah", "ravi.j8.fail@example.com")
        // a refusal without the user, a token refresh without a token, a body that is no JSON
        for (reply in listOf("""{"success":0,"code":401,"message":"Sign-in refused"}""") + FAILED_REPLIES) {
            ShadowToast.reset()
            // replying points the hub at a server that answers only this body. The sign-in result
            // is fed back by hand, once, and the test waits for the toast.
            val activity = replying(reply) {
                hub().also {
                    it.findViewById<View>(R.id.cl_login_google)!!.performClick()
                    shadowOf(it).receiveResult(shadowOf(it).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
                    waitUntil { ShadowToast.getLatestToast() != null }
                }
            }
            assertEquals(activity.getString(R.string.something_went_wrong_please_try_again), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun j9_facebookSignInKnownEmailWithoutBusiness() {
        server()
        // An account with this email exists but has no business, so the user extra is noBusienss.
        registerUser("fbacct1", "secret1", "mina.j9@example.com")
        SignInAccounts.facebook("fb-77", "Mina", "Rao", "mina.j9@example.com")
        val activity = hub()
        activity.findViewById<View>(R.id.btn_facebook_login_register)!!.performClick()
        val next = signInUntilNextScreen(activity) // no stored token: code 900, a new token, then the login again
        assertEquals("noBusienss", next.getStringExtra("user"))
        assertEquals("facebook", SessionPreferences.getString("oauthProvider"))
    }

    @Test
    fun socialLoginWithBusinessRoutesHomeward() {
        server()
        registerUser("bizacct1", "secret1", "biz.route@example.com", withBusiness = true)
        // A valid stored token lets the first login succeed without the code-900 round.
        SessionPreferences.putString("Token", freshToken())
        SignInAccounts.google("g-2002", "Biz", "Owner", "biz.route@example.com")
        val activity = hub()
        activity.findViewById<View>(R.id.cl_login_google)!!.performClick()
        val next = signInUntilNextScreen(activity)
        assertEquals("hasBusiness", next.getStringExtra("user"))
        // The stored user model JSON carries the business name registered on the server.
        assertTrue(SessionPreferences.getString("modleclass").contains("Shop of bizacct1"))
    }

    @Test
    fun offlineHubIsSetUpWhenBackOnline() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = manager.activeNetworkInfo
        // The current network is saved so it can be restored after the offline start.
        shadowOf(manager).setActiveNetworkInfo(null)
        val activity = hub()
        // With no network, the hub opens NoInternet for a result and does not set itself up.
        val noInternet = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NoInternet::class.java.name, noInternet.intent.component!!.className)
        shadowOf(manager).setActiveNetworkInfo(online)
        // Returning RESULT_OK once the network is back lets the hub finish setting up, so the skip
        // button then works.
        shadowOf(activity).receiveResult(noInternet.intent, Activity.RESULT_OK, null)
        activity.findViewById<View>(R.id.btn_skip_login_register)!!.performClick()
        assertEquals(SelectLanguage::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
