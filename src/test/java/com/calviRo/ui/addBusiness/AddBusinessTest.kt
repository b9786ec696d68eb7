package com.calviRo.ui.addBusiness

import android.app.Activity
import android.net.ConnectivityManager
import android.view.View
import com.calviRo.ui.myBusiness.BusinessUser
import com.calviRo.ui.myBusiness.errorOf
import com.calviro.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Rules of the business form (J31/J32). */
@RunWith(RobolectricTestRunner::class)
class AddBusinessTest {
    private val user = BusinessUser()

    @Test
    fun j31_offlineFormWorksOnceNoInternetReturns() {
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setActiveNetworkInfo(null)
        val form = Robolectric.buildActivity(AddBusiness::class.java).setup().get()
        val noInternet = shadowOf(form).nextStartedActivityForResult
        assertEquals("com.calviRo.ui.noInternet.NoInternet", noInternet.intent.component!!.className)
        shadowOf(form).receiveResult(noInternet.intent, Activity.RESULT_OK, null)
        form.findViewById<View>(R.id.btn_continue_add_business)!!.performClick()
        assertEquals("Business name is required", errorOf(form, R.id.inputLayout_name_add_business))
        assertEquals(0, user.onServer().length())
    }
}
