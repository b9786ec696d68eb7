/*
 * Gathers stateless helpers: logging, status-bar styling, HTML to Spanned conversion, yyyy-MM-dd
 * dates in the app locale, a connectivity check and drawable tinting. Several branch on
 * Build.VERSION.SDK_INT to use the newer platform call where it exists and the older one
 * otherwise.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat
import com.calviro.R
import locale.LocaleUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object AppUtils {
    @JvmStatic
    fun logError(TAG: String, msg: Any?){
        // A null msg is logged as the text null rather than failing.
        Log.e(TAG, msg.toString())
    }

    fun setStatusBarStyle(activity: Activity, isBlankStatusBar: Boolean) {
        var flags: Int
        val window: Window = activity.window
        // true sets the light-status-bar flag, which draws dark icons, and leaves the bar in the
        // backgroundColor resource; false clears only that flag with an inverted mask and makes
        // the bar white. Other visibility bits are kept, and below API 23 nothing changes.
        if (isBlankStatusBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = window.decorView.systemUiVisibility
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.decorView.systemUiVisibility = flags
                activity.window.statusBarColor = Color.WHITE;
                activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.backgroundColor)
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = window.decorView.systemUiVisibility
                flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                window.decorView.systemUiVisibility = flags
                activity.window.statusBarColor = Color.WHITE;
            }
        }
    }

    fun fromHtmlString(description: String?): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(description)
        }
    }

    fun getDateAfterWeek(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocale())
        val c = Calendar.getInstance(LocaleUtils.getLocale())
        // Calendar.add rolls month and year over, so seven days after the 28th of a 30-day month
        // gives the 5th of the next.
        c.add(Calendar.DATE, 7)
        return sdf.format(c.time)
    }

    /**
     * Recomputed on every read, so it follows the clock.
     */
    val currentDate: String
        get() {
            val sdf = SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocale())
            return sdf.format(Date().time)
        }

    fun parseDate(dateConvert: String): Date {
        val sdf = SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocale())
        // parse throws ParseException when the text does not start with a yyyy-MM-dd date; text
        // after a valid date is ignored.
        return sdf.parse(dateConvert)!!
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo != null
    }

    fun tintDrawable(drawable: Drawable, color: Int) {
        // SRC_ATOP paints the color only over the drawable's opaque pixels, so its shape and
        // transparency stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) drawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP) else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
