/*
 * Checks MainDispatchers.mainDispatcher under Robolectric. The plain dispatcher posts blocks to
 * the main looper, while its immediate form skips dispatch when already on that looper's thread.
 * The tests themselves run on that thread, so a separate Thread supplies the off-main case.
 */
package handler

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.coroutines.EmptyCoroutineContext

/** J48: the main-thread coroutine dispatcher. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MainDispatchersTest {
    @Test
    fun j48_dispatcherRunsTheBlockOnTheMainLooper() {
        val dispatcher = MainDispatchers.mainDispatcher!!
        var ranOn: Looper? = null
        CoroutineScope(dispatcher).launch { ranOn = Looper.myLooper() }
        assertNull(ranOn) // posted to the main handler
        // Idling the main looper runs the posted block, which records the main looper as its own.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Looper.getMainLooper(), ranOn)
    }

    @Test
    fun immediateTwinSkipsDispatchOnlyOnTheMainLooper() {
        val dispatcher = MainDispatchers.mainDispatcher!!
        val immediate = dispatcher.immediate
        assertTrue(dispatcher.isDispatchNeeded(EmptyCoroutineContext))
        assertFalse(immediate.isDispatchNeeded(EmptyCoroutineContext))
        assertSame(immediate, immediate.immediate)
        // The two compare equal even though only one skips dispatch, so equality does not tell
        // them apart.
        assertEquals(dispatcher, immediate)
        var fromOtherThread = false
        // join waits for the thread, so its write is read afterwards; off the main looper even the
        // immediate form must dispatch.
        Thread { fromOtherThread = immediate.isDispatchNeeded(EmptyCoroutineContext) }.apply { start(); join() }
        assertTrue(fromOtherThread)
        assertTrue(immediate.toString().endsWith(".immediate"))
    }
}
