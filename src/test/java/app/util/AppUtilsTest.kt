/*
 * Checks three AppUtils helpers under Robolectric. The network check follows the
 * ConnectivityManager's active network. setStatusBarStyle with false clears only the
 * light-status-bar flag. The date a week later parses back as seven days after today.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.WindowManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** The offline gate every screen uses before it calls the server (J6). */
    @Test
    fun networkGateFollowsTheActiveNetwork() {
        // Robolectric's connectivity shadow starts with an active network, so the check starts
        // true.
        assertTrue(AppUtils.isNetworkAvailable(context))
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setActiveNetworkInfo(null)
        assertFalse(AppUtils.isNetworkAvailable(context))
    }

    @Test
    fun statusBarStyleTakesTheLightStatusBarBackOnly() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // FLAG_SECURE is set beforehand so the test can show that switching the style on and off
        // leaves other window flags alone.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        AppUtils.setStatusBarStyle(activity, true)
        AppUtils.setStatusBarStyle(activity, false)
        assertEquals(0, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
    }

    /** The review prompt's date rule rests on "a week from today" and on parsing it back. */
    @Test
    fun dateAfterWeekIsSevenDaysAfterToday() {
        val today = AppUtils.parseDate(AppUtils.currentDate)
        val later = AppUtils.parseDate(AppUtils.getDateAfterWeek())
        // Two hours are added before truncating to days. If a one-hour clock change makes the gap
        // 7 days minus 1 hour, it still counts as 7, not 6.
        assertEquals(7L, TimeUnit.MILLISECONDS.toDays(later.time - today.time + TimeUnit.HOURS.toMillis(2)))
    }
}
