/*
 * Shared helpers for the editor tests. session opens an API session and stores its token, and post
 * then sends that token with each request. posterJson and editorIntent build the extras that
 * MainActivity is opened with, and openEditor starts it and waits for its frames and layers.
 * waitFor, tap and clickItem run the Robolectric main looper between steps so that posted work
 * gets done. layers, texts and layerWithText find editor views by the text they show.
 */
package com.jalrofen.marketing

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.SessionManager.SessionPreferences
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import session.SessionManager
import standin.ApiServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** What the editor tests share: the stand-in server session, the poster and business extras, waiting and tapping. */
object EditorTestSupport {
    /**
     * Business details put into the editor intent; the tests look for these exact texts on the
     * poster.
     */
    const val NAME = "Acme Traders"
    const val PHONE = "+91 98765 43210"
    const val EMAIL = "hello@acme.example"
    const val ADDRESS = "12 Market Road"

    fun session(context: Context) {
        ApiServer.start()
        ApiServer.installTrust()
        standin.KeyStoreProvider.install()
        app.util.SessionManager(context)
        SessionManager.saveDeviceId("editor-test-device")
        // post sends the token that SessionManager holds, so storing the token here makes every
        // later post call carry the "token" header.
        SessionManager.setToken(post("api/token", """{"device-id":"editor-test-device"}""").getString("token"))
        SessionPreferences.putString("id", "1")
    }

    fun post(path: String, json: String): JSONObject {
        // The path is appended with no slash of its own, so the calviro.api.url property must end
        // with "/". A reply with an error status makes inputStream throw rather than return JSON.
        val connection = URL(System.getProperty("calviro.api.url") + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        SessionManager.getToken()?.let { if (it.isNotEmpty()) connection.setRequestProperty("token", it) }
        connection.outputStream.use { it.write(json.toByteArray()) }
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    /** A poster of the given type as the poster screen hands it over (its JSON in the "string" extra). */
    fun posterJson(type: String): String {
        // Asks for category 1 in English and returns the first poster whose "type" matches, as
        // JSON text; for example, "video" returns the first entry with "type":"video".
        val list = post("api/posters", """{"category_id":"1","language":"en"}""").getJSONArray("posters")
        for (i in 0 until list.length()) {
            if (list.getJSONObject(i).getString("type") == type) return list.getJSONObject(i).toString()
        }
        // A missing type fails the test here instead of returning null.
        throw AssertionError("no $type poster")
    }

    fun editorIntent(context: Context, type: String = "image", address: String? = ADDRESS): Intent {
        val intent = Intent(context, MainActivity::class.java)
            .putExtra("string", posterJson(type))
            .putExtra("business_name", NAME).putExtra("business_phone", PHONE).putExtra("business_email", EMAIL)
            .putExtra("business_website", "acme.example").putExtra("business_address", address)
            .putExtra("logo", "").putExtra("user_id", "1")
        // Facebook and WhatsApp get "1"; the other four keys get "0".
        for (key in listOf("instagram", "facebook", "youtube", "twitter", "linkedin", "whatsapp")) {
            intent.putExtra(key, if (key == "facebook" || key == "whatsapp") "1" else "0")
        }
        return intent
    }

    /**
     * The check runs before any idling, so a condition that is already true returns at once.
     * Otherwise each round asserts the deadline (now plus 30000 ms by default), runs pending
     * main-looper tasks and sleeps 20 ms so that background threads can progress.
     */
    fun waitFor(what: String, seconds: Int = 30, check: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Opens the editor and waits until the poster picture, its own frame and the frame list are there. */
    fun openEditor(context: Context, type: String = "image", address: String? = ADDRESS): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, editorIntent(context, type, address)).setup().get()
        val frames = activity.findViewById<RecyclerView>(com.calviro.R.id.frameRecycleView)!!
        waitFor("frames") {
            // Elvis binds tighter than ">", so this reads (itemCount ?: 0) > 0, and a missing
            // adapter counts as zero items.
            frames.adapter?.itemCount ?: 0 > 0 && layers(activity).isNotEmpty() }
        return activity
    }

    fun layers(activity: MainActivity): List<View> {
        val editor = activity.photoEditorView
        // Only children from index 2 onward count as layers, so an editor view with two or fewer
        // children gives an empty list.
        return (2 until editor.childCount).map { editor.getChildAt(it) }
    }

    /**
     * Recurses through view groups and keeps only TextViews whose isShown is true, so text inside
     * a hidden ancestor is left out.
     */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun layerWithText(activity: MainActivity, text: String): View =
        layers(activity).first { text in texts(it) }

    fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        // Down and up share one downTime and land 40 ms apart at (2, 2). The looper is then idled
        // so that posted click handlers run.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2f, 2f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 2f, 2f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun clickItem(list: RecyclerView, position: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        // Measuring at an exact width of 1080 and at most 400 high, then laying out, creates the
        // view holders. If the position does not fit in that area, the !! below fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A picked picture, all of one colour. */
    fun picture(context: Context, width: Int, height: Int, colour: Int): Uri {
        // The name comes from the size, so a second picture of the same size overwrites the first;
        // for example, 300×200 gives "picked_300x200.png".
        val file = File(context.filesDir, "picked_${width}x$height.png")
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }
}
