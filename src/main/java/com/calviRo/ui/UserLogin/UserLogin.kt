/*
 * Runs the sign-in hub where a user picks Google, Facebook, email login, registration or skipping,
 * and turns a social sign-in into an app session. setupSocialLogin creates the Google client and
 * the Facebook callback manager and wires the clicks, so it must run before any sign-in can start;
 * onCreate calls it when online, otherwise onActivityResult calls it once the no-internet screen
 * returns RESULT_OK. Google results come through onActivityResult and handleGoogleSignInResult,
 * Facebook results through the LoginManager callback and a Graph profile request, and both build a
 * SocialLoginObject for loginWithSocial. handleLoginResponse stores the returned user in
 * SessionPreferences and opens SelectLanguage with a "user" extra chosen by the reply code, while
 * code 900 first fetches a token and then restarts the same provider's sign-in.
 */
package com.calviRo.ui.UserLogin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import com.calviRo.modle.SocialLoginObject
import com.calviRo.ui.login.Login
import com.calviRo.ui.noInternet.NoInternet
import com.calviRo.ui.register.UserRegister
import com.calviRo.ui.selectLanguage.SelectLanguage
import com.calviro.R
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import session.SessionManager as AppData
import kotlinx.android.synthetic.main.activity_login_register_with_google_fb.*
import app.network.DeviceIdRequest
import org.json.JSONException
import org.json.JSONObject
import app.util.AppUtils
import app.util.SessionManager
import viewmodel.LoginViewModel
import java.security.MessageDigest

class UserLogin : BaseActivity(), GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    /**
     * Built in setupSocialLogin and used for both Google sign-in intents, the one from the click
     * and the one restarted after a token arrives.
     */
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Created in setupSocialLogin and shared by both Facebook callbacks and by the one
     * re-registered in handleTokenResponse; onActivityResult feeds results into it.
     */
    private var callbackManager: CallbackManager? = null
    private var accessToken: AccessToken? = null
    private var viewModel: LoginViewModel? = null
    /**
     * Request codes that let onActivityResult tell a Google sign-in result (1) from the
     * no-internet screen's result (2).
     */
    private var googleSignInRequestCode = 1
    private val noInternetRequestCode = 2
    var logTag = " UserLogin"
        private set
    /**
     * Facebook auth type that asks again for permissions the user declined before; applied to the
     * Facebook button both at setup and on the token retry.
     */
    private val authType = "rerequest"

    /**
     * Connection failures reported by the auto-managed Google client are ignored here.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    /**
     * The view model is fetched before any network check, because both sign-in paths and the token
     * request go through it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        setContentView(R.layout.activity_login_register_with_google_fb)
        AppUtils.setStatusBarStyle(this, true)
        if (AppUtils.isNetworkAvailable(this)) {
            // "skip_btn" is set once the user has skipped, so later visits hide the skip button;
            // INVISIBLE keeps its space in the layout.
            if (SessionManager.SessionPreferences.getBoolean("skip_btn"))
                btn_skip_login_register.visibility = View.INVISIBLE
            else
                btn_skip_login_register.visibility = View.VISIBLE
            setupSocialLogin()
        } else {
            val noInternet = Intent(this, NoInternet::class.java)
            // Setup is deferred: onActivityResult runs it when this screen returns RESULT_OK.
            startActivityForResult(noInternet, noInternetRequestCode)
        }
    }

    /**
     * Creates the sign-in clients, wires the click listeners and registers the Facebook callbacks.
     * Two callers: onCreate when online, or onActivityResult after the no-internet screen reports
     * success.
     */
    fun setupSocialLogin() {
        // Both flags are set to true each time the hub is set up, whether or not the user signs
        // in.
        SessionManager.SessionPreferences.putBoolean("warningDisplay",true)
        SessionManager.SessionPreferences.putBoolean("isIntorDisplay",true)
        callbackManager = CallbackManager.Factory.create()
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()

        // enableAutoManage ties connect and disconnect to this activity's lifecycle and sends
        // connection failures to onConnectionFailed.
        googleApiClient = GoogleApiClient.Builder(this)
            .enableAutoManage(this, this)
            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
            .build()

        // Logs the signing key hash that Facebook login needs registered for the app.
        logKeyHash(this)

        btn_skip_login_register.setOnClickListener(this)
        cl_login_google.setOnClickListener(this)
        tv_login_user_login.setOnClickListener(this)
        tv_register_user_login.setOnClickListener(this)

        // Code For Facebook
        btn_facebook_login_register.apply {
            // The email permission feeds requestFacebookProfile, which falls back to an empty
            // email if Graph still omits it.
            setPermissions(listOf("public_profile", "email"))
            authType = this@UserLogin.authType
        }.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            // This handler only sets the activity result; the profile fetch that leads to an app
            // login is in the LoginManager callback registered below on the same manager.
            override fun onSuccess(loginResult: LoginResult) {
                Log.i("fbtest", loginResult.toString())
                setResult(Activity.RESULT_OK)
            }

            // A cancelled Facebook login closes the whole hub, not just the dialog.
            override fun onCancel() {
                Log.i("fbtest", "cancle")
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

            // Errors are only logged; the user gets no message from this handler.
            override fun onError(e: FacebookException) {
                Log.i("fbtest", e.toString())
                Log.i(logTag, e.toString())
            }
        })

        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult?) {
                Log.i("fbtesta", loginResult.toString())
                Log.i("testmainfb", AccessToken.getCurrentAccessToken().getUserId().toString())
                // The result is asserted non-null; a null result throws here instead of starting
                // the profile request.
                requestFacebookProfile(loginResult!!)
            }

            // Cancels are ignored in this callback; the button callback above handles them.
            override fun onCancel() {

            }

            override fun onError(exception: FacebookException) {
                Log.i("error during Login ", exception.toString())
            }
        })

        Log.i("accessToken", (accessToken!=null).toString())

        // The handlers in LoginCallback are empty, so the status found here does not change this
        // screen.
        LoginManager.getInstance().retrieveLoginStatus(this, LoginCallback())
    }

    override fun onClick(v: View?) {
        // A null view throws here; each branch matches one listener wired in setupSocialLogin.
        when (v!!.id) {
            // Skip: opens SelectLanguage as "hasBusiness"; the two flags are still written after
            // finish(), and "skip_btn" hides this button on later visits.
            R.id.btn_skip_login_register -> {
                val dashBoard = Intent(this, SelectLanguage::class.java)
                dashBoard.putExtra("user","hasBusiness")
                dashBoard.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(dashBoard)
                finish()
                SessionManager.SessionPreferences.putBoolean("isSkip",true)
                SessionManager.SessionPreferences.putBoolean("skip_btn", true)
            }
            // Swaps the Google button's content for a progress animation; onActivityResult ends it
            // only when a Google result with data comes back.
            R.id.cl_login_google -> {
                cl_login_google_content.visibility = View.INVISIBLE
                btn_progress_login_register_with_google.visibility = View.VISIBLE
                btn_progress_login_register_with_google.startAnimation()
                val googleIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
                startActivityForResult(googleIntent, googleSignInRequestCode)
            }
            // NEW_TASK with CLEAR_TASK empties the back stack, so the login screen becomes the
            // only activity; register below does the same.
            R.id.tv_login_user_login -> {
                val loginIntent = Intent(this, Login::class.java)
                loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(loginIntent)
                finish()
            }
            R.id.tv_register_user_login -> {
                val signUpIntent = Intent(this, UserRegister::class.java)
                signUpIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                signUpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(signUpIntent)
                finish()
            }
        }
    }

    /**
     * Hashes each signing certificate with SHA, encodes it as Base64 with default flags and logs
     * it under "AppLog". Any failure, including a missing package or a null signature array, is
     * caught and logged rather than thrown.
     */
    @SuppressLint("PackageManagerGetSignatures")
    fun logKeyHash(context: Context) {
        try {
            val info = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )

            for (signature in info.signatures!!) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.i("AppLog", "key:" + String(Base64.encode(md.digest(), 0)) + "=")
            }
        } catch (e: Exception) {
            Log.e("AppLog", "error:", e)
        }
    }

    /**
     * The result is asserted non-null. On success the account fields are read and sent to the app
     * server as a Google login; any other outcome only shows a toast.
     */
    private fun handleGoogleSignInResult(result: GoogleSignInResult?) {
        if (result!!.isSuccess()) {
            Log.e("googleLogin", result.toString())
            val account = result.getSignInAccount()
            val googleauthname: String?
            val givename: String?
            val familyname: String?
            val googleauthemail: String?
            val id: String?
            var photo: Uri?
            var photouri = ""

            // The display name is only logged; the server receives the given and family names.
            googleauthname = account.getDisplayName()
            // An account may lack either name; it is sent empty then.
            givename = account.getGivenName() ?: ""
            familyname = account.getFamilyName() ?: ""
            googleauthemail = account.getEmail()
            id = account.getId()
            if (account.getPhotoUrl() != null) {
                photo = account.getPhotoUrl()
            } else {
                photo = null
            }
            Log.i("logingoogle", "name " + googleauthname)
            Log.i("logingoogle", "givename " + givename)
            Log.i("logingoogle", "family name " + familyname)
            Log.i("logingoogle", "email " + googleauthemail)
            Log.i("logingoogle", "id " + id)
            Log.i("logingoogle", "photo " + photo)

            // A missing photo is sent as a single space, the same placeholder the Facebook path
            // uses.
            if (photo != null) {
                photouri = photo.toString()
            } else {
                photouri = " "
            }
            // Id and email are asserted non-null, so an account lacking either throws here; true
            // marks the login as Google so a token retry reopens Google sign-in.
            loginWithSocial(
                SocialLoginObject(
                    id!!,
                    givename!!,
                    familyname!!,
                    googleauthemail!!,
                    photouri,
                    "google"
                ), true
            )
            // The user name is saved whatever the server later answers.
            AppData.setUserName(givename)
        } else {
            Toast.makeText(
                applicationContext,
                R.string.something_went_wrong_please_try_again,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Asks Graph for the signed-in user's id, email and names and sends them as a Facebook login.
     * The reply is handled in the lambda after the request completes; a JSONException there is
     * logged and no login is sent.
     */
    private fun requestFacebookProfile(loginResult: LoginResult) {
        var email = ""
        var photoUri = ""


        val request = GraphRequest.newMeRequest(
            loginResult.getAccessToken()
        ) { jsonObject, graphResponse ->
            try {
                Log.i(
                    "Response fb",
                    graphResponse.toString()
                )
                Log.i(
                    "Response json",
                    graphResponse.jsonObject.toString()
                )

                // Email is optional and becomes ""; first_name, last_name and id below are read
                // with getString, so a reply lacking any of them throws and ends in the catch.
                email = if (graphResponse.jsonObject.has("email")) graphResponse.jsonObject
                    .getString("email")
                else ""

                val first_name = graphResponse.jsonObject
                    .getString("first_name")
                val last_name = graphResponse.jsonObject
                    .getString("last_name")

                val id = graphResponse.jsonObject.getString("id")


                // The photo is a 200 by 200 picture URI from the current Profile, or a single
                // space when there is none.
                photoUri =
                    if (Profile.getCurrentProfile() != null) Profile.getCurrentProfile()
                        .getProfilePictureUri(200, 200).toString() else " "

                val name = first_name + last_name

                Log.i(
                    "LoginEmail", email
                )
                Log.i(
                    "LoginFirstName", first_name
                )

                Log.i(
                    "LoginLastName", last_name
                )

                Log.i("Loginid", id)
                Log.i(
                    "LoginprofilePic", photoUri
                )

                // false marks the login as Facebook, so a token retry restarts the Facebook button
                // instead of Google.
                loginWithSocial(
                    SocialLoginObject(
                        id.toString(),
                        first_name.toString(),
                        last_name.toString(),
                        email,
                        photoUri,
                        "facebook"
                    ), false
                )

            } catch (e: JSONException) {
                e.printStackTrace()
                Log.i("testmianfb",e.toString())
            }
        }
        // The fields parameter limits the Graph reply to the four values read above; executeAsync
        // returns at once and the lambda runs later.
        val parameters = Bundle()
        parameters.putString("fields", "id,email,first_name,last_name")
        request.setParameters(parameters)
        request.executeAsync()
    }

    /**
     * Observes the view model's reply with this activity as lifecycle owner. A JSONException while
     * handling it is turned into a call with null, which shows the failure toast.
     */
    fun loginWithSocial(
        socialLoginObject: SocialLoginObject,
        isGoogleLogin: Boolean
    ) {
        viewModel!!.socialLogin(socialLoginObject)
            .observe(this, { response ->
                // A reply that is no JSON or lacks the user is handled as no reply.
                try {
                    handleLoginResponse(isGoogleLogin, response)
                } catch (e: JSONException) {
                    handleLoginResponse(isGoogleLogin, null)
                }
            })
    }

    /**
     * null shows a toast. Code 900 means a token is needed: one is requested with the device id
     * and handleTokenResponse takes over. Any other reply must hold app_user; its fields are saved
     * to the session and the code picks the "user" extra for SelectLanguage.
     */
    private fun handleLoginResponse(
        isGoogleLogin: Boolean,
        response: String?
    ) {
        Log.d(
            logTag + "response",
            "" + response
        )
        if (response != null) {
            val jsonObject = JSONObject(response)
            // The code must be present and numeric for this check; a non-numeric code makes getInt
            // throw, which loginWithSocial turns into the toast.
            if (jsonObject.has("code") && jsonObject.getInt("code") == 900) {
                val deviceIdRequest = DeviceIdRequest(AppData.getDeviceId())

                viewModel!!.generateToken(deviceIdRequest)
                    .observe(this, { tokenResponse ->
                        handleTokenResponse(isGoogleLogin, tokenResponse)
                    })
            } else {
                // The message value is discarded, but getString still throws when it is absent, so
                // such a reply ends in the failure toast.
                jsonObject.getString("message")
                // Read as text and converted with toIntOrNull below, so "200" gives 200 and a
                // non-numeric code falls to the else branch.
                val code = jsonObject.getString("code")

                var oauth_uid: String? = ""
                var oauth_provider: String? = ""
                var user_fullname: String? = ""
                var user_id: String? = ""
                var user_email: String? = ""
                var user_phone: String? = ""


                // app_user and every field read with getString are required; a missing one throws
                // before anything is saved. user_phone alone is optional and becomes null.
                val appuserObject = jsonObject.getJSONObject("app_user")
                user_fullname = appuserObject.getString("user_fullname")
                user_id = appuserObject.getString("id")
                oauth_uid = appuserObject.getString("oauth_uid")
                user_email = appuserObject.getString("user_email")

                user_phone = if (appuserObject.has("user_phone")) appuserObject.getString("user_phone") else null
                val is_verified = appuserObject.getString("is_verified")
                val status = appuserObject.getString("status")
                val created_at = appuserObject.getString("created_at")
                val updated_at = appuserObject.getString("updated_at")
                oauth_provider = appuserObject.getString("oauth_provider")

                // The session is written before the code is checked, so every reply that reaches
                // here marks the user as logged in; a null phone is stored as the text "null".
                SessionManager.SessionPreferences.putString("id", user_id!!.toString())
                SessionManager.SessionPreferences.putString("user_name", user_fullname!!.toString())
                SessionManager.SessionPreferences.putString("user_email", user_email!!.toString())
                SessionManager.SessionPreferences.putString("user_phone", user_phone.toString())
                SessionManager.SessionPreferences.putBoolean("isLogin", true)
                SessionManager.SessionPreferences.putString("oauthProvider",oauth_provider.toString())

                // 200 opens SelectLanguage as "hasBusiness", 203 as "FirstTime", and every other
                // code, including a non-numeric one, as "noBusienss".
                when (code.toIntOrNull()) {
                    200 -> {
                        val dashBoard = Intent(this, SelectLanguage::class.java)
                        dashBoard.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        dashBoard.putExtra("user","hasBusiness")
                        startActivity(dashBoard)
                        finish()

                        // user_business is read after the next screen is started; if absent,
                        // getJSONArray throws and loginWithSocial shows the toast although
                        // navigation has already begun.
                        val jsonString = jsonObject.getJSONArray("user_business").toString()
                        SessionManager.SessionPreferences.putString("modleclass",jsonString)
                    }

                    203 -> {
                        val intent = Intent(this, SelectLanguage::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.putExtra("user","FirstTime")
                        startActivity(intent)
                        finish()
                    }

                    else -> {
                        val intent = Intent(this, SelectLanguage::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.putExtra("user","noBusienss")
                        startActivity(intent)
                        finish()
                    }
                }
            }

        } else {
            Toast.makeText(
                this,
                R.string.something_went_wrong_please_try_again,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Stores a received token in AppData and in SessionPreferences, then restarts the sign-in for
     * the same provider so the social login is sent again, now with a token.
     */
    private fun handleTokenResponse(
        isGoogleLogin: Boolean,
        response: String?
    ) {
        Log.d(
            logTag + "response",
            "" + response
        )
        if (response != null) {
            val jsonObject = JSONObject(response)
            // A JSON null is rejected too; getString would return it as the text "null".
            if (jsonObject.has("token") && !jsonObject.isNull("token")) {

                val token = jsonObject.getString("token")

                Log.d(logTag, "Token received")
                AppData.setToken(token)
                SessionManager.SessionPreferences.putString("Token", token)
                SessionManager.SessionPreferences.putBoolean("isTokenGenerated", true)

                if (isGoogleLogin) {
                    val googleIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
                    startActivityForResult(googleIntent, googleSignInRequestCode)

                } else {
                    // The button callback is registered again, this time fetching the profile on
                    // success, before the login is started.
                    btn_facebook_login_register.apply {
                        setPermissions(listOf("public_profile", "email"))
                        authType = this@UserLogin.authType
                    }.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                        override fun onSuccess(loginResult: LoginResult) {
                            Log.i("fbtest", loginResult.toString())
                            setResult(Activity.RESULT_OK)
                            requestFacebookProfile(loginResult)
                        }

                        override fun onCancel() {
                            Log.i("fbtest", "cancle")
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                        }

                        override fun onError(e: FacebookException) {
                            Log.i("fbtest", e.toString())
                            Log.i(logTag, e.toString())
                        }
                    })
                    // Starts the Facebook login as if the user had tapped the button.
                    btn_facebook_login_register.performClick()
                }
                // Returning here keeps the failure path below from running after a good token.
                return
            }
        }
        // No usable token: the sign-in is not sent again, so the failure message shows
        handleLoginResponse(isGoogleLogin, null)
    }

    /**
     * The no-internet result is handled first. Every other result needs RESULT_OK and data; then
     * Facebook results go to the callback manager, and the Google request code ends the progress
     * animation and reads the sign-in result.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        activityData: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, activityData)
        Log.d(
            logTag + "activityData",
            "" + activityData + "result" + resultCode
        )
        if (requestCode == noInternetRequestCode) {
            // Back online: set up the hub as onCreate does when online.
            if (resultCode == Activity.RESULT_OK) {
                if (SessionManager.SessionPreferences.getBoolean("skip_btn"))
                    btn_skip_login_register.visibility = View.INVISIBLE
                else
                    btn_skip_login_register.visibility = View.VISIBLE
                setupSocialLogin()
            }
            return
        }

        // Cancelled or empty results only show a toast and are not passed to the callback manager,
        // so no Facebook callback sees them.
        if (activityData == null || resultCode != Activity.RESULT_OK) {
            Toast.makeText(applicationContext, R.string.try_again, Toast.LENGTH_LONG).show()
        } else {
            // Passed for every successful result; the Facebook manager ignores request codes it
            // has no callback for, such as the Google one.
            callbackManager?.onActivityResult(requestCode, resultCode, activityData)
            if (requestCode == googleSignInRequestCode) {

                // The check-mark bitmap is shown by the progress button when its loading animation
                // finishes.
                val originalBitmap = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_done_white_48dp
                )

                btn_progress_login_register_with_google.doneLoadingAnimation(
                    ContextCompat.getColor(this, R.color.red),
                    originalBitmap
                )

                // Parses the Google result from the returned intent; success or failure is decided
                // in handleGoogleSignInResult.
                val googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(activityData)
                handleGoogleSignInResult(googleSignInResult)
            }
        }
    }
}
