package com.calviRo.ui

import android.os.Looper
import app.util.SessionManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared steps of the start and account tests: device keystore + session store, stand-in server, waiting. */
object AccountTestSupport {
    fun session() {
        standin.KeyStoreProvider.install()
        SessionManager(RuntimeEnvironment.getApplication())
    }

    fun server(): String = standin.ApiServer.start()

    /** A reply that asks for a new token and carries none: to a token request it is a refresh without a token. */
    const val NO_TOKEN = """{"success":0,"code":900,"message":"Invalid token"}"""

    /** Replies a screen can't use: a token refresh without a token, and a body that is no JSON. */
    val FAILED_REPLIES = listOf(NO_TOKEN, "<html>Server error</html>")

    /**
     * Runs [block] with the app's base URL at a local server that answers [body] to every request (null: nothing
     * listens, so every request fails). Screens made in [block] keep that address; the URL is put back afterwards.
     */
    fun <T> replying(body: String?, block: () -> T): T {
        val local = body?.let { text ->
            com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/") { ex ->
                    val bytes = text.toByteArray()
                    ex.sendResponseHeaders(200, bytes.size.toLong())
                    ex.responseBody.use { it.write(bytes) }
                }
                start()
            }
        }
        val port = local?.address?.port ?: java.net.ServerSocket(0).use { it.localPort }
        val old = System.getProperty("calviro.api.url")
        System.setProperty("calviro.api.url", "http://127.0.0.1:$port/")
        try {
            return block()
        } finally {
            if (old == null) System.clearProperty("calviro.api.url") else System.setProperty("calviro.api.url", old)
            local?.stop(0)
        }
    }

    /** Runs the main looper until [done] holds (server replies arrive on other threads). */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(10)
        }
    }

    private fun post(path: String, token: String, body: String): JSONObject = JSONObject(OkHttpClient().newCall(
        Request.Builder().url(server() + path).header("token", token)
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string())

    /** A valid app token from the stand-in server. */
    fun freshToken(): String = post("api/token", "", """{"device-id":"test"}""").getString("token")

    /** An account made on the stand-in server directly, for the screens that start from an existing user. */
    fun registerUser(username: String, password: String, email: String = "$username@example.com",
                     withBusiness: Boolean = false): JSONObject {
        val token = freshToken()
        val user = post("api/register", token, JSONObject(mapOf("full_name" to "Test $username", "username" to username,
            "email" to email, "phone" to "5550100", "password" to password)).toString()).getJSONObject("app_user")
        if (withBusiness) post("api/business", token, JSONObject(mapOf("user_id" to user.getString("id"),
            "business_fullname" to "Shop of $username")).toString())
        return user
    }
}
