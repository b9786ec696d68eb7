package com.calviRo.ui.myBusiness

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.widget.EditText
import app.util.SessionManager
import app.util.SessionManager.SessionPreferences
import com.google.android.material.textfield.TextInputLayout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ApiServer
import kotlin.random.Random

/** A signed-in user of its own (no app token yet) on the stand-in server, and what the business tests share. */
class BusinessUser {
    val id = Random.nextInt(10_000, 1_000_000).toString()

    init {
        standin.KeyStoreProvider.install()
        SessionManager(RuntimeEnvironment.getApplication())
        ApiServer.start()
        SessionPreferences.putString("id", id)
        SessionPreferences.putBoolean("isLogin", true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private val token by lazy { api("api/token", JSONObject().put("device-id", "business-test")).getString("token") }

    private fun api(path: String, body: JSONObject): JSONObject {
        val request = Request.Builder().url(System.getProperty("calviro.api.url") + path)
            .post(body.toString().toRequestBody("application/json".toMediaType()))
        if (path != "api/token") request.header("token", token)
        OkHttpClient().newCall(request.build()).execute().use { return JSONObject(it.body!!.string()) }
    }

    /** Adds a business for this user straight on the server. */
    fun seed(name: String) {
        api("api/business", JSONObject().put("user_id", id).put("business_fullname", name)
            .put("business_phone", "5550100").put("business_email", "shop@example.com"))
    }

    /** This user's businesses as the server has them. */
    fun onServer(): JSONArray = api("api/business_list", JSONObject().put("user_id", id)).getJSONArray("user")
}

fun fill(screen: Activity, vararg fields: Pair<Int, String>) =
    fields.forEach { (id, text) -> screen.findViewById<EditText>(id)!!.setText(text) }

fun errorOf(screen: Activity, layout: Int): String? = screen.findViewById<TextInputLayout>(layout)!!.error?.toString()

/** Runs the main looper until done() holds, while the app's server calls come back. */
fun waitUntil(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    fail("timed out waiting for: $what")
}
