/*
 * Robolectric tests of the browse screens: the category grid, the poster picker
 * (SelectedPosterActivity) and the saved-posters list, each run against the API server that setUp
 * starts. Each test builds an activity, then polls with waitUntil until a server reply has reached
 * the screen, and only then checks views or the intent the screen started next. The session these
 * screens read comes from prefs, which clears the whole shared store and refills it, so a second
 * prefs call replaces every key, not only the ones it names. Rows are read through row, which lays
 * a list out at a fixed size so its holders exist.
 */
package com.calviRo.ui.home

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.calviRo.modle.CategoriesModle
import com.calviRo.ui.UserLogin.UserLogin
import com.calviRo.ui.categories.CategoriesActivity
import com.calviRo.ui.AccountTestSupport.replying
import com.calviRo.ui.home.HomeTestSupport.api
import com.calviRo.ui.home.HomeTestSupport.context
import com.calviRo.ui.home.HomeTestSupport.prefs
import com.calviRo.ui.home.HomeTestSupport.registerUser
import com.calviRo.ui.home.HomeTestSupport.row
import com.calviRo.ui.home.HomeTestSupport.server
import com.calviRo.ui.home.HomeTestSupport.views
import com.calviRo.ui.home.HomeTestSupport.waitUntil
import com.calviRo.ui.savePoster.SavePoster
import com.calviRo.ui.selectedPoster.SelectedPosterActivity
import com.calviro.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.jalrofen.marketing.MainActivity
import ids.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    /**
     * Runs before each test: starts the server through server(), then leaves a session holding
     * only the language, so every test begins without isLogin unless it calls prefs itself.
     */
    @Before
    fun setUp() {
        server()
        prefs("language" to "en")
    }

    /**
     * Builds and fully sets up a picker whose launching intent carries one string extra; the tests
     * use userModleId (a category id) or saveposter (a saved poster id).
     */
    private fun picker(extra: String, value: String): SelectedPosterActivity =
        Robolectric.buildActivity(SelectedPosterActivity::class.java,
            Intent(context, SelectedPosterActivity::class.java).putExtra(extra, value)).setup().get()

    @Test
    fun j21_categoryGridOfAMainCategory() {
        // Opens the grid for category 1 through the id extra.
        val screen = Robolectric.buildActivity(CategoriesActivity::class.java,
            Intent(context, CategoriesActivity::class.java).putExtra("id", "1")).setup().get()
        val grid = screen.findViewById<RecyclerView>(R.id.rv_categories)
        waitUntil("categories") { screen.categories.isNotEmpty() } // after the app token is fetched (code 900)
        // Once the categories have arrived, arc_categories must be hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.arc_categories).visibility)
        assertEquals(2, grid.adapter!!.itemCount) // Diwali and New Year belong to "Festivals"
        // Tapping the first tile's image must start the picker with userModleId "1".
        row(grid, 0).findViewById<View>(R.id.row_categories_imgview).performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so each call inspects a
        // different started activity.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(SelectedPosterActivity::class.java.name, next.component!!.className)
        assertEquals("1", next.getStringExtra("userModleId"))
    }

    @Test
    fun categoryGridEmptyState() {
        // The server has no categories for id 99, so the grid must switch to its empty image
        // instead of staying on the loader.
        val screen = Robolectric.buildActivity(CategoriesActivity::class.java,
            Intent(context, CategoriesActivity::class.java).putExtra("id", "99")).setup().get()
        waitUntil("empty state") { screen.findViewById<View>(R.id.imgView_category_empty).visibility == View.VISIBLE }
        assertEquals(0, screen.categories.size)
    }

    @Test
    fun errorRepliesAndFailedCallsLeaveTheBrowseScreensUsable() {
        // Logged in as user 1, so SavePoster below loads its list instead of sending the user to
        // login.
        prefs("language" to "en", "isLogin" to true, "id" to "1")
        // A category model with id 1 and an empty url, parsed with Gson as the app parses it, for
        // the picker's modle extra.
        val category = Gson().fromJson("""{"id":"1","url":""}""", CategoriesModle::class.java)
        // Every screen built inside this block meets the error body given to replying (success 0,
        // code 500) and must still reach its empty state.
        replying("""{"success":0,"code":500,"message":"Server busy"}""") {
            val grid = Robolectric.buildActivity(CategoriesActivity::class.java,
                Intent(context, CategoriesActivity::class.java).putExtra("id", "1")).setup().get()
            waitUntil("categories empty") { grid.findViewById<View>(R.id.imgView_category_empty).visibility == View.VISIBLE }
            // Both ways of opening the picker, by category id and by a parcelled model, must
            // follow the same empty-state rules.
            for (screen in listOf(picker("userModleId", "1"), Robolectric.buildActivity(SelectedPosterActivity::class.java,
                    Intent(context, SelectedPosterActivity::class.java).putExtra("modle", category)).setup().get())) {
                waitUntil("posters empty") { screen.findViewById<View>(ViewIds.clEmptyPoster).visibility == View.VISIBLE }
                // With no posters there is nothing to build a post from, so the create button
                // stays hidden.
                assertEquals(View.GONE, screen.findViewById<View>(ViewIds.btnCreatePost).visibility)
            }
            val saved = Robolectric.buildActivity(SavePoster::class.java).setup().get()
            // Waits for the loader to go, then expects the empty layout and the generic retry
            // message as the latest toast.
            waitUntil("saved posters") { saved.findViewById<View>(ViewIds.progressLoader).visibility == View.GONE }
            assertEquals(View.VISIBLE, saved.findViewById<View>(ViewIds.emptyLayout).visibility)
            assertEquals(context.getString(R.string.something_went_wrong_please_try_again), ShadowToast.getTextOfLatestToast())
        }
        replying(null) { // offline after the check: the category's poster request fails and gives no reply
            val screen = Robolectric.buildActivity(SelectedPosterActivity::class.java,
                Intent(context, SelectedPosterActivity::class.java).putExtra("modle", category)).setup().get()
            // A request with no reply gives nothing to wait for, so the test lets the looper run
            // for one second and then checks that no posters were added.
            val end = System.currentTimeMillis() + 1000
            waitUntil("the failed call") { System.currentTimeMillis() > end }
            assertTrue(screen.allPosters.isEmpty())
        }
    }

    @Test
    fun j22_posterPickerFiltersPreviewsAndRecordsViews() {
        // A freshly registered viewer, so the session has a user id for the view record; views
        // reads poster 3's total_views in category 1 straight from the server.
        prefs("language" to "en", "id" to registerUser("viewer"))
        val before = views("1", 3)
        val screen = picker("userModleId", "1")
        waitUntil("posters") { screen.allPosters.isNotEmpty() }
        assertEquals(listOf("1", "3"), screen.allPosters.map { it.id }) // category 1 in English: an image and a video
        val grid = screen.findViewById<RecyclerView>(ViewIds.rvPosters)
        // The video filter leaves a single row in the grid.
        screen.findViewById<View>(ViewIds.imgFilterVideo).performClick()
        assertEquals(1, grid.adapter!!.itemCount)
        val video = row(grid, 0).findViewById<View>(R.id.row_Selected_poster_imgview)
        video.performClick()
        video.performClick() // a second tap before the grid is redrawn is ignored
        // A video plays in the VideoView, while the image view turns INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, screen.findViewById<VideoView>(ViewIds.videoView).visibility)
        assertEquals(View.INVISIBLE, screen.findViewById<ImageView>(ViewIds.imgPoster).visibility)
        // The server count must rise by exactly one, for example from 4 to 5, which also shows
        // that the ignored second tap recorded nothing.
        waitUntil("view record") { views("1", 3) == before + 1 }
        screen.findViewById<View>(ViewIds.imgFilterImage).performClick()
        assertEquals(1, grid.adapter!!.itemCount)
        row(grid, 0).findViewById<View>(R.id.row_Selected_poster_imgview).performClick()
        // An image hides the player entirely (GONE) and shows the image view again.
        assertEquals(View.GONE, screen.findViewById<VideoView>(ViewIds.videoView).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<ImageView>(ViewIds.imgPoster).visibility)
        // a video tapped after an image shows its player again
        screen.findViewById<View>(ViewIds.imgFilterVideo).performClick()
        row(grid, 0).findViewById<View>(R.id.row_Selected_poster_imgview).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<VideoView>(ViewIds.videoView).visibility)
    }

    @Test
    fun posterPickerEmptyState() {
        val screen = picker("userModleId", "99")
        // The picker's load has ended once arcLoader is GONE; category 99 has no posters, so the
        // empty view must show.
        waitUntil("posters") { screen.findViewById<View>(ViewIds.arcLoader).visibility == View.GONE }
        assertEquals(View.VISIBLE, screen.findViewById<View>(ViewIds.clEmptyPoster).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(ViewIds.btnCreatePost).visibility)
    }

    @Test
    fun j23_createPostNeedsLoginThenOpensEditorWithChosenBusiness() {
        // First pass as a guest: the create button sends the user to UserLogin instead of opening
        // the business sheet.
        val guest = picker("userModleId", "1")
        waitUntil("posters") { guest.allPosters.isNotEmpty() }
        guest.findViewById<View>(ViewIds.btnCreatePost).performClick()
        assertEquals(UserLogin::class.java.name, shadowOf(guest).nextStartedActivity.component!!.className)

        // Second pass logged in, with one saved business stored as a JSON array under modleclass.
        prefs("language" to "en", "isLogin" to true, "user_name" to "Asha", "modleclass" to
            """[{"id":"7","business_fullname":"Asha Bakery","business_phone":"5550123","facebook":"1","url":"http://x/logo.png"}]""")
        val screen = picker("userModleId", "1")
        waitUntil("posters") { screen.allPosters.isNotEmpty() }
        screen.findViewById<View>(ViewIds.btnCreatePost).performClick()
        // The bottom sheet opened by the create button is the latest dialog.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val list = sheet.findViewById<RecyclerView>(R.id.rv_select_business_selected_poster)!!
        assertEquals(2, list.adapter!!.itemCount) // the user's own entry, then the saved business
        val business = row(list, 1)
        business.performClick()
        business.performClick() // a second tap before the list is redrawn is ignored
        // Reads which drawable resource each row's radio image was created from, so the selected
        // state is checked by resource id.
        val radio = { i: Int -> shadowOf(row(list, i).findViewById<ImageView>(R.id.row_imgview_radio_btn_select_business).drawable).createdFromResId }
        assertEquals(R.drawable.img_unselected_radio_btn, radio(0)) // the preset entry gives way to the tapped one
        assertEquals(R.drawable.img_selected_radio_btn, radio(1))
        // Creating the post starts MainActivity with the chosen business's name and logo, and the
        // poster as JSON in the string extra, which must carry id 1.
        sheet.findViewById<View>(R.id.btn_create_post_select_poster)!!.performClick()
        val editor = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, editor.component!!.className)
        assertEquals("Asha Bakery", editor.getStringExtra("business_name"))
        assertEquals("http://x/logo.png", editor.getStringExtra("logo"))
        assertTrue(editor.getStringExtra("string")!!.contains("\"id\":\"1\""))
    }

    @Test
    fun j24_savedPostersListAndOpenThePicker() {
        // Saves poster 4 for a new user straight through the API, as a form-encoded call with a
        // fresh token.
        val user = registerUser("saver")
        api("api/save_poster", "poster_id=4&user_id=$user", "application/x-www-form-urlencoded")
        prefs("language" to "en", "isLogin" to true, "id" to user)
        val screen = Robolectric.buildActivity(SavePoster::class.java).setup().get()
        val grid = screen.findViewById<RecyclerView>(ViewIds.posterRecycler)
        waitUntil("saved posters") { screen.posters.isNotEmpty() }
        assertEquals(View.GONE, screen.findViewById<View>(ViewIds.emptyLayout).visibility)
        // Tapping the saved row must open the picker with saveposter "4".
        row(grid, 0).findViewById<View>(R.id.row_saved_poster_imgview).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals("4", next.getStringExtra("saveposter"))
        // the picker opened for a saved poster previews it among its related posters
        val picker = picker("saveposter", "4")
        waitUntil("related posters") { picker.allPosters.isNotEmpty() }
        // The saved poster comes first in the picker's list, ahead of its related posters.
        assertEquals("4", picker.allPosters[0].id)
    }

    @Test
    fun savedPostersEmptyAndLoginRequired() {
        // A logged-in user with no saves: once the loader is gone, the empty layout must show.
        prefs("isLogin" to true, "id" to registerUser("nosaves"))
        val screen = Robolectric.buildActivity(SavePoster::class.java).setup().get()
        waitUntil("saved posters") { screen.findViewById<View>(ViewIds.progressLoader).visibility == View.GONE }
        assertEquals(View.VISIBLE, screen.findViewById<View>(ViewIds.emptyLayout).visibility)
        // prefs() with no arguments empties the session, so the next SavePoster sees a guest,
        // starts UserLogin and finishes itself.
        prefs()
        val guest = Robolectric.buildActivity(SavePoster::class.java).setup().get()
        assertEquals(UserLogin::class.java.name, shadowOf(guest).nextStartedActivity.component!!.className)
        assertTrue(guest.isFinishing)
    }
}
