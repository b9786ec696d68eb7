package com.jalrofen.marketing

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.AsyncTask
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.calviro.R
import com.jalrofen.marketing.EditorTestSupport.ADDRESS
import com.jalrofen.marketing.EditorTestSupport.EMAIL
import com.jalrofen.marketing.EditorTestSupport.NAME
import com.jalrofen.marketing.EditorTestSupport.PHONE
import com.jalrofen.marketing.EditorTestSupport.clickItem
import com.jalrofen.marketing.EditorTestSupport.layerWithText
import com.jalrofen.marketing.EditorTestSupport.layers
import com.jalrofen.marketing.EditorTestSupport.openEditor
import com.jalrofen.marketing.EditorTestSupport.picture
import com.jalrofen.marketing.EditorTestSupport.tap
import com.jalrofen.marketing.EditorTestSupport.texts
import com.jalrofen.marketing.EditorTestSupport.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import standin.ApiServer
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun session() = EditorTestSupport.session(context)

    private fun tools(activity: MainActivity, id: Int) = activity.findViewById<RecyclerView>(id)!!

    private fun addText(activity: MainActivity, text: String): View {
        clickItem(tools(activity, R.id.rvConstraintTools), 0) // Text
        val dialog = activity.supportFragmentManager.findFragmentByTag("TextEditorDialogFragment") as DialogFragment
        dialog.requireView().findViewById<EditText>(R.id.edtEditorText)!!.setText(text)
        dialog.requireView().findViewById<View>(R.id.txtEditorTextDone)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return layerWithText(activity, text)
    }

    /** The crop step as the user goes through it: the crop screen opened by the editor, Save, result back. */
    private fun pickFromGallery(activity: MainActivity, tool: RecyclerView, position: Int) {
        clickItem(tool, position)
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(picture(context, 300, 200, Color.BLUE)))
        shadowOf(Looper.getMainLooper()).idle()
        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ImageCropActivity::class.java.name, crop.intent.component!!.className)
        val cropScreen = Robolectric.buildActivity(ImageCropActivity::class.java, crop.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(cropScreen).clickMenuItem(R.id.btnSave)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropScreen).resultCode, shadowOf(cropScreen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** J34: the editor opens with the poster picture, the poster's own frame and the server's frame list, and reports the view. */
    @Test
    fun j34_openPosterInEditor() {
        val activity = openEditor(context)
        val source = activity.photoEditorView.source.drawable as BitmapDrawable
        assertEquals(480, source.bitmap.width)
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.frameRecycleView)!!.adapter!!.itemCount)
        assertEquals(5, tools(activity, R.id.rvConstraintTools).adapter!!.itemCount)
    }

    /**
     * J35: a frame puts the business name, phone, email, address with their Font Awesome icons and the social-icon
     * strip (icons at least at their own size) on the poster, and takes the earlier frame's photo placeholders off.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real fonts: does the icon's font have the glyph?
    fun j35_applyFrameShowsBusinessDetails() {
        val activity = openEditor(context)
        val first = activity.businessView
        val earlier = activity.imageViews.map { it.rootView }
        clickItem(activity.findViewById(R.id.frameRecycleView)!!, 1) // "Top bar"
        waitFor("frame 2") { activity.businessView !== first }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the social strip is captured a second later
        val shown = texts(activity.photoEditorView)
        for (value in listOf(NAME, PHONE, EMAIL, ADDRESS, "acme.example")) assertTrue(value, shown.contains(value))
        assertEquals(1, shown.count { it == NAME })
        val icon = arrayListOf<View>().also { activity.phoneView.rootView.findViewsWithText(it, "\uf095", View.FIND_VIEWS_WITH_TEXT) }
        assertTrue((icon[0] as TextView).paint.hasGlyph("\uf095"))
        val strip = (activity.socialIconsImage.rootView as FrameLayout).getChildAt(0) as ImageView
        assertTrue(strip.height >= (strip.drawable as BitmapDrawable).bitmap.height)
        assertTrue(earlier.isNotEmpty() && earlier.none { it.parent != null })
    }

    /** J36: text is added from the text dialog, then coloured and made bold; styling with nothing selected shows the code's message. */
    @Test
    fun j36_addAndStyleText() {
        val activity = openEditor(context)
        val layer = addText(activity, "Grand Sale")
        tap(layer)
        val textTools = tools(activity, R.id.rvTextTools)
        assertEquals(9, textTools.adapter!!.itemCount)
        clickItem(textTools, 1) // Colors
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        clickItem(textTools, 4) // Bold
        val view = arrayListOf<View>().also { layer.findViewsWithText(it, "Grand Sale", View.FIND_VIEWS_WITH_TEXT) }[0] as TextView
        assertEquals(Color.RED, view.currentTextColor)
        assertEquals(Typeface.BOLD, view.typeface.style and Typeface.BOLD)

        activity.findViewById<View>(R.id.tool_done)!!.performClick()
        clickItem(textTools, 4)
        assertEquals("Please select text to make bold", ShadowToast.getTextOfLatestToast())
    }

    /** J37: a selected layer is moved, scaled, rotated and deleted. */
    @Test
    fun j37_moveScaleRotateDeleteLayer() {
        val activity = openEditor(context)
        val layer = addText(activity, "Move me")
        tap(layer)
        val right = activity.findViewById<View>(R.id.btnMoveRight)!!
        val t = SystemClock.uptimeMillis()
        right.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        right.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertTrue(layer.translationX >= 3f)
        activity.scaleSeekBar.setValue(1f)
        assertEquals(2f, layer.scaleX, 0.01f)
        activity.rotateSeekBar.setValue(90f)
        assertEquals(90f, layer.rotation, 0.5f)
        shadowOf(activity).clickMenuItem(R.id.btnDelete)
        assertFalse(layers(activity).contains(layer))
    }

    /**
     * J37: a move press that is taken away (cancel, not release) stops moving the layer; selecting the lowest layer
     * disables the page, and closing the panels (Done) enables it again, so it scrolls for accessibility services.
     */
    @Test
    fun j37_cancelledMoveStopsAndDoneFreesThePage() {
        val activity = openEditor(context)
        val layer = layers(activity).maxBy { it.y + it.height }
        tap(layer)
        assertFalse(activity.scrollView.isEnabled)
        val right = activity.findViewById<View>(R.id.btnMoveRight)!!
        val t = SystemClock.uptimeMillis()
        right.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(130))
        right.dispatchTouchEvent(MotionEvent.obtain(t, t + 130, MotionEvent.ACTION_CANCEL, 1f, 1f, 0))
        val moved = layer.translationX
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(moved, layer.translationX, 0f)

        activity.findViewById<View>(R.id.tool_done)!!.performClick()
        assertTrue(activity.scrollView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null))
    }

    /** J38: a gallery photo, cropped 1:1, is added as a layer; on a selected frame placeholder it replaces the placeholder. */
    @Test
    fun j38_addPhotoAndReplacePlaceholder() {
        val activity = openEditor(context)
        val before = layers(activity).size
        clickItem(tools(activity, R.id.rvConstraintTools), 1) // Image
        pickFromGallery(activity, tools(activity, R.id.rvImageTools), 1) // Gallery
        assertEquals(before + 1, layers(activity).size)
        assertCroppedPicture(layers(activity).last())

        val placeholder = activity.imageViews[0]
        tap(placeholder.rootView)
        pickFromGallery(activity, tools(activity, R.id.rvImageTools), 1) // Gallery (EDIT_GALLERY)
        assertCroppedPicture(placeholder.rootView)
    }

    /** The layer shows the picked 300×200 blue picture cropped 1:1 (JPEG keeps the colour within a few levels). */
    private fun assertCroppedPicture(layer: View) {
        val bitmap = (((layer as FrameLayout).getChildAt(0) as ImageView).drawable as BitmapDrawable).bitmap
        assertEquals(200, bitmap.width)
        assertEquals(255f, Color.blue(bitmap.getPixel(100, 100)).toFloat(), 8f)
    }

    /** J39: the background becomes a two-colour gradient in the chosen direction. */
    @Test
    fun j39_gradientBackground() {
        val activity = openEditor(context)
        clickItem(tools(activity, R.id.rvConstraintTools), 3) // Background
        clickItem(tools(activity, R.id.rvImageTools), 2) // Color
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.viewPickGradient)!!.visibility)
        activity.gradientEndSlider.setSelection(4)
        activity.findViewById<View>(R.id.btnGDirectionRight)!!.performClick()
        val gradient = activity.photoEditorView.source.foreground as GradientDrawable
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, gradient.orientation)
        assertEquals(activity.gradientEndSlider.selectedColor, gradient.colors!![1])
    }

    /** J40: a vector from the server's list is added as a layer. */
    @Test
    fun j40_addVector() {
        val activity = openEditor(context)
        val before = layers(activity).size
        clickItem(tools(activity, R.id.rvConstraintTools), 2) // Vector
        val dialog = activity.supportFragmentManager.fragments.first { it is dialogs.VectorDialogFragment }
        val list = waitForList(dialog.requireView())
        clickItem(list, 0)
        waitFor("vector layer") { layers(activity).size == before + 1 }
    }

    private fun waitForList(root: View): RecyclerView {
        val list = (root as android.view.ViewGroup).getChildAt(1) as RecyclerView
        waitFor("vector list") { (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    /** J41: a filter from the filter strip is added as an image layer covering the whole poster. */
    @Test
    fun j41_applyFilter() {
        val activity = openEditor(context)
        val before = layers(activity).size
        clickItem(tools(activity, R.id.rvConstraintTools), 4) // Filter
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.frameFilterView)!!.visibility)
        clickItem(tools(activity, R.id.rvFilterView), 0)
        assertEquals(before + 1, layers(activity).size)
        val filter = (layers(activity).last() as FrameLayout).getChildAt(0)
        assertEquals(activity.photoEditorView.width, filter.width)
        assertEquals(activity.photoEditorView.height, filter.height)
    }

    /** J42: Save (no interstitial loaded) composes the poster and opens the finish screen with it. */
    @Test
    fun j42_saveOpensFinishScreen() {
        val activity = openEditor(context)
        activity.findViewById<View>(R.id.btnSave)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(FinishPosterActivity::class.java.name, next.component!!.className)
        assertEquals(activity.photoEditorView.width, FinishPosterActivity.posterBitmap.width)
        assertEquals(activity.photoEditorView.height, FinishPosterActivity.posterBitmap.height)
    }

    /** J34: the editor opened without a poster stays open (the view reports a second later need a poster). */
    @Test
    fun editorWithoutPosterStaysOpen() {
        val intent = EditorTestSupport.editorIntent(context).apply { removeExtra("string") }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(activity.isFinishing)
    }

    /**
     * J34: downloads that break leave nothing in the app's cache to be taken later for the file: a poster video cut off
     * midway (the line stalls past the read timeout) and a poster picture whose reply is no image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: a text reply is no picture
    fun brokenDownloadsLeaveNoCacheFile() {
        val base = brokenServer()
        val video = JSONObject(EditorTestSupport.posterJson("video"))
        val name = video.getString("video_url").substringAfterLast('/')
        val picture = JSONObject(EditorTestSupport.posterJson("image")).put("image_url", base + "not_a_picture.png")
        for (poster in listOf(picture, video.put("video_url", base + name))) {
            Robolectric.buildActivity(MainActivity::class.java,
                EditorTestSupport.editorIntent(context).putExtra("string", poster.toString())).setup()
        }
        val done = CountDownLatch(1)
        AsyncTask.SERIAL_EXECUTOR.execute { done.countDown() } // after both downloads
        assertTrue(done.await(30, TimeUnit.SECONDS))
        ApiServer.installTrust()
        assertFalse(File(context.filesDir, "not_a_picture.png").exists())
        assertFalse(File(context.filesDir, name).exists())
    }

    /**
     * A test-local https server (trusted by the app's connections while it runs): a ".png" gets a short text reply,
     * anything else 500 of 100000 announced bytes, after which the line stalls.
     */
    private fun brokenServer(): String {
        val store = File(context.cacheDir, "broken.p12")
        assertEquals(0, ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias",
            "t", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
            "-keystore", store.path, "-storepass", "secret", "-keypass", "secret").start().waitFor())
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }
        val trusted = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("t", keys.getCertificate("t")) }
        val tls = SSLContext.getInstance("TLS")
        tls.init(KeyManagerFactory.getInstance("SunX509").apply { init(keys, "secret".toCharArray()) }.keyManagers,
            TrustManagerFactory.getInstance("PKIX").apply { init(trusted) }.trustManagers, null)
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
        val server = tls.serverSocketFactory.createServerSocket(0, 2, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true) {
            while (true) {
                val line = server.accept()
                thread(isDaemon = true) {
                    line.use {
                        val request = it.getInputStream().bufferedReader().readLine() // GET /name HTTP/1.1
                        val reply = if (".png " in request) "HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\nhello".toByteArray()
                        else "HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".toByteArray() + ByteArray(500)
                        it.getOutputStream().write(reply)
                        it.getOutputStream().flush()
                        Thread.sleep(6000)
                    }
                }
            }
        }
        return "https://127.0.0.1:${server.localPort}/"
    }

    /** A business without an address: the address layer is made but never placed (address fallback is ""). */
    @Test
    fun missingAddressIsLeftOffTheFrame() {
        val activity = openEditor(context, address = null)
        assertFalse(texts(activity.photoEditorView).contains("null"))
        assertTrue(texts(activity.photoEditorView).contains(PHONE))
        assertSame(null, activity.addressView.rootView.parent)
    }
}
