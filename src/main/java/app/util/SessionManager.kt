/*
 * Opens an encrypted preferences file whenever a SessionManager is built and publishes it through
 * the SessionPreferences singleton for keyed reads and writes anywhere. A SessionManager must
 * exist before any getter runs; until then getters throw NullPointerException and put methods
 * silently do nothing. logout wipes that file through the editor made in init.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.widget.Toast
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.calviRo.ui.UserLogin.UserLogin
import com.calviro.R

class SessionManager(private val context: Context) {
    private var masterKeyAlias: String? = null
    lateinit var editor: SharedPreferences.Editor

    object SessionPreferences {
        /**
         * Shared by all instances; each new SessionManager replaces it with the file it opens.
         */
        private var session: SharedPreferences? = null
        /**
         * Missing keys read as an empty string, false or 0, indistinguishable from stored
         * defaults.
         */
        fun getString(key: String): String {
            return session!!.getString(key, "")!!
        }

        fun getBoolean(key: String): Boolean {
            return session!!.getBoolean(key, false)
        }

        fun getInt(key: String): Int {
            return session!!.getInt(key, 0)
        }

        val isLoggedIn: Boolean get() = session!!.getBoolean("isLogin", false)

        fun setSession(session: SharedPreferences?) {
            SessionPreferences.session = session
        }


        fun putInt(key: String, value: Int) {
            // apply updates memory at once and writes to disk in the background.
            session?.edit()?.putInt(key, value)?.apply()
        }


        fun putString(key: String, value: String) {
            session?.edit()?.putString(key, value)?.apply()
        }


        fun putBoolean(key: String, value: Boolean) {
            session?.edit()?.putBoolean(key, value)?.apply()
        }
    }

    fun logout() {
        // commit writes synchronously, so the cleared file, including isLogin, is on disk before
        // the login screen starts.
        editor.clear()
        editor.commit()
        val loginScreenIntent = Intent(context, UserLogin::class.java)
        // Open the login screen as the only activity of a new task
        loginScreenIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(loginScreenIntent)
    }

    init {
        val prefFileName = "save_data.txt"
        try {
            // Below API 23 the library's default master key alias is used
            masterKeyAlias = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
            } else {
                "_androidx_security_master_key_"
            }
        } catch (ex: Exception) {
            Toast.makeText(
                context, R.string.something_went_wrong_please_restart_app,
                Toast.LENGTH_SHORT
            ).show()
        }
        // Key names use deterministic AES256-SIV so lookups by name still work; values use
        // AES256-GCM.
        val sharedPreferences = EncryptedSharedPreferences.create(
            prefFileName, masterKeyAlias.toString(), context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        SessionPreferences.setSession(sharedPreferences)
        editor = sharedPreferences.edit()
    }
}
