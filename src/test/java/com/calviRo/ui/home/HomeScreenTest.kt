/*
 * Robolectric tests of HomeActivity: its header and navigation drawer, the home feed loaded from
 * the API server, the drawer's actions, and the review and interstitial rules of HomeAdsViewModel.
 * Each test starts from a logged-in English session and mostly goes through startHome, which
 * records the controller for tearDown and idles the main looper past the delayed setup. Drawer
 * rows are found by title text after a forced layout, and drawer motion is driven by settle.
 * Started intents are read one at a time from the shadow, so each check consumes the intent it
 * inspects.
 */
package com.calviRo.ui.home

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.home.adapter.MainAdapter
import app.util.AppUtils
import app.util.SessionManager.SessionPreferences
import com.calviRo.modle.homeModleList
import com.calviRo.ui.categories.CategoriesActivity
import com.calviRo.ui.home.HomeTestSupport.context
import com.calviRo.ui.home.HomeTestSupport.prefs
import com.calviRo.ui.home.HomeTestSupport.server
import com.calviRo.ui.home.HomeTestSupport.waitUntil
import com.calviRo.ui.myProfile.MyProfile
import com.calviRo.ui.noInternet.NoInternet
import com.calviRo.ui.savePoster.SavePoster
import com.calviRo.ui.selectedPoster.SelectedPosterActivity
import com.calviro.R
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @Before
    fun setUp() {
        server()
        prefs("user_name" to "Asha Rao", "user_phone" to "5550100", "isLogin" to true, "language" to "en")
    }

    /**
     * Every controller built in a test, kept so tearDown can pause, stop and destroy each one.
     */
    private val started = ArrayList<ActivityController<HomeActivity>>()

    /** Ends the screens a test started, so a server reply still on its way reaches no screen in the next test. */
    @After
    fun tearDown() = started.forEach { it.pause().stop().destroy() }

    private fun startHome(): ActivityController<HomeActivity> {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup().also { started.add(it) }
        // Idling 400 ms on the paused main looper runs the delayed setup before any check; without
        // it the header and drawer are still empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) // setup runs 300 ms after onCreate
        return controller
    }

    /** Lets the drawer's slide animation run to its end (nothing draws frames here). */
    private fun settle(home: HomeActivity) = repeat(50) {
        // 50 rounds of 20 ms move the clock one second in all, and computeScroll after each step
        // moves the drawer's scroller as a drawn frame would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        home.drawerLayout.computeScroll()
    }

    /**
     * Finds the drawer row whose title equals the given string resource; a missing title fails the
     * test and names it.
     */
    private fun drawerRow(activity: HomeActivity, title: Int): View {
        val list = activity.findViewById<RecyclerView>(R.id.rv_nav_menu)
        // measure(0, 0) is an unspecified spec; the 600 by 2000 layout makes the rows exist as
        // children.
        list.measure(0, 0); list.layout(0, 0, 600, 2000)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            if (row.findViewById<TextView>(R.id.tv_nav_title).text == activity.getString(title)) return row
        }
        throw AssertionError("no drawer row " + activity.getString(title))
    }

    @Test
    fun j17_homeShellShowsHeaderAndDrawer() {
        val home = startHome().get()
        assertEquals("Asha Rao", home.findViewById<TextView>(R.id.user_name_tv).text.toString())
        assertEquals("5550100", home.findViewById<TextView>(R.id.user_phone_tv).text.toString())
        assertEquals("Version 1.0.2", home.findViewById<TextView>(R.id.powerd).text.toString())
        // Nine drawer entries for a logged-in user; the guest test expects eight, without Exit.
        assertEquals(9, home.findViewById<RecyclerView>(R.id.rv_nav_menu).adapter!!.itemCount)
        // This first start counts one open in the session.
        assertEquals(1, SessionPreferences.getInt("openCount"))
        home.findViewById<View>(R.id.imgview_home_menu).performClick()
        settle(home)
        assertTrue(home.drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.END))
        home.onBackPressed() // back closes the drawer first
        settle(home)
        // Back with the drawer open only closes it, so the activity must not be finishing.
        assertFalse(home.isFinishing)
        assertFalse(home.drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.END))
    }

    @Test
    fun j17_offlineOpensNoInternetAndGuestHasNoExit() {
        // Name and phone stored as the string "null"; the header must then show a single space for
        // each.
        prefs("user_name" to "null", "user_phone" to "null")
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetworkInfo
        // With no active network the activity starts NoInternet at once; the saved network is put
        // back before the result returns.
        shadowOf(cm).setActiveNetworkInfo(null)
        val home = startHome().get()
        assertEquals(NoInternet::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        shadowOf(cm).setActiveNetworkInfo(network)
        // RESULT_OK from NoInternet lets the activity finish its setup with the network restored.
        shadowOf(home).receiveResult(Intent(home, NoInternet::class.java), android.app.Activity.RESULT_OK, null)
        assertEquals(" ", home.findViewById<TextView>(R.id.user_name_tv).text.toString())
        assertEquals(" ", home.findViewById<TextView>(R.id.user_phone_tv).text.toString())
        assertEquals(8, home.findViewById<RecyclerView>(R.id.rv_nav_menu).adapter!!.itemCount) // no Exit for a guest
    }

    @Test
    fun j17_backBeforeTheDelayedSetupLeaves() {
        // Built without startHome's idle, so the delayed setup has not run when back is pressed.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().also { started.add(it) }.get()
        home.onBackPressed() // the drawer is built 300 ms after onCreate
        assertTrue(home.isFinishing)
    }

    @Test
    fun j19_secondTapBeforeTheDrawerIsRedrawnIsIgnored() {
        val home = startHome().get()
        val row = drawerRow(home, R.string.profile)
        row.performClick()
        row.performClick() // the first tap rebinds the list; this one comes before the next layout
        assertEquals(MyProfile::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // Only one screen was started: the queue is empty once the first intent is taken.
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun j18_recycledRowsShowWhatTheirNewItemNeeds() {
        val home = startHome().get()
        val sections = home.findViewById<RecyclerView>(R.id.rv_sections_home)
        waitUntil("home feed") { (sections.adapter?.itemCount ?: 0) > 0 }
        val main = sections.adapter as MainAdapter
        // A section with a category but an empty data list, to bind a holder to a section without
        // posters.
        main.items.add(Gson().fromJson("""{"section_title":"Soon","type":"poster","category_id":"9","data":[]}""",
            homeModleList::class.java))
        val row = main.createViewHolder(sections, 0) // one holder, bound in turn as RecyclerView recycles it
        main.bindViewHolder(row, main.items.indexOfFirst { it.category_id == null }) // "Trending": no view-all
        main.bindViewHolder(row, main.items.size - 1) // no posters: the inner list is hidden
        main.bindViewHolder(row, 0)
        // Binding item 0 last must bring back the view-all link and the inner list that the two
        // earlier binds hid.
        assertEquals(View.VISIBLE, row.viewAllText.visibility)
        assertEquals(View.VISIBLE, row.innerContainer.visibility)
        for (id in listOf(R.id.rv_main_categories_home, R.id.rv_first_row_home)) { // only the first item has the extra margin
            val list = home.findViewById<RecyclerView>(id)
            @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            val holder = adapter.createViewHolder(list, 0)
            // Position 0 then 1 in the same holder: the margin given to item 0 must be reset to 0
            // for item 1.
            adapter.bindViewHolder(holder, 0)
            adapter.bindViewHolder(holder, 1)
            assertEquals(0, (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).marginStart)
        }
    }

    @Test
    fun j18_homeContentFromServerAndViewAll() {
        val home = startHome().get()
        val sections = home.findViewById<RecyclerView>(R.id.rv_sections_home)
        waitUntil("home feed") { (sections.adapter?.itemCount ?: 0) > 0 }
        assertTrue(home.findViewById<RecyclerView>(R.id.rv_main_categories_home).adapter!!.itemCount > 0)
        assertTrue(home.findViewById<ViewPager>(R.id.vp_slider_home).adapter!!.count > 0)
        assertEquals("Categories", home.findViewById<TextView>(R.id.tv_first_row_title_home).text.toString())
        assertTrue(home.findViewById<RecyclerView>(R.id.rv_all_categories_home).adapter!!.itemCount > 0)
        // "view all" of the first poster section opens the poster picker for its category
        sections.measure(0, 0); sections.layout(0, 0, 1000, 4000)
        // The sections list is laid out at 1000 by 4000 so its first row exists; its view-all must
        // lead to the picker for category 1.
        sections.getChildAt(0).findViewById<View>(R.id.tv_view_all_main_row_home).performClick()
        val picker = shadowOf(home).nextStartedActivity
        assertEquals(SelectedPosterActivity::class.java.name, picker.component!!.className)
        assertEquals("1", picker.getStringExtra("userModleId"))
        // a slide opens the poster picker of its category
        val host = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        val feed = host.childFragmentManager.fragments.first { it is HomeFragment }
        val slide = feed.childFragmentManager.fragments.first { it.view != null }
        slide.requireView().findViewById<View>(ids.ViewIds.sliderImage).performClick()
        assertEquals(SelectedPosterActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // a main category of the strip opens its category grid
        val strip = home.findViewById<RecyclerView>(R.id.rv_main_categories_home)
        // Lays the strip out so its first row exists; tapping it must open the category grid with
        // id "1".
        strip.measure(0, 0); strip.layout(0, 0, 1000, 300)
        strip.getChildAt(0).findViewById<View>(R.id.iv_main_categories_row_home).performClick()
        val grid = shadowOf(home).nextStartedActivity
        assertEquals(CategoriesActivity::class.java.name, grid.component!!.className)
        assertEquals("1", grid.getStringExtra("id"))
    }

    @Test
    fun j19_drawerItemsOpenScreensAndBuildIntents() {
        val home = startHome().get()
        drawerRow(home, R.string.profile).performClick()
        assertEquals(MyProfile::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // Opening the profile leaves the toolbar title at Home.
        assertEquals("Home", home.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title.toString())
        drawerRow(home, R.string.my_business).performClick()
        assertEquals(com.calviRo.ui.myBusiness.MyBusiness::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        drawerRow(home, R.string.saved).performClick()
        assertEquals(SavePoster::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        drawerRow(home, R.string.setting).performClick()
        assertEquals(com.calviRo.ui.setting.Setting::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        drawerRow(home, R.string.share_with_friends).performClick()
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent in EXTRA_INTENT; its text must end with the app's
        // store page id.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.calviro"))
        drawerRow(home, R.string.policy).performClick()
        assertEquals("https://policy.example/privacy", shadowOf(home).nextStartedActivity.dataString)
        drawerRow(home, R.string.rate_us).performClick()
        assertEquals("market://details?id=com.calviro", shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun j19_exitLogsOut() {
        // KeyStoreProvider.install is called before SessionManager is created, and the login is
        // then written straight into that session.
        standin.KeyStoreProvider.install()
        app.util.SessionManager(context) // the encrypted store the app keeps its session in
        SessionPreferences.putBoolean("isLogin", true)
        SessionPreferences.putString("user_name", "Asha")
        val home = startHome().get()
        drawerRow(home, R.string.exit).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(com.calviRo.ui.UserLogin.UserLogin::class.java.name, next.component!!.className)
        // Exit must start UserLogin as a new task that clears the old one, empty the session and
        // finish home.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, next.flags)
        assertFalse(SessionPreferences.isLoggedIn)
        assertEquals("", SessionPreferences.getString("user_name"))
        assertTrue(home.isFinishing)
    }

    @Test
    fun j20_reviewPromptOnSecondOpenThenWeekly() {
        // openCount 1 before the start makes this open the second.
        prefs("openCount" to 1)
        val home = startHome().get() // second open: openCount becomes 2 and the review is asked
        // Asking for a review stores the next due date, a week ahead, as AppUtils.getDateAfterWeek
        // gives it.
        assertEquals(AppUtils.getDateAfterWeek(), SessionPreferences.getString("reviewLastOpenDate"))
        // no Play Store here, so the review flow fails and the store page opens instead
        waitUntil("review fallback") { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals("market://details?id=com.calviro", shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun reviewRules_countAndDate() {
        // maybeRequestReview is called directly on a created activity, and only the session
        // changes between calls: openCount 3 with no date asks nothing, a future date is not yet
        // due, a past date asks again.
        val model = HomeAdsViewModel()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).create().get()
        prefs("openCount" to 3)
        model.maybeRequestReview(activity)
        assertEquals("", SessionPreferences.getString("reviewLastOpenDate")) // only the second open asks
        prefs("reviewLastOpenDate" to "2099-01-01")
        model.maybeRequestReview(activity)
        assertEquals("2099-01-01", SessionPreferences.getString("reviewLastOpenDate")) // not yet due
        prefs("reviewLastOpenDate" to "2000-01-01")
        model.maybeRequestReview(activity)
        assertEquals(AppUtils.getDateAfterWeek(), SessionPreferences.getString("reviewLastOpenDate")) // due: asked again
    }

    @Test
    fun j28_interstitialWithoutAdLetsTheEditorGoOn() {
        val model = HomeAdsViewModel()
        // With no ad loaded after initAdRequest and loadInterstitialAd, showInterstitialAd must
        // still emit true so the caller can go on.
        model.initAdRequest()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).get()
        model.loadInterstitialAd(activity)
        // Runs the pending load callbacks before the show is requested.
        shadowOf(Looper.getMainLooper()).idle()
        var result: Boolean? = null
        model.showInterstitialAd(activity).observeForever { result = it }
        assertEquals(true, result)
    }
}
