/*
 * Exercises the MyBusiness list screen and the AddBusiness form against the server: listing, the
 * empty and error states, the signed-out redirect, and adding, editing and deleting a business.
 * Each test gets a new BusinessUser, whose init block signs in a random user id, and seeds
 * businesses straight through its API before opening the list. openList waits for the expected row
 * count. rowView forces a measure and a layout so that RecyclerView binds its rows. returnTo hands
 * the finished form's result back to the list, as the system would. Outcomes are checked both in
 * the list's businessList and on the server through onServer().
 */
package com.calviRo.ui.myBusiness

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.SessionManager.SessionPreferences
import app.warning.ConfirmDialog
import com.calviRo.ui.addBusiness.AddBusiness
import com.calviRo.ui.home.HomeTestSupport
import com.calviro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J30–J33: the business list, adding, editing and deleting, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MyBusinessTest {
    /**
     * This is a property initializer, and JUnit makes a new test instance per test method. So
     * every test gets its own user id and a freshly signed-in session.
     */
    private val user = BusinessUser()

    @Test
    fun j30_listsMyBusinesses() {
        // The businesses are seeded in this order, and the list is expected to keep it: Blue Cafe
        // at row 0 and Green Garage at row 1.
        user.seed("Blue Cafe"); user.seed("Green Garage")
        val list = openList(2)
        assertEquals("Blue Cafe", rowText(list, 0, R.id.row_tv_name_my_business))
        assertEquals("Green Garage", rowText(list, 1, R.id.row_tv_name_my_business))
        assertEquals(View.GONE, list.findViewById<View>(R.id.empty_layout)!!.visibility)
        // The list also keeps the fetched businesses in preferences under "modleclass", as text
        // that contains each name.
        assertTrue(SessionPreferences.getString("modleclass").contains("Green Garage"))
    }

    @Test
    fun j30_noBusinessShowsEmptyState() {
        val list = Robolectric.buildActivity(MyBusiness::class.java).setup().get()
        // Nothing is seeded, so the fetch brings back no businesses, the empty layout becomes
        // visible and businessList stays empty.
        waitUntil("empty state") { list.findViewById<View>(R.id.empty_layout)!!.visibility == View.VISIBLE }
        assertEquals(0, list.businessList.size)
    }

    @Test
    fun j30_errorReplyEndsTheLoading() {
        // The server answers with a failure body carrying code 500. The list must still reach its
        // empty state and hide the loader.
        val list = com.calviRo.ui.AccountTestSupport.replying("""{"success":0,"code":500,"message":"Server busy"}""") {
            Robolectric.buildActivity(MyBusiness::class.java).setup().get().also { list ->
                waitUntil("empty state") { list.findViewById<View>(R.id.empty_layout)!!.visibility == View.VISIBLE }
            }
        }
        assertEquals(View.GONE, list.findViewById<View>(R.id.progress_loader)!!.visibility)
    }

    @Test
    fun j30_signedOutGoesToSignIn() {
        // Signed out before the screen opens. The redirect is checked right after setup with no
        // wait, so it happens while the activity is being created.
        SessionPreferences.putBoolean("isLogin", false)
        val list = Robolectric.buildActivity(MyBusiness::class.java).setup().get()
        assertEquals("com.calviRo.ui.UserLogin.UserLogin", shadowOf(list).nextStartedActivity.component!!.className)
        assertTrue(list.isFinishing)
    }

    @Test
    fun j31_addAnotherBusiness() {
        user.seed("Blue Cafe")
        val list = openList(1)
        list.findViewById<View>(R.id.btn_add_my_business)!!.performClick()
        // The add button starts AddBusiness for a result. The request is taken from
        // nextStartedActivityForResult, and its intent is reused to build the form.
        val started = shadowOf(list).nextStartedActivityForResult
        val form = Robolectric.buildActivity(AddBusiness::class.java, started.intent).setup().get()
        fill(form, R.id.et_name_add_business to "Red Books", R.id.et_phone_add_business to "5550111",
            R.id.et_email_add_business to "books@red.example")
        form.findViewById<View>(R.id.btn_continue_add_business)!!.performClick()
        // returnTo waits for the form to finish with RESULT_OK and feeds that result to the list.
        // The list then shows the toast and reloads.
        returnTo(list, started.intent, form)
        assertEquals("Business added", ShadowToast.getTextOfLatestToast())
        // The reload comes back asynchronously, so the test polls until two rows are listed: the
        // seeded business first, then the new one.
        waitUntil("both listed") { list.businessList.size == 2 }
        assertEquals(listOf("Blue Cafe", "Red Books"), list.businessList.map { it.businessFullname })
    }

    @Test
    fun j32_editBusinessName() {
        user.seed("Old Name")
        val list = openList(1)
        // rowView binds row 0 so that its edit control can be clicked.
        rowView(list, 0, R.id.row_tv_edit_my_business).performClick()
        val started = shadowOf(list).nextStartedActivityForResult
        val form = Robolectric.buildActivity(AddBusiness::class.java, started.intent).setup().get()
        val name = form.findViewById<EditText>(R.id.et_name_add_business)!!
        // The form opens already filled with the business's current name.
        assertEquals("Old Name", name.text.toString())
        name.setText("New Name")
        form.findViewById<View>(R.id.btn_continue_add_business)!!.performClick()
        returnTo(list, started.intent, form)
        assertEquals("Business updated", ShadowToast.getTextOfLatestToast())
        // The server still has exactly one business, so the edit changed the record rather than
        // adding a new one.
        assertEquals(1, user.onServer().length())
        assertEquals("New Name", user.onServer().getJSONObject(0).getString("business_fullname"))
        waitUntil("renamed in the list") { list.businessList.map { it.businessFullname } == listOf("New Name") }
    }

    @Test
    fun j33_deleteAfterConfirming() {
        user.seed("Keep Me"); user.seed("Delete Me")
        val list = openList(2)
        // Delete on row 1 opens a ConfirmDialog. Its confirm button sends the delete.
        rowView(list, 1, R.id.row_tv_delete_my_business).performClick()
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.btn_confirm)!!.performClick()
        // Both conditions are polled together: the toast and a list down to one row.
        waitUntil("deleted") { ShadowToast.getTextOfLatestToast() != null && list.businessList.size == 1 }
        assertEquals("Business Delete Me deleted", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Keep Me"), list.businessList.map { it.businessFullname })
        assertEquals(1, user.onServer().length())
    }

    @Test
    fun j33_cancelKeepsTheBusiness() {
        user.seed("Keep Me"); user.seed("Also Keep")
        val list = openList(2)
        rowView(list, 1, R.id.row_tv_delete_my_business).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        // After cancel, the looper is idled so that the dismissal runs before the dialog is
        // checked. Both businesses must remain in the list and on the server.
        dialog.findViewById<View>(R.id.btn_cancel)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(2, list.businessList.size)
        assertEquals(2, user.onServer().length())
    }

    private fun openList(count: Int): MyBusiness {
        val list = Robolectric.buildActivity(MyBusiness::class.java).setup().get()
        // This uses BusinessTestSupport's waitUntil, which gives up after 15 seconds with "$count
        // listed" in the failure.
        waitUntil("$count listed") { list.businessList.size == count }
        return list
    }

    /** Waits for the form to finish and gives its result to the list, as the system would. */
    private fun returnTo(list: MyBusiness, intent: Intent, form: Activity) {
        // Saving goes through the server, so the test polls until the form finishes before reading
        // its result.
        waitUntil("form finished") { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // The result is delivered with the same intent the list started, so the list's
        // onActivityResult matches it to its request.
        shadowOf(list).receiveResult(intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
    }

    private fun rowView(list: MyBusiness, position: Int, id: Int): View {
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind its visible
        // rows before the holder is looked up. A position that is not bound gives null, and the !!
        // then fails the test.
        val rv = list.findViewById<RecyclerView>(R.id.rv_my_business)!!
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)!!
    }

    private fun rowText(list: MyBusiness, position: Int, id: Int) = (rowView(list, position, id) as TextView).text.toString()
}
