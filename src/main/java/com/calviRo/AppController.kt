/*
 * Sets up process-wide services when the application starts and routes taps on push notifications.
 * onCreate runs once per process. It publishes the instance for getInstance, clears the cache
 * directory, sets the ffmpeg log level and starts the ads SDK. It then configures and creates the
 * OpenAppManager tracker, initialises OneSignal and registers the two handlers below. A tapped
 * notification opens its launch URL, or else its customkey value as a URI, or else the splash
 * screen with an optional category id, and foreground notifications are shown unchanged.
 */
package com.calviRo

import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.util.Log
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.Level
import com.calviRo.Utils.OpenAppManager
import com.calviRo.ui.splashScreen.SplashScreenActivity
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal
import app.util.SessionManager
import com.google.android.gms.ads.MobileAds
import org.json.JSONObject

open class AppController : Application() {

    companion object {
        /**
         * Set in onCreate; because the property is lateinit, reading it through getInstance before
         * then throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: AppController
        fun getInstance(): AppController {
            return instance
        }

        fun setInstance(appController: AppController) {
            instance = appController
        }


        /**
         * Null until onCreate builds the tracker, so callers of getOpenAppManager must handle
         * null.
         */
        private var openAppManager: OpenAppManager? = null


        fun getOpenAppManager(): OpenAppManager? {
            return openAppManager
        }
    }



    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }


    override fun onCreate() {
        super.onCreate()
        // Done first so getInstance works for any code run later in this method and in the
        // notification handlers.
        setInstance(this)
        SessionManager(this)
        // Deletes the whole cache directory and its contents on every process start, so nothing
        // cached survives a restart.
        cacheDir.deleteRecursively()

        Config.setLogLevel(Level.AV_LOG_DEBUG)


        MobileAds.initialize(this) { }

        // Both companion flags come from the same "warningDisplay" preference and are set before
        // the tracker is created, so its first lifecycle callbacks already see them.
        OpenAppManager.setRetainActivity(SessionManager.SessionPreferences.getBoolean("warningDisplay"))
        OpenAppManager.setLoggingEnabled(SessionManager.SessionPreferences.getBoolean("warningDisplay"))
        openAppManager = OpenAppManager(this)

        // OneSignal Initialization
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
        OneSignal.initWithContext(this)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")

        OneSignal.setNotificationOpenedHandler(NotificationOpenedHandler())

        OneSignal.setNotificationWillShowInForegroundHandler(ForegroundNotificationHandler())

    }

    /**
     * Builds one intent per tap and starts it from the application context.
     */
    inner class NotificationOpenedHandler : OneSignal.OSNotificationOpenedHandler {
        override fun notificationOpened(result: OSNotificationOpenedResult) {
            result.getAction().getType()

            val actionId = result.getNotification().getNotificationId()

            var data: JSONObject? = null
            // Stays "" when there is no additional data; becomes a single space when data exists
            // but lacks category_id.
            var category: String? = ""
            var customKey: String? = null
            var openURL: String? = null

            data = result.getNotification().getAdditionalData()

            val launchURL = result.getNotification().getLaunchURL()

            if (data != null) {
                if (data.has("category_id")) {
                    category = data.getString("category_id")
                    Log.i("testcategories", category.toString())
                } else {
                    category = " "
                }
                Log.i("OneSignalExample", "data::$data")
                // optString with a null fallback yields null for an absent key, which the null
                // checks below and the routing depend on.
                customKey = data.optString("customkey", null)
                openURL = data.optString("openURL", null)

                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: $customKey")

                if (openURL != null)
                    Log.i("OneSignalExample", "openURL to webview with URL value: $openURL")
            }


            // Precedence is launch URL, then customkey, then splash screen. Every intent needs
            // FLAG_ACTIVITY_NEW_TASK because it starts outside an activity, and CLEAR_TASK drops
            // the existing task first.
            if (launchURL != null) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(launchURL))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                startActivity(intent)
            } else {

                var intent: Intent
                if (customKey != null) {
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(customKey))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                } else {
                    intent = Intent(getInstance(), SplashScreenActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // Example: data {"category_id":"12"} with no launch URL or customkey opens the
                    // splash screen with extra categoryid "12"; data without category_id sends "
                    // "; no data sends no extra.
                    if (data != null) {
                        intent.putExtra("categoryid", category)
                    }

                    Log.i("OneSignalExample", "openURL =$openURL")
                }

                startActivity(intent)
            }


        }
    }


    inner class ForegroundNotificationHandler : OneSignal.OSNotificationWillShowInForegroundHandler {

        /**
         * Completing with the notification itself lets OneSignal display it unchanged; a null
         * event is ignored.
         */
        override fun notificationWillShowInForeground(event: OSNotificationReceivedEvent?) {
            if (event != null) {
                event.complete(event.getNotification())
            }
        }
    }
}
