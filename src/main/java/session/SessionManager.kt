/*
 * Keeps the app token in the persistent session preferences under "Token", while the device id,
 * token type and user name live only in memory for the life of the process.
 */
package session

import android.os.Environment
import app.util.SessionManager.SessionPreferences
import java.io.File
import java.util.UUID

/** The app token and this launch's device id; the token is kept in the session under "Token". */
object SessionManager {
    private var deviceId: String? = null
    private var tokenType: String? = null
    private var userName: String? = null

    fun getToken(): String? = SessionPreferences.getString("Token")

    fun getTokenType(): String? = tokenType

    fun setToken(token: String) = SessionPreferences.putString("Token", token)

    fun saveToken(token: String) = setToken(token)

    fun saveDeviceId(id: String) {
        deviceId = id
    }

    /**
     * The first call without a saved id creates a random UUID and keeps it, so later calls in the
     * same process return the same value.
     */
    fun getDeviceId(): String = deviceId ?: UUID.randomUUID().toString().also { deviceId = it }

    fun setUserName(name: String) {
        userName = name
    }

    fun getAppFolderPath(): String =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Calviro").path
}
