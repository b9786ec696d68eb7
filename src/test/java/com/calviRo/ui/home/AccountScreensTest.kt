/*
 * Robolectric tests for MyProfile, PersonalInfo and Setting, built on HomeTestSupport. setUp
 * starts the server, prefs seeds the session with key/value pairs, and registerUser returns an
 * account id known to the server. The profile and personal-info tests check local field rules
 * before a save that opens the next screen and updates the session. failedSavesBringBack runs
 * three failing saves on a given screen type and button. The settings tests select language rows
 * and the push switch, then check the comma-joined language codes and the stored languageArray.
 */
package com.calviRo.ui.home

import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.SessionManager.SessionPreferences
import com.calviRo.ui.AccountTestSupport.NO_TOKEN
import com.calviRo.ui.AccountTestSupport.replying
import com.calviRo.ui.UserLogin.UserLogin
import com.calviRo.ui.businessInfoEnter.BusinessInfoEnter
import com.calviRo.ui.home.HomeTestSupport.prefs
import com.calviRo.ui.home.HomeTestSupport.registerUser
import com.calviRo.ui.home.HomeTestSupport.row
import com.calviRo.ui.home.HomeTestSupport.server
import com.calviRo.ui.home.HomeTestSupport.waitUntil
import com.calviRo.ui.myProfile.MyProfile
import com.calviRo.ui.personalInfoEnter.PersonalInfo
import com.calviRo.ui.setting.Setting
import com.calviro.R
import com.google.android.material.textfield.TextInputLayout
import ids.ViewIds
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

/** Profile, first-run personal info and settings (J25-J27). */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    @Before
    fun setUp() {
        server()
    }

    @Test
    fun j25_profileRefusesBadFieldsThenSaves() {
        // A registered id lets the save be accepted; twitter starts at "0", so one tap turns it
        // on.
        prefs("isLogin" to true, "id" to registerUser("asha"), "user_name" to "Asha", "user_email" to "asha.profile@home.test",
            "user_phone" to "5550100", "facebook" to "1", "twitter" to "0")
        val screen = Robolectric.buildActivity(MyProfile::class.java).setup().get()
        val name = screen.findViewById<EditText>(R.id.edtMpName)
        assertEquals("Asha", name.text.toString())
        // An empty name stops at the local rule, and its error shows on the name layout.
        name.setText("")
        screen.findViewById<android.view.View>(R.id.btn_save_profile).performClick()
        assertEquals("Name is required", screen.findViewById<TextInputLayout>(R.id.ilMpName).error)
        name.setText("Asha Rao")
        // With the name valid again, its error clears, and the email rule fails on not-an-email.
        screen.findViewById<EditText>(R.id.edtEmailMp).setText("not-an-email")
        screen.findViewById<android.view.View>(R.id.btn_save_profile).performClick()
        assertNull(screen.findViewById<TextInputLayout>(R.id.ilMpName).error)
        assertEquals("Email is required", screen.findViewById<TextInputLayout>(R.id.ilMpEmail).error)
        screen.findViewById<EditText>(R.id.edtEmailMp).setText("asha.profile@home.test")
        screen.findViewById<android.view.View>(R.id.imgview_twitter_profile).performClick() // twitter on
        screen.findViewById<android.view.View>(R.id.btn_save_profile).performClick()
        // peekNextStartedActivity leaves the intent in place for the assertion on the next line.
        waitUntil("profile saved") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The session picks up the saved name and the toggled twitter flag.
        assertEquals("Asha Rao", SessionPreferences.getString("user_name"))
        assertEquals("1", SessionPreferences.getString("twitter"))
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    /** Each way a save can fail (refused, no reply, no new token) brings [button] back with a message, and stays. */
    private fun <T : android.app.Activity> failedSavesBringBack(type: Class<T>, button: Int) {
        // This is a nested function, so each failure kind gets a freshly built screen of the given
        // type with the caller's button.
        fun failedSave(failure: String, message: String) {
            val screen = Robolectric.buildActivity(type).setup().get()
            val save = screen.findViewById<android.view.View>(button)
            save.performClick()
            // The button is hidden while the request is out; its return to VISIBLE is what the
            // wait looks for.
            assertEquals(android.view.View.GONE, save.visibility)
            waitUntil(failure) { save.visibility == android.view.View.VISIBLE }
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(screen).nextStartedActivity)
        }
        // The text is read once because both the no-reply case and the no-token case show it.
        val tryAgain = HomeTestSupport.context.getString(R.string.try_again)
        // With no replying wrapper the server answers normally, so it refuses the unknown id with
        // its own message.
        failedSave("refused", "User not found")
        replying(null) { failedSave("no reply", tryAgain) }
        replying(NO_TOKEN) { failedSave("no token", tryAgain) } // code 900, then a token reply without a token
    }

    @Test
    fun profileSaveThatFailsCanBeTriedAgain() {
        // A session whose account the server no longer has: the save is refused.
        prefs("isLogin" to true, "id" to "999999", "user_name" to "Asha", "user_email" to "asha@home.test", "user_phone" to "5550100")
        // The same unknown id is then reused for PersonalInfo, with prefs called again to set that
        // screen's fields.
        failedSavesBringBack(MyProfile::class.java, R.id.btn_save_profile)
        prefs("id" to "999999", "user_name" to "Ravi", "user_email" to "ravi@home.test", "user_phone" to "5550199")
        failedSavesBringBack(PersonalInfo::class.java, ViewIds.personalContinueButton)
    }

    @Test
    fun profileNeedsLogin() {
        // With no pairs given there is no isLogin, so the profile screen sends the user to
        // UserLogin and finishes.
        prefs()
        val screen = Robolectric.buildActivity(MyProfile::class.java).setup().get()
        assertEquals(UserLogin::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun j26_personalInfoLeadsToBusinessScreen() {
        prefs("id" to registerUser("ravi"), "user_name" to "Ravi", "user_email" to "ravi.personal@home.test")
        val screen = Robolectric.buildActivity(PersonalInfo::class.java).setup().get()
        screen.findViewById<android.view.View>(ViewIds.personalContinueButton).performClick()
        // The phone number is not seeded, so the first Continue stops on the phone rule.
        assertEquals("Phone number is required", screen.findViewById<TextInputLayout>(ViewIds.personalPhoneLayout).error)
        screen.findViewById<EditText>(ViewIds.personalPhoneInput).setText("5550199")
        // Tapping WhatsApp turns it on, and it is stored as "1" in the session after the send.
        screen.findViewById<android.view.View>(ViewIds.whatsappImage).performClick()
        screen.findViewById<android.view.View>(ViewIds.personalContinueButton).performClick()
        waitUntil("profile sent") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(BusinessInfoEnter::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals("5550199", SessionPreferences.getString("user_phone"))
        assertEquals("1", SessionPreferences.getString("whatsapp"))
    }

    @Test
    fun j27_settingsStoreLanguagesAndPushSwitch() {
        // Hindi is stored as selected and English is not; tapping row 0 adds English.
        prefs("languageArray" to """[{"id":"1","language_code":"en","language_name":"English","selected":"false"},
            {"id":"2","language_code":"hi","language_name":"Hindi","selected":"true"}]""")
        val screen = Robolectric.buildActivity(Setting::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(ViewIds.recyclerView)
        val switch = screen.findViewById<SwitchCompat>(ViewIds.notificationSwitch)
        assertEquals(false, switch.isChecked)
        row(list, 0).performClick() // English on; Hindi stays on from the stored list
        row(list, 0)
        switch.isChecked = true
        screen.findViewById<android.view.View>(ViewIds.saveButton).performClick()
        // The selected codes are joined with commas in list order, so English then Hindi gives
        // "en,hi".
        assertEquals("en,hi", SessionPreferences.getString("language"))
        // advance_notifaction holds the state of the push switch.
        assertEquals(true, SessionPreferences.getBoolean("advance_notifaction"))
        assertTrue(SessionPreferences.getString("languageArray").contains("\"selected\":\"true\""))
        assertEquals(HomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun j27_settingsLoadLanguagesFromServerWhenNoneStored() {
        prefs("isLogin" to true) // registered without passing SelectLanguage: no languageArray, no token yet
        val screen = Robolectric.buildActivity(Setting::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(ViewIds.recyclerView)
        // With no stored list the screen fetches the languages, and the wait ends once the adapter
        // holds this server's 4 rows.
        waitUntil("languages") { list.adapter!!.itemCount == 4 }
        // Row 1 is Hindi in the fetched list, as the saved code shows.
        row(list, 1).performClick()
        row(list, 1)
        screen.findViewById<android.view.View>(ViewIds.saveButton).performClick()
        // Only one language is chosen, so the joined string is just "hi", with no comma.
        assertEquals("hi", SessionPreferences.getString("language"))
        assertTrue(SessionPreferences.getString("languageArray").contains("\"Hindi\",\"selected\":\"true\""))
        assertEquals(HomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
