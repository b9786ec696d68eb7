/*
 * Shows the splash image, makes sure an access token exists, then routes the user to the intro
 * slider, a selected poster, home or login. onCreate creates a fresh device id, then calls
 * checkTokenAndProceed directly or after NoInternet returns RESULT_OK. That method skips the
 * network when isTokenGenerated is stored; otherwise it asks SplashViewModel for a token, saves it
 * and sets isTokenReadyFlag. openApp in the companion object then uses the stored warningDisplay
 * flag to choose between navigateNext and the startup dialog. The companion fields are
 * process-wide and hold the current activity, so onCreate sets them before any token reply
 * arrives.
 */
package com.calviRo.ui.splashScreen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import splashscreen.SplashViewModel
import splashscreen.SplashNavigator.showStartupDialog

import com.calviRo.AppController
import com.calviRo.Utils.OpenAppManager
import com.calviRo.ui.UserLogin.UserLogin
import com.calviRo.ui.home.HomeActivity
import com.calviRo.ui.intorSlider.IntroSliderHome
import com.calviRo.ui.noInternet.NoInternet
import com.calviRo.ui.selectedPoster.SelectedPosterActivity
import com.calviro.R

import ids.ViewIds

import session.SessionManager as TokenManager

import app.util.AppUtils
import app.util.SessionManager

import base.BaseActivity

import org.json.JSONException
import org.json.JSONObject

import app.network.DeviceIdRequest

import java.util.UUID

class SplashScreenActivity : BaseActivity() {

    /**
     * Set once per onCreate to a new random UUID and sent in every token request of this activity.
     */
    private var deviceId: String? = null

    private var logTag = "splashScreen"
    // Failed token requests of this splash (no reply, or a body that is no JSON). After four retries a
    // fifth failure shows the restart message and ends them.
    private var failedTokenRequests = 0
    lateinit var splashViewModle: SplashViewModel

    /**
     * Shared by all instances for the life of the process; openApp reads them and can be called
     * from outside the activity.
     */
    companion object {
        var activity: SplashScreenActivity? = null
        var isTokenReadyFlag = false
        var isLaunchPendingFlag = false

        /**
         * Only logs the flags until isTokenReadyFlag is true. The startup dialog path needs
         * activity to be non-null, or activity!! throws.
         */
        fun openApp() {
            if (isTokenReadyFlag) {
                if (SessionManager.SessionPreferences.getBoolean("warningDisplay")){
                    OpenAppManager.setRetainActivity(true)
                    OpenAppManager.setLoggingEnabled(true)
                    activity?.navigateNext()
                }else{
                    showStartupDialog(activity!!)
                }
            } else {
                Log.i("OpenAppManager", isTokenReadyFlag.toString())
                Log.i("OpenAppManager", isLaunchPendingFlag.toString())
            }
        }
    }

    fun checkTokenAndProceed(){
        val sessionManager = SessionManager.SessionPreferences

        // Check if the token is already generated
        val isTokenGenerated = sessionManager.getBoolean("isTokenGenerated")
        // A flag stored by an earlier launch means the saved token is reused and no request is
        // made.
        if (isTokenGenerated) {
            // If token is already generated, proceed with the flow
            sessionManager.putBoolean("isTokenGenerated", true)
            isTokenReadyFlag = true
            Log.i("testactivity", OpenAppManager.getCurrentActivity().toString())
            Log.i("testactivity", AppController.getOpenAppManager().toString())
            openApp()

        } else {
            Log.i("testsession", "Token is expire")
            // If token is not generated, initiate the token generation flow
            val model = DeviceIdRequest(deviceId)
            // Handles one reply. failedRequests is the value of failedTokenRequests at the moment
            // the reply arrives, so each retry sees the updated count.
            fun handleTokenResponse(failedRequests: Int, response: String?) {
                Log.d(logTag + "response", response.toString())
                // A body that is no JSON counts as no reply.
                val jsonObject = try { response?.let { JSONObject(it) } } catch (e: JSONException) { null }
                // For a JSON reply, code 900 starts a fresh request, and the token check below
                // still runs on the same reply.
                if (jsonObject != null) {
                    // Check for different conditions based on the response code
                    if (jsonObject.has("code") && jsonObject.getInt("code") == 900) {
                        // Retry logic if needed
                        checkTokenAndProceed()
                    }
                    // Only a non-null token counts. It is stored both through TokenManager and
                    // under Token, and isTokenGenerated is set so later launches skip the request;
                    // openApp then continues the flow.
                    if (jsonObject.has("token") && !jsonObject.isNull("token")) {
                        val accessToken = jsonObject.getString("token")
                        Log.d(logTag, "Token ::$accessToken")
                        // Save the token and proceed with the flow
                        TokenManager.saveToken(accessToken)
                        val sessionManager = SessionManager.SessionPreferences
                        sessionManager.putString("Token", accessToken)
                        sessionManager.putBoolean("isTokenGenerated", true)
                        isTokenReadyFlag = true
                        OpenAppManager.setCurrentActivity(this)
                        openApp()
                    }
                } else {
                    // Handle different response codes and update UI accordingly
                    if (failedRequests == 4) {
                        // Example: counts 0, 1, 2 and 3 each trigger a retry and raise the count.
                        // The reply read at 4 ends here, and the splash stays on screen.
                        Toast.makeText(
                            this,
                            R.string.something_went_wrong_please_restart_app,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Retry, counting this failure in the activity's failedTokenRequests
                        this.failedTokenRequests++
                        checkTokenAndProceed()
                    }
                }
            }

            // Call splashViewModle.load with the declared function as the callback
            // Observed with the activity as lifecycle owner, so callbacks stop when it is
            // destroyed; each retry adds another observer.
            splashViewModle.load(model).observe(this) { response ->
                handleTokenResponse(failedTokenRequests, response)
            }
        }
    }

    @SuppressLint("ResourceType", "SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before any request, so openApp and navigateNext reach this instance.
        // isTokenReadyFlag is reset so that a true value left by an earlier instance cannot open
        // the app early.
        activity=this
        isTokenReadyFlag = false
        OpenAppManager.setCurrentActivity(this)
        setContentView(R.layout.activity_splash_screen)

        splashViewModle= ViewModelProvider(this).get(SplashViewModel::class.java)
        isLaunchPendingFlag = false
        OpenAppManager.setRetainActivity(true)
        OpenAppManager.setLoggingEnabled(true)

        val webView = findViewById<WebView>(ViewIds.webView)!!
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        val myHtmlString = "<html><head></head><body bgcolor=\"#f1f0f0\"><img src=\"file:///android_asset/svg/splash.svg\"></body></html>"
        webView.loadDataWithBaseURL(null, myHtmlString, "text/html", "utf-8", null)

        webView.setBackgroundColor(ContextCompat.getColor(this, R.color.backgroundColor))

        val isIntorDisplay = SessionManager.SessionPreferences.getBoolean("isIntorDisplay")
        if (!isIntorDisplay) {
            SessionManager.SessionPreferences.putBoolean("isIntorDisplay", false)
        }
        // A new id is made on every launch and saved through TokenManager, where Setting's token
        // request reads it back through getDeviceId.
        deviceId = UUID.randomUUID().toString()
        TokenManager.saveDeviceId(deviceId!!)
        Log.d(logTag + "deviceid", deviceId.toString())


        if (AppUtils.isNetworkAvailable(this)) {
            checkTokenAndProceed()


        } else {
            // Registered in onCreate, as the activity result API requires. Only RESULT_OK from
            // NoInternet goes on to the token check; other results leave the splash screen up.
            val onInternetResult = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val intent = result.data
                    checkTokenAndProceed()
                }
            }
            val intent = Intent(this, NoInternet::class.java)
            onInternetResult.launch(intent)
        }
    }

    /**
     * Chooses the next screen from stored flags. It is the intro slider until isIntorDisplay is
     * set. After that, a poster opens when the launching intent has categoryid; otherwise home
     * opens when isSkip or isLoggedIn is true, and login opens in all other cases.
     */
    fun navigateNext() {
        val intent: Intent
        val isIntorDisplay = SessionManager.SessionPreferences.getBoolean("isIntorDisplay")
        if (isIntorDisplay) {
            // The poster path starts SelectedPosterActivity with categoryid as userModleId, but it
            // neither clears the task nor finishes the splash.
            if (getIntent().hasExtra("categoryid")) {
                val categoryID=getIntent().getStringExtra("categoryid")
                val intent=Intent(this,SelectedPosterActivity::class.java)
                intent.putExtra("userModleId",categoryID)
                startActivity(intent)
            } else {
                if (SessionManager.SessionPreferences.getBoolean("isSkip")||SessionManager.SessionPreferences
                        .isLoggedIn
                ) {
                    intent = Intent(this, HomeActivity::class.java)
                    // NEW_TASK with CLEAR_TASK empties the current task, so pressing back on the
                    // next screen does not return to the splash.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    this.startActivity(intent)
                    activity?.finish()
                } else {
                    intent = Intent(this, UserLogin::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    this.startActivity(intent)
                    activity?.finish()
                }
            }
        } else {
            intent = Intent(this, IntroSliderHome::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this.startActivity(intent)
            activity?.finish()
            // Marked only after the intro has been started, so the next launch goes straight to
            // the other routes.
            SessionManager.SessionPreferences.putBoolean("isIntorDisplay", true)
        }
    }


}
