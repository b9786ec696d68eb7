package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * The start: the host's part only. Starts the stand-in API server, launches the manifest's launcher activity under
 * Robolectric, plays the activity manager (starts each activity the app asks for), lets the main looper run (drawing the
 * screen after each run, as a display would) until the screen settles, prints the visible texts of the screen on top
 * and writes a PNG screenshot of it.
 * Run with README's start command; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StartApp {
    @Test
    fun start() {
        val url = standin.ApiServer.start()
        standin.ApiServer.installTrust()
        println("stand-in API server: $url")
        try {
            val app = RuntimeEnvironment.getApplication()
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            top = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup().get()
            settle()
            // -Dstart.taps=Accept,Skip taps the views showing those texts in turn, as a person would.
            System.getProperty("start.taps", "").split(',').filter { it.isNotBlank() }.forEach { label ->
                val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
                var view = listOfNotNull(dialog?.window?.decorView, top.window.decorView).firstNotNullOfOrNull { find(it, label.trim()) }
                // A touch on a text that takes no clicks reaches the clickable view around it.
                while (view != null && !view.isClickable && view.parent is View) view = view.parent as View
                println("tap \"${label.trim()}\"" + if (view == null) ": not on screen" else "")
                view?.performClick()
                settle()
            }
            val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            val root = dialog?.window?.decorView ?: top.window.decorView
            println("screen: ${top.javaClass.name}" + (dialog?.let { " with ${it.javaClass.simpleName}" } ?: ""))
            texts(top.window.decorView).forEach { println("  text: $it") }
            if (dialog != null) texts(root).forEach { println("  dialog text: $it") }
            val shot = File(System.getProperty("start.screenshot", "target/start-screen.png"))
            FileOutputStream(shot).use { frame().compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${shot.absolutePath}")
        } finally {
            standin.ApiServer.stop()
        }
    }

    private lateinit var top: Activity
    private val SIGN_IN = setOf("com.google.android.gms.auth.GOOGLE_SIGN_IN", "com.facebook.LOGIN")

    /** Runs the main looper and starts each activity the app asks for, until nothing new happens for 3 s. */
    private fun settle() {
        val app = RuntimeEnvironment.getApplication()
        var quiet = 0
        while (quiet < 30) {
            shadowOf(Looper.getMainLooper()).idle()
            frame()
            val next: Intent? = shadowOf(app).nextStartedActivity ?: shadowOf(top).nextStartedActivity
            if (next?.component != null) {
                println("-> ${next.component!!.className}")
                top = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
                quiet = 0
            } else if (next != null) {
                // Another app's screen: the sign-in stand-ins' screens answer OK (the account comes from
                // -Dcalviro.signin.google / -Dcalviro.signin.facebook = id,first,last,email); others are only named.
                println("-> outside the app: ${next.action} ${next.dataString ?: ""}")
                if (next.action in SIGN_IN) shadowOf(top).receiveResult(next, Activity.RESULT_OK, Intent())
                quiet = 0
            } else {
                quiet++
                Thread.sleep(100)
            }
        }
    }

    /** The screen on top (and a dialog over it) drawn, as a display draws its frames: views that wait for their first draw go on. */
    private fun frame(): Bitmap {
        val view = top.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(Color.WHITE); view.draw(this); ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.draw(this) }
        return bitmap
    }

    private fun find(view: View, label: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString().equals(label, ignoreCase = true) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), label) }
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
