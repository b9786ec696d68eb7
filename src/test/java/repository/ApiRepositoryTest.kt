/*
 * Drives ApiRepository and the poster API client against ApiServer, which starts once for the
 * class. All tests but the stale-token one first take a fresh token through getNewToken and store
 * it with session.SessionManager, as the screens do. Repository calls return LiveData, which raw
 * observes while running the main looper until a value arrives or ten seconds pass; reply then
 * parses that value as JSON. Users and businesses get random names so the tests can run again
 * against the same server.
 */
package repository

import android.os.Looper
import androidx.lifecycle.LiveData
import app.network.ApiClientFactory
import app.network.DeviceIdRequest
import app.network.LoginRequest
import app.network.RegisterRequest
import app.util.SessionManager.SessionPreferences
import com.calviRo.modle.BusinessListObject
import com.calviRo.modle.CategoriesObject
import com.calviRo.modle.PosterListCategoriesObject
import com.calviRo.modle.SavePosterObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import session.SessionManager
import standin.ApiServer
import java.net.URL
import java.util.UUID

/** The app's repository against the running stand-in server (J2 token, J10 login, J11 register, J16 token refresh, J21/J22 browse). */
@RunWith(RobolectricTestRunner::class)
class ApiRepositoryTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // The returned string is the server's base URL, which the HTTP-error test extends with
            // a path.
            ApiServer.start()
        }
    }

    @Before
    fun session() {
        // Done for each test, since Robolectric gives each test a fresh application. The key store
        // provider goes in before the session object is built from that application.
        standin.KeyStoreProvider.install()
        app.util.SessionManager(RuntimeEnvironment.getApplication())
    }

    /** Waits for the repository's LiveData to get the server's reply, as the screens observe it. */
    private fun reply(live: LiveData<String?>): JSONObject = JSONObject(raw(live)!!)

    /**
     * A done flag, not the value, ends the wait. A delivered null therefore comes back as null and
     * is told apart from no reply at all, whereas reply fails on null through !!.
     */
    private fun raw(live: LiveData<String?>): String? {
        var value: String? = null
        var done = false
        live.observeForever { value = it; done = true }
        // With 10 ms sleeps, the 10 s deadline allows roughly a thousand passes.
        val end = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < end) {
            // LiveData calls observers on the main looper, so without idling it the value would
            // never reach this thread.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no reply", done)
        return value
    }

    /** What the screens do for a new device and on code 900: ask for a token and keep it in the session. */
    private fun newToken(): String {
        // A random UUID makes a new device id each time, so every call asks for a new token.
        val token = reply(ApiRepository().getNewToken(DeviceIdRequest(UUID.randomUUID().toString()))).getString("token")
        SessionManager.setToken(token)
        return token
    }

    @Test
    fun j2_freshDeviceGetsTokenThatTheServerAccepts() {
        val token = newToken()
        // The token stored through session.SessionManager reads back under the key Token from
        // app.util.SessionManager.SessionPreferences.
        assertEquals(token, SessionPreferences.getString("Token"))
        val languages = reply(ApiRepository().getLanguages())
        assertTrue(languages.getJSONArray("languages").length() > 0)
    }

    @Test
    fun j11_j10_registerThenLogIn() {
        newToken()
        // Six hex characters of a UUID keep the username new on a server that still holds earlier
        // runs' users.
        val name = "user" + UUID.randomUUID().toString().take(6)
        val registered = reply(ApiRepository().registerUser(RegisterRequest("Asha Rao", name, "$name@mail.test", "9876543210", "secret1")))
        assertEquals(1, registered.getInt("success"))
        val id = registered.getJSONObject("app_user").getString("id")

        // The same username with another email gives success 0 on the second registration.
        val again = reply(ApiRepository().registerUser(RegisterRequest("Asha Rao", name, "other@mail.test", "1", "secret1")))
        assertEquals(0, again.getInt("success"))

        val wrong = reply(ApiRepository().loginUser(LoginRequest(name, "wrong1")))
        assertEquals(0, wrong.getInt("success"))
        assertEquals("Wrong username or password", wrong.getString("message"))

        val login = reply(ApiRepository().loginUser(LoginRequest(name, "secret1")))
        assertEquals(1, login.getInt("success"))
        assertEquals(id, login.getJSONObject("app_user").getString("id"))
        assertEquals("202", login.getString("code")) // no business yet: the screen goes on to BusinessInfoEnter
        assertEquals(0, login.getJSONArray("user_business").length())
    }

    @Test
    fun j21_j22_categoriesThenTheirPosters() {
        newToken()
        val categories = reply(ApiRepository().getCategories(CategoriesObject("1"))).getJSONArray("categories")
        assertTrue(categories.length() > 0)
        // Every category returned belongs to main category 1, the id asked for.
        for (i in 0 until categories.length()) assertEquals("1", categories.getJSONObject(i).getString("main_category_id"))

        val categoryId = categories.getJSONObject(0).getString("id")
        val posters = reply(ApiRepository().getPosterListCategories(PosterListCategoriesObject("en", categoryId))).getJSONArray("posters")
        assertTrue(posters.length() > 0)
        for (i in 0 until posters.length()) {
            val poster = posters.getJSONObject(i)
            assertEquals("en", poster.getString("language"))
            // Each poster matches the requested language and carries the category id as a string
            // under categories.
            assertEquals(categoryId, poster.getString("categories"))
            if (poster.getString("type") == "video") assertTrue(poster.getString("video_url").startsWith("https://"))
        }
    }

    @Test
    fun j16_theSessionTokenNeverReachesTheLog() {
        val token = newToken()
        reply(ApiRepository().getCategories(CategoriesObject("1")))
        reply(ApiRepository().getSavedPosters(SavePosterObject("1")))
        // ShadowLog collects the android.util.Log messages, so the token must appear in none from
        // the token request or the two later calls.
        assertTrue(ShadowLog.getLogs().none { it.msg.contains(token) })
    }

    @Test
    fun anHttpErrorStatusReachesTheObserversAsNoReply() {
        newToken()
        // The property changes the base URL, and it is set before the ApiRepository below is
        // built.
        System.setProperty("calviro.api.url", ApiServer.start() + "gone/") // every path answers 404
        try {
            val repository = ApiRepository()
            for (live in listOf(repository.getNewToken(DeviceIdRequest("d1")), repository.getLanguages(),
                    repository.getCategories(CategoriesObject("1")), repository.loginUser(LoginRequest("a", "secret1")),
                    repository.getSavedPosters(SavePosterObject("1")), repository.getBusinessList(BusinessListObject("1")),
                    repository.getPosterListCategories(PosterListCategoriesObject("en", "1")))) {
                // raw, not reply: each of the seven calls must deliver null rather than time out.
                assertNull(raw(live))
            }
        } finally {
            ApiServer.start()
        }
    }

    @Test
    fun j16_staleTokenGetsCode900AndANewTokenGoesOn() {
        SessionManager.setToken("stale-token")
        // The stale token gets code 900 with no token in the body, and the same blank-id request
        // succeeds once a fresh token is stored.
        val stale = reply(ApiRepository().getCategories(CategoriesObject(" ")))
        assertEquals(900, stale.getInt("code"))
        assertTrue(!stale.has("token"))

        val fresh = newToken()
        assertNotEquals("stale-token", fresh)
        val retried = reply(ApiRepository().getCategories(CategoriesObject(" ")))
        assertEquals(1, retried.getInt("success"))
        assertTrue(retried.getJSONArray("categories").length() > 0)
    }

    @Test
    fun j34_editorFramesParseAsTheEditorReadsThem() {
        newToken()
        // Goes past the repository: the call from createPosterApi runs synchronously through
        // execute, so no looper is needed.
        val response = ApiClientFactory.createPosterApi(RuntimeEnvironment.getApplication()).getFrames().execute()
        val frames = response.body()!!.frames
        assertTrue(frames.isNotEmpty())
        for (frame in frames) {
            // Parsing is the check, since JSONArray throws JSONException when frame_object is not
            // a JSON array.
            JSONArray(frame.frame_object)
            assertTrue(JSONArray(frame.frame_assets).getJSONObject(0).has("business_show"))
        }
    }

    @Test
    fun j29_j33_businessWithLogoIsListedServedAndDeleted() {
        newToken()
        val name = "shop" + UUID.randomUUID().toString().take(6)
        val userId = reply(ApiRepository().registerUser(RegisterRequest("Ravi", name, "$name@mail.test", "98765", "secret1")))
            .getJSONObject("app_user").getString("id")
        // Wraps each form value as a text/plain part for the multipart upload.
        fun text(v: String) = v.toRequestBody("text/plain".toMediaType())
        val logo = byteArrayOf(1, 2, 3, 4)
        val added = reply(ApiRepository().addBusinessWithImage(text(userId), text("Ravi Stores"), text("r@s.test"), text("12345"),
            text("rs.test"), text("Main road"), text("1"), text("0"), text("0"), text("0"), text("0"), text("1"),
            MultipartBody.Part.createFormData("business_logo", "logo.png", logo.toRequestBody("image/*".toMediaType()))))
        // The business comes back under the key "app user", with a space.
        val business = added.getJSONObject("app user")
        assertEquals("Ravi Stores", business.getString("business_fullname"))
        assertEquals("1", business.getString("whatsapp"))
        // Fetching the returned url gives back the four logo bytes exactly as sent.
        assertTrue(logo.contentEquals(URL(business.getString("url")).readBytes()))

        val listed = reply(ApiRepository().getBusinessList(BusinessListObject(userId))).getJSONArray("user")
        assertEquals(business.getString("id"), listed.getJSONObject(0).getString("id"))

        val deleted = reply(ApiRepository().deleteBusiness(business.getString("id")))
        assertEquals(1, deleted.getInt("success"))
        assertEquals(0, reply(ApiRepository().getBusinessList(BusinessListObject(userId))).getJSONArray("user").length())
    }

    @Test
    fun j34_j24_editorViewReportPutsThePosterInSavedPosters() {
        newToken()
        val name = "view" + UUID.randomUUID().toString().take(6)
        val userId = reply(ApiRepository().registerUser(RegisterRequest("Meena", name, "$name@mail.test", "98765", "secret1")))
            .getJSONObject("app_user").getString("id")
        // A new user starts with no saved posters, so poster 3 appears only through the view
        // report below.
        assertEquals(0, reply(ApiRepository().getSavedPosters(SavePosterObject(userId))).getJSONArray("posters").length())
        assertTrue(ApiClientFactory.createPosterApi(RuntimeEnvironment.getApplication()).addPosterView("3", userId).execute().isSuccessful)
        val saved = reply(ApiRepository().getSavedPosters(SavePosterObject(userId))).getJSONArray("posters")
        assertEquals("3", saved.getJSONObject(0).getString("id"))
        assertTrue(saved.getJSONObject(0).getInt("total_views") > 0)
    }
}
