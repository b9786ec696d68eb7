package app.unity

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J50: Crashlytics' Unity version provider reads the version from a string resource. */
@RunWith(RobolectricTestRunner::class)
class UnityVersionProviderTest {
    @Suppress("DEPRECATION")
    @Test
    fun j50_unityVersionComesFromTheStringResource() {
        val app: Context = RuntimeEnvironment.getApplication()
        // The app itself is no Unity build: no such string, so null (and nothing is cached).
        assertNull(UnityVersionProvider(app).getUnityVersion())

        val id = 0x7f7f0001
        val res = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
            override fun getIdentifier(name: String, defType: String, defPackage: String): Int =
                if (name == "com.google.firebase.crashlytics.unity_version" && defType == "string" && defPackage == app.packageName) id else 0

            override fun getString(resId: Int): String = if (resId == id) "2022.3.10f1" else super.getString(resId)
        }
        val unityApp = object : ContextWrapper(app) {
            override fun getResources(): Resources = res
        }
        assertEquals("2022.3.10f1", UnityVersionProvider(unityApp).getUnityVersion())
        assertEquals("2022.3.10f1", UnityVersionProvider.resolveUnityVersion(app)) // cached once found
    }
}
