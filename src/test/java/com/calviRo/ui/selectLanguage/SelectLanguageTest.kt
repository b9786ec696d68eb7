/*
 * Tests the SelectLanguage screen in three cases: a stale token refreshed before the language list
 * loads, choosing languages before moving on to PersonalInfo, and checked rows that stay right
 * when they scroll out of view. Once loaded, the list is a RecyclerView with four rows. Tests poll
 * childCount and isLayoutRequested with waitUntil, so that each click lands on a row bound by the
 * latest layout. Choices are read back from the "language" preference, a comma-joined list of
 * codes, and from "languageArray".
 */
package com.calviRo.ui.selectLanguage

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.SessionManager.SessionPreferences
import com.calviRo.ui.AccountTestSupport.server
import com.calviRo.ui.AccountTestSupport.session
import com.calviRo.ui.AccountTestSupport.waitUntil
import com.calviRo.ui.personalInfoEnter.PersonalInfo
import com.calviro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SelectLanguageTest {
    @Before
    fun setUp() {
        session()
        server()
    }

    @Test
    fun j16_staleTokenIsRefreshedAndTheRequestGoesThrough() {
        // A stale token is stored and marked as generated, so the screen's first request goes out
        // with it.
        SessionPreferences.putString("Token", "stale")
        SessionPreferences.putBoolean("isTokenGenerated", true)
        val activity = Robolectric.buildActivity(SelectLanguage::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_select_language)!!
        waitUntil { list.childCount == 4 } // code 900 -> new token -> list asked again
        // The refresh must have replaced the token with a value that is neither the stale one nor
        // empty.
        assertNotEquals("stale", SessionPreferences.getString("Token"))
        assertNotEquals("", SessionPreferences.getString("Token"))
    }

    @Test
    fun j14_chooseContentLanguages() {
        // Opened with user=FirstTime. With that extra, continue leads to PersonalInfo.
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectLanguage::class.java).putExtra("user", "FirstTime")
        val activity = Robolectric.buildActivity(SelectLanguage::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_select_language)!!
        waitUntil { list.childCount == 4 }
        val next = activity.findViewById<View>(R.id.btn_continue_select_language)!!
        // Continue with nothing checked shows a toast and starts nothing.
        next.performClick()
        assertEquals(activity.getString(R.string.please_select_at_least_one_language), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // Each click requests a new layout, so the test waits for it to settle before the next row
        // is clicked.
        list.getChildAt(0).performClick()
        waitUntil { !list.isLayoutRequested }
        list.getChildAt(1).performClick()
        waitUntil { !list.isLayoutRequested }
        next.performClick()
        // Rows 0 and 1 are saved as "en,hi", in list order.
        assertEquals("en,hi", SessionPreferences.getString("language"))
        // languageArray is JSON text in which "selected" is the string "true".
        assertTrue(SessionPreferences.getString("languageArray").contains("\"selected\":\"true\""))
        assertEquals(PersonalInfo::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** Languages checked and then scrolled off screen stay chosen, each once. */
    @Test
    fun j14_checkedLanguagesScrolledOffScreenStayChosenOnce() {
        // Each call builds a new activity and checks English on it, so the second call starts from
        // a new screen.
        fun open(): Pair<SelectLanguage, RecyclerView> {
            val intent = Intent(RuntimeEnvironment.getApplication(), SelectLanguage::class.java).putExtra("user", "FirstTime")
            val activity = Robolectric.buildActivity(SelectLanguage::class.java, intent).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.rv_select_language)!!
            waitUntil { list.childCount == 4 }
            (list.layoutParams as LinearLayout.LayoutParams).apply { height = list.getChildAt(0).height; weight = 0f }
            list.requestLayout() // room for one row at a time
            waitUntil { !list.isLayoutRequested }
            list.getChildAt(0).performClick() // English
            waitUntil { !list.isLayoutRequested }
            // Scrolling far past the end moves English's row out of view and binds the last row.
            list.scrollBy(0, 10000)
            return activity to list
        }
        val (first, list) = open()
        list.getChildAt(list.childCount - 1).performClick() // the last language, English off screen
        waitUntil { !list.isLayoutRequested }
        first.findViewById<View>(R.id.btn_continue_select_language)!!.performClick()
        // English stays chosen though its row left the screen, and the last language, "mr", is
        // added once.
        assertEquals("en,mr", SessionPreferences.getString("language"))

        val (second, back) = open()
        back.scrollBy(0, -10000) // English is bound again
        second.findViewById<View>(R.id.btn_continue_select_language)!!.performClick()
        // Only "en" is saved: binding English's row again after scrolling back does not add it a
        // second time.
        assertEquals("en", SessionPreferences.getString("language"))
    }
}
