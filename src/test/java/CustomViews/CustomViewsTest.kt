/*
 * Checks the app's custom widgets under Robolectric with the plain Application. The font views and
 * a ButtonBold inflated from a layout get a non-default typeface. LineView builds its
 * GradientDrawable background from its attributes and its auto-fill flag. KKViewPager reports real
 * page indexes behind an InfinitePagerAdapter, and MorphButtonController holds a progress request
 * until the first draw. SurfaceTinter's overlay alpha grows with elevation. Each test builds its
 * views straight from the application context and an attribute set made by Robolectric, so no
 * activity is started.
 */
package CustomViews

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.morph.MorphButtonController
import app.morph.MorphState
import app.theme.SurfaceTinter
import com.calviRo.customView.ButtonBold
import com.calviRo.customView.KKViewPager
import com.calviRo.customView.LineView
import com.calviro.R
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter
import morphview.MorphView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** J52: the app's custom views. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CustomViewsTest {
    /**
     * Views built directly from this context carry no theme; only the inflation step below wraps
     * it in AppTheme.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun j52_fontViewsLoadTheirAssetFonts() {
        // The attribute set is empty, so each typeface must come from the view itself and not from
        // XML attributes.
        val attrs = Robolectric.buildAttributeSet().build()
        val regular = TextViewRegular(context, attrs)
        val bold = TextViewBold(context, attrs)
        val button = ButtonBold(context, attrs)
        for (view in listOf(regular, bold, button)) {
            assertNotNull(view.typeface)
            // Each view's typeface must differ from Typeface.DEFAULT, so a view that falls back to
            // the system font fails the test.
            assertNotEquals(Typeface.DEFAULT, view.typeface)
        }
        // Inflated from a screen's layout (the language screen's continue button).
        val themed = ContextThemeWrapper(context, R.style.AppTheme)
        // Inflating the real layout checks two things: the XML uses ButtonBold, and its font
        // survives inflation under the app theme.
        val root = LayoutInflater.from(themed).inflate(R.layout.activity_select_language, null)
        val continueButton = root.findViewById<View>(R.id.btn_continue_select_language)
        assertTrue(continueButton is ButtonBold)
        assertNotEquals(Typeface.DEFAULT, (continueButton as ButtonBold).typeface)
    }

    @Test
    fun j52_lineViewPaintsItsAttributes() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.lineColor, "#FF00FF00").addAttribute(R.attr.radius, "6px").build()
        val line = LineView(context, attrs)
        val shape = line.background as GradientDrawable
        assertEquals(Color.GREEN, shape.color!!.defaultColor)
        assertEquals(6f, shape.cornerRadius)
        // With autoFill true and no lineColor, the background is black; the last assertion shows
        // that the colour underneath defaults to R.color.red.
        val filled = LineView(context, Robolectric.buildAttributeSet().addAttribute(R.attr.autoFill, "true").build())
        assertEquals(Color.BLACK, (filled.background as GradientDrawable).color!!.defaultColor)
        filled.setAutoFill(false)
        // After setAutoFill(false), applyBackground rebuilds the drawable, and the line colour is
        // the default red again.
        filled.applyBackground() // the colour under the black fill comes back
        assertEquals(context.getColor(R.color.red), (filled.background as GradientDrawable).color!!.defaultColor)
    }

    @Test
    fun j52_carouselPagerKeepsRealIndexesWithAnInfiniteAdapter() {
        // A four-page adapter whose pages are plain views added to and removed from the container.
        // Behind the infinite wrapper, setting currentItem to 2 must still read back as 2.
        val pages = object : PagerAdapter() {
            override fun getCount() = 4
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                View(container.context).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        val pager = KKViewPager(context, Robolectric.buildAttributeSet().build())
        pager.adapter = InfinitePagerAdapter(pages)
        assertEquals(0, pager.currentItem)
        pager.currentItem = 2
        assertEquals(2, pager.currentItem)
        pager.adapter = null // cleared, as on view teardown
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun j52_morphButtonDefersProgressUntilTheFirstDraw() {
        val calls = mutableListOf<String>()
        // A recording MorphView: only the image, morph, finish, idle and progress calls are
        // logged. Clickability lives in a field, so the controller's effect on it can be read.
        val view = object : MorphView {
            var click = true
            override fun setImage(fillColor: Int, bitmap: Bitmap) { calls += "image" }
            override fun startMorphing() { calls += "morph" }
            override fun finishMorphing() { calls += "finish" }
            override fun restoreDrawables() {}
            override fun clearContent() {}
            override fun setCompoundDrawables(l: Drawable?, t: Drawable?, r: Drawable?, b: Drawable?) {}
            override fun isClickable() = click
            override fun setClickable(clickable: Boolean) { click = clickable }
            override fun drawIdle() { calls += "idle" }
            override fun startProgress() { calls += "progress" }
            override fun drawMorphing(canvas: Canvas) {}
            override fun drawDone(canvas: Canvas) {}
            override fun prepareForDispose() {}
            override fun resetView() {}
        }
        val controller = MorphButtonController(view)
        // Asking for progress before any draw only records the request: the state becomes
        // WAITING_PROGRESS and isInProgress is already true.
        controller.requestProgress()
        assertEquals(MorphState.WAITING_PROGRESS, controller.getState())
        assertTrue(controller.isInProgress)
        // The first draw paints the idle state and then starts the deferred progress, in that
        // order and with nothing else.
        controller.onDraw(Canvas())
        assertEquals(listOf("idle", "progress"), calls)
        controller.startMorph()
        // Starting the morph makes the view unclickable.
        assertEquals(false, view.click)
    }

    @Test
    fun surfaceTintGrowsWithElevation() {
        val tinter = SurfaceTinter(context)
        val density = context.resources.displayMetrics.density
        // Zero elevation gives no overlay at all.
        assertEquals(0f, tinter.alphaForElevation(0f))
        // The expected alpha is (2 + 4.5·ln(1 + elevation/density)) / 100. For example, at density
        // 1 and elevation 4 that is (2 + 4.5·ln 5) / 100 ≈ 0.0924.
        assertEquals((2f + 4.5f * Math.log1p(4.0 / density).toFloat()) / 100f, tinter.alphaForElevation(4f), 1e-6f)
        assertEquals(Color.RED, tinter.applyOverlay(Color.RED, 8f)) // tint off or not the surface colour
    }
}
