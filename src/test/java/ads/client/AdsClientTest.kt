/*
 * Exercises the ad client classes bundled with the app. The Parcelable config, key-value, version,
 * native-options and error types must read back every field written. NativeAdOptionsParcel
 * converts to native options according to its parcel version. Listener adapters forward SDK
 * callbacks to the app's listeners. The Stub.asInterface helpers return a local object or wrap a
 * binder in a proxy, and the lightweight loader reports its failure later, on the main looper.
 * roundTrip is the shared helper behind the parcel checks.
 */
package ads.client

import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import ads.formats.NativeAdSettings
import ads.sdk.AdEventListener
import ads.sdk.EventValue
import ads.sdk.VideoSettings
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.internal.ads.AdErrorParcel
import com.google.android.gms.internal.ads.AdValueParcel
import com.google.android.gms.internal.ads.IAdListener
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

/** J47: the ads client plumbing carried in the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdsClientTest {
    /**
     * Writes value into a fresh Parcel and rewinds to position 0 so the creator reads from the
     * start; without the rewind the read would begin after the written data. The parcel is
     * recycled once the copy is built.
     */
    private fun <T> roundTrip(value: Parcelable, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun j47_parcelsReadBackWhatWasWritten() {
        val config = roundTrip(AdConfigParcel("com.adapter.Name", true, 42, "ready"), AdConfigParcel.CREATOR)
        assertEquals(listOf("com.adapter.Name", true, 42, "ready"), listOf(config.key, config.enabled, config.priority, config.value))
        val kv = roundTrip(KeyValueParcel("k", "v"), KeyValueParcel.CREATOR)
        assertEquals("k" to "v", kv.key to kv.value)
        assertEquals(7, roundTrip(VersionParcel(7), VersionParcel.CREATOR).version)

        // Built from NativeAdSettings, the parcel takes parcelVersion 4 and copies each setting,
        // including the nested VideoSettings; the assertions check that every field keeps its
        // place through the parcel.
        val options = roundTrip(NativeAdOptionsParcel(NativeAdSettings(true, 2, false, 3, VideoSettings(true, false, true), true, 4)),
            NativeAdOptionsParcel.CREATOR)
        assertEquals(listOf(4, true, 2, false, 3, true, 4), listOf(options.parcelVersion, options.requestMultipleImages,
            options.imageOrientation, options.returnUrlsForImages, options.adChoicesPlacement, options.requestCustomMuted, options.mediaAspectRatio))
        assertEquals(listOf(true, false, true), with(options.videoOptions) { listOf(startMuted, customControlsRequested, clickToExpandRequested) })

        // An AdErrorParcel is given as the cause to check that the chain is written and read back
        // nested; the inner error's own cause is null.
        val error = roundTrip(AdErrorParcel(3, "No fill", "com.google.android.gms.ads", AdErrorParcel(1, "inner", "d", null, null), null), AdErrorParcel.CREATOR)
        assertEquals(listOf(3, "No fill", "com.google.android.gms.ads"), listOf(error.code, error.message, error.domain))
        assertEquals("inner", error.cause.message)
    }

    @Test
    fun j47_nativeOptionsFollowTheParcelVersion() {
        // At version 4 every field is read, so the conversion keeps placement 2, custom mute,
        // aspect ratio 3 and the video options.
        val v4 = NativeAdOptionsParcel(4, true, 0, true, 2, VideoOptionsParcel(true, false, false), true, 3)
        val full = NativeAdOptionsParcel.toNativeAdOptions(v4)
        assertEquals(listOf(2, true, 3, true), listOf(full.adChoicesPlacement, full.requestCustomMuteThisAd, full.mediaAspectRatio, full.videoOptions.startMuted))
        // At version 1 the parcel sets placement 2 and custom mute true. The result keeps the
        // multiple-images flag but shows placement 1 and mute false, values not taken from the
        // parcel.
        val v1 = NativeAdOptionsParcel.toNativeAdOptions(NativeAdOptionsParcel(1, true, 0, false, 2, null, true, 3))
        assertTrue(v1.shouldRequestMultipleImages())
        assertEquals(1, v1.adChoicesPlacement) // only the two image flags are read for an unknown version
        assertFalse(v1.requestCustomMuteThisAd)
    }

    @Test
    fun j47_listenerAdaptersForwardEvents() {
        val events = mutableListOf<String>()
        val adapter = AdListenerAdapter(object : AdEventListener() {
            override fun onAdLoaded() { events += "loaded" }
            override fun onAdFailedToLoad(error: LoadAdError) { events += "failed ${error.code} ${error.message}" }
        })
        adapter.onAdLoaded()
        adapter.onAdFailedToLoad(3) // numeric codes are ignored
        // Only the error-parcel form reaches the app's onAdFailedToLoad, as a LoadAdError with
        // code 3 and the parcel's message.
        adapter.onAdFailedToLoadWithError(AdErrorParcel(3, "No fill", "com.google.android.gms.ads", null, null))
        assertEquals(listOf("loaded", "failed 3 No fill"), events)
        AdListenerAdapter(null).onAdLoaded() // no listener: nothing happens

        var paid: EventValue? = null
        // The paid-event adapter turns an AdValueParcel into an EventValue with the same precision
        // type, currency and value in micros.
        AdEventAdapter { paid = it }.onPaidEvent(AdValueParcel(1, "EUR", 1500L))
        assertEquals(listOf(1, "EUR", 1500L), listOf(paid!!.precisionType, paid!!.currencyCode, paid!!.valueMicros))
    }

    @Test
    fun j47_asInterfaceFindsTheLocalObjectOrWrapsTheBinder() {
        // A null binder yields null rather than a proxy.
        assertNull(AdapterInitializationCallbackStub.asInterface(null))
        val local = object : AdapterInitializationCallback {
            val binder = Binder()
            override fun asBinder(): IBinder = binder
        }
        // The local object is attached under the callback's interface descriptor, so asInterface
        // must return that object itself and not a proxy.
        local.binder.attachInterface(local, "com.google.android.gms.ads.internal.initialization.IAdapterInitializationCallback")
        assertSame(local, AdapterInitializationCallbackStub.asInterface(local.binder))
        // A bare Binder has no local interface, so each asInterface call wraps it in the matching
        // proxy, and that proxy hands back the same binder.
        val remote = Binder()
        val proxy = AdapterInitializationCallbackStub.asInterface(remote)
        assertTrue(proxy is AdapterInitializationCallbackProxy)
        assertSame(remote, proxy.asBinder())
        assertTrue(InAppPurchaseListenerStub.asInterface(remote) is InAppPurchaseListenerProxy)
        assertTrue(PlayStorePurchaseListenerStub.asInterface(remote) is PlayStorePurchaseListenerProxy)
    }

    @Test
    fun j47_asInterfaceAnswersAnInProcessStubWithItself() {
        // A stub is itself a binder that answers for its own interface, so asInterface returns it
        // unchanged.
        val callback = object : AdapterInitializationCallbackStub() {}
        assertSame(callback, AdapterInitializationCallbackStub.asInterface(callback))
        val inApp = InAppPurchaseListenerStub()
        assertSame(inApp, InAppPurchaseListenerStub.asInterface(inApp))
        val playStore = PlayStorePurchaseListenerStub()
        assertSame(playStore, PlayStorePurchaseListenerStub.asInterface(playStore))
    }

    @Test
    fun j47_lightweightLoaderReportsItsFailedLoadOnTheMainThread() {
        val reports = mutableListOf<Pair<Int, Looper?>>()
        val loader = LightweightAdLoader()
        // The listener records each failure code together with the looper of the thread that
        // delivered it, which shows where the report runs.
        loader.setAdListener(object : IAdListener {
            override fun onAdFailedToLoad(errorCode: Int) { reports += errorCode to Looper.myLooper() }
            override fun asBinder(): IBinder = Binder()
        })
        // loadAd returns false, and the failure is posted, not delivered during the call.
        assertFalse(loader.loadAd(AdRequestParcel()))
        assertTrue(reports.isEmpty()) // posted, not called at once
        // Draining the main looper delivers exactly one report: code 1, on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1 to Looper.getMainLooper()), reports)
        assertTrue(loader.u().isEmpty)
    }
}
