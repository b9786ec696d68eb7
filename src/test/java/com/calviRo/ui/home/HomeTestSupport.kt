package com.calviRo.ui.home

import android.content.Context
import android.os.Looper
import app.util.SessionManager
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** Shared set-up of the home-area tests: a preference store, the stand-in server, waiting for replies. */
object HomeTestSupport {
    val context: Context get() = RuntimeEnvironment.getApplication()

    /** A fresh preference store holding [values] (the session the screens read through SessionPreferences). */
    fun prefs(vararg values: Pair<String, Any>) {
        val store = context.getSharedPreferences("home_test", Context.MODE_PRIVATE)
        store.edit().clear().commit()
        SessionManager.SessionPreferences.setSession(store)
        for ((k, v) in values) when (v) {
            is Boolean -> SessionManager.SessionPreferences.putBoolean(k, v)
            is Int -> SessionManager.SessionPreferences.putInt(k, v)
            else -> SessionManager.SessionPreferences.putString(k, v.toString())
        }
    }

    fun server(): String = standin.ApiServer.start()

    /** Runs the main looper until [done] holds (server replies arrive from OkHttp's threads). */
    fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** One call to the stand-in server with a fresh app token, as the app would make it. */
    fun api(path: String, body: JSONObject): JSONObject = api(path, body.toString(), "application/json")

    fun api(path: String, body: String, type: String): JSONObject {
        val base = server()
        val token = post(base + "api/token", JSONObject().put("device-id", "test").toString(), "application/json", null)
            .getString("token")
        return post(base + path, body, type, token)
    }

    private fun post(url: String, body: String, type: String, token: String?): JSONObject {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", type)
        if (token != null) c.setRequestProperty("token", token)
        c.outputStream.use { it.write(body.toByteArray()) }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    /** The stand-in server's view count of poster [id] (category [category]). */
    fun views(category: String, id: Int): Int {
        val list = api("api/posters", JSONObject().put("category_id", category).put("language", "")).getJSONArray("posters")
        for (i in 0 until list.length()) if (list.getJSONObject(i).getInt("id") == id) return list.getJSONObject(i).getInt("total_views")
        throw AssertionError("no poster $id")
    }

    /** Lays [list] out so its rows exist, and returns row [index]. */
    fun row(list: androidx.recyclerview.widget.RecyclerView, index: Int): android.view.View {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /** Registers a user on the stand-in server and returns its id. */
    fun registerUser(name: String): String {
        val reply = api("api/register", JSONObject().put("full_name", name).put("username", name + System.nanoTime())
            .put("email", "$name${System.nanoTime()}@example.com").put("phone", "5550100").put("password", "secret1"))
        return reply.getJSONObject("app_user").get("id").toString()
    }
}
