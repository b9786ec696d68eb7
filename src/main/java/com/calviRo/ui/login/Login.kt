/*
 * Runs the username and password sign-in. validateAndSubmit checks the fields, performLogin shows
 * a progress button and observes PasswordLoginViewModel.login, and handleLoginResponse parses the
 * JSON reply. A reply with code 900 makes handleTokenResponse fetch and store a fresh token for
 * the device id, then resubmit the same fields. A successful reply stores the user's details in
 * SessionPreferences and opens SelectLanguage in a cleared task, with a user extra chosen from the
 * reply code; a failure restores the continue button and shows a toast. When offline at start, the
 * screen launches NoInternet and sets the input filters only if that screen returns RESULT_OK.
 */
package com.calviRo.ui.login

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import session.SessionManager as AuthManager
import app.network.DeviceIdRequest
import app.network.LoginRequest
import app.util.AppUtils
import app.util.SessionManager
import app.viewmodel.PasswordLoginViewModel
import base.BaseActivity
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.calviRo.customView.ButtonBold
import com.calviRo.ui.UserLogin.UserLogin
import com.calviRo.ui.forgotPassword.ForgotPassword
import com.calviRo.ui.noInternet.NoInternet
import com.calviRo.ui.register.UserRegister
import com.calviRo.ui.selectLanguage.SelectLanguage
import com.calviro.R
import com.google.android.material.textfield.TextInputLayout
import androidx.activity.result.contract.ActivityResultContracts
import filter.CharacterInputFilter
import ids.ViewIds
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Login : BaseActivity(), View.OnClickListener {
    /**
     * Tracks whether the password is shown as plain text. The toggle click flips it, and it
     * selects both the transformation and the icon.
     */
    private var passwordVisible: Boolean = false
    lateinit var loginViewModle: PasswordLoginViewModel
    private var logTag: String = "UserRegister"


    /**
     * Has three outcomes. Code 900 asks for a new token, success 1 stores the user and leaves the
     * screen, and anything else, including a null response, restores the continue button and shows
     * a message. Missing success, user_business or app_user fields throw JSONException, which
     * performLogin routes to the null path.
     */
    private fun handleLoginResponse(response: String?) {
        Log.d(logTag + "response", "" + response)
        if (response != null) {
            val jsonObject = JSONObject(response)
            // has is checked first because getInt throws when code is absent. Replies without a
            // code go on to the success check.
            if (jsonObject.has("code") && jsonObject.getInt("code") == 900) {
                // The token observer is tied to this activity's lifecycle. Once a token is saved,
                // handleTokenResponse calls validateAndSubmit, which rereads the fields and sends
                // the login again.
                loginViewModle.generateToken(DeviceIdRequest(AuthManager.getDeviceId()))
                    .observe(
                        this,
                        { tokenResponse -> handleTokenResponse(tokenResponse) })
            } else {
                val icon =
                    BitmapFactory.decodeResource(this.resources, R.drawable.ic_done_white_48dp)

                if (jsonObject.getInt("success") == 1) {
                    (findCachedView<CircularProgressButton>(ViewIds.progressButton) as CircularProgressButton).doneLoadingAnimation(
                        ContextCompat.getColor(this, R.color.red),
                        icon
                    )
                    val jsonarray: JSONArray = jsonObject.getJSONArray("user_business")
                    val userObject = jsonObject.getJSONObject("app_user")
                    // Read as a string and converted with toIntOrNull below, so a non-numeric code
                    // lands in the else branch instead of throwing.
                    val code: String = jsonObject.getString("code")
                    userObject.getString("username")
                    val fullName: String = userObject.getString("user_fullname")
                    val email: String = userObject.getString("user_email")
                    val phoneNumber: String = userObject.getString("user_phone")
                    val id = userObject.getString("id")
                    // Stores the profile fields under fixed keys in SessionPreferences, and
                    // isLogin marks the session as signed in.
                    with(SessionManager.SessionPreferences) {
                        putString(
                            "user_name",
                            fullName
                        )
                        putString(
                            "user_email",
                            email
                        )
                        putString(
                            "user_phone",
                            phoneNumber
                        )
                        putString(
                            "id",
                            id
                        )
                        putBoolean(
                            "isLogin",
                            true
                        )
                    }
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT)
                        .show()
                    SessionManager.SessionPreferences.putBoolean(
                        "isLogin",
                        true
                    )
                    // For example, code "200" opens SelectLanguage with user=hasBusiness and saves
                    // the user_business array as JSON text under modleclass. Code "203" sends
                    // FirstTime, and any other value, such as "201", sends noBusienss.
                    when (code.toIntOrNull()) {
                        200 -> {
                            val intent =
                                Intent(this, SelectLanguage::class.java)
                            // NEW_TASK with CLEAR_TASK empties the current task, so pressing back
                            // in SelectLanguage does not return to this login screen.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.putExtra("user", "hasBusiness")
                            startActivity(intent)
                            finish()
                            SessionManager.SessionPreferences.putString(
                                "modleclass",
                                jsonarray.toString()
                            )

                        }

                        203 -> {
                            val intent =
                                Intent(this, SelectLanguage::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.putExtra("user", "FirstTime")
                            startActivity(intent)
                            finish()
                        }

                        else -> {
                            val intent =
                                Intent(this, SelectLanguage::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.putExtra("user", "noBusienss")
                            startActivity(intent)

                            finish()
                        }
                    }
                } else {
                    (findCachedView<CircularProgressButton>(ViewIds.progressButton) as CircularProgressButton).revertAnimation()
                    (findCachedView<CircularProgressButton>(ViewIds.progressButton) as CircularProgressButton).visibility =
                        View.GONE
                    (findCachedView<ButtonBold>(ViewIds.continueButton) as ButtonBold).visibility = View.VISIBLE
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            (findCachedView<CircularProgressButton>(ViewIds.progressButton) as CircularProgressButton).revertAnimation()
            (findCachedView<CircularProgressButton>(ViewIds.progressButton) as CircularProgressButton).visibility =
                View.GONE
            (findCachedView<ButtonBold>(ViewIds.continueButton) as ButtonBold).visibility = View.VISIBLE
            Toast.makeText(this, R.string.try_again, Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleTokenResponse(tokenResponse: String?) {
        Log.d(logTag + "response", "token response received")
        // With a null response or a missing or null token, the login is not resent: the continue
        // button comes back as for a failed login.
        if (tokenResponse != null) {

            val jsonObject = JSONObject(tokenResponse)
            if (jsonObject.has("token") && !jsonObject.isNull("token")) {
                val apiToken: String = jsonObject.getString("token")
                Log.d(
                    logTag,
                    "Token :: received"
                )
                // The token is stored in AuthManager and SessionPreferences before
                // validateAndSubmit runs, so the resent login starts only after both hold the new
                // token.
                AuthManager.saveToken(apiToken)

                with(SessionManager.SessionPreferences) {
                    putString(
                        "Token",
                        apiToken
                    )
                    putBoolean(
                        "isTokenGenerated",
                        true
                    )
                }

                validateAndSubmit()
                return
            }
        }
        handleLoginResponse(null)
    }

    /**
     * Both fields are capped at 16 characters, each alongside a CharacterInputFilter of the named
     * type. With the 6-character minimum in validateAndSubmit, accepted lengths run from 6 to 16
     * once these filters are set.
     */
    fun setupInputFilters() {
        (findCachedView<EditText>(ViewIds.userNameEdit) as EditText).filters =
            arrayOf<InputFilter>(
                CharacterInputFilter(CharacterInputFilter.FilterType.ONLY_NUMBER_DASH_DOT_ALPHA),
                InputFilter.LengthFilter(16)
            )
        (findCachedView<EditText>(ViewIds.passwordEdit) as EditText).filters =
            arrayOf<InputFilter>(
                CharacterInputFilter(CharacterInputFilter.FilterType.NOT_ALLOW_SXX),
                InputFilter.LengthFilter(16)
            )
    }

    val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * getOrPut keeps only non-null views, so a missing id is looked up again on each call. The as?
     * cast yields null when the found view is not a T.
     */
    private fun <T : View> findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) { findViewById<T>(id) } as? T
    }

    /**
     * After the default back handling, opens UserLogin with CLEAR_TOP, which removes any
     * activities above an existing UserLogin, and then finishes this screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, UserLogin::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.tv_register_login -> {
                val intent = Intent(this, UserRegister::class.java)
                startActivity(intent)
            }

            R.id.tv_forgot_password_login -> {
                val intent = Intent(this, ForgotPassword::class.java)
                startActivity(intent)
            }

            R.id.btn_continue_login -> {
                validateAndSubmit()
            }

            R.id.imgview_password_login -> {
                // save password text
                val passwordText = (findCachedView<EditText>(ViewIds.passwordEdit) as EditText).text.toString()

                // false means the field is masked now. The first tap shows the text with
                // HideReturnsTransformationMethod and the visibility-off icon, and the next tap
                // masks it again.
                if (!passwordVisible) {
                    // change icon
                    (findCachedView<EditText>(ViewIds.passwordEdit) as EditText).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    passwordVisible = true
                    (findCachedView<ImageView>(ViewIds.passwordToggleImage) as ImageView).setImageResource(R.drawable.ic_baseline_visibility_off_24)
                } else {
                    // change icon
                    (findCachedView<EditText>(ViewIds.passwordEdit) as EditText).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    passwordVisible = false
                    (findCachedView<ImageView>(ViewIds.passwordToggleImage) as ImageView).setImageResource(R.drawable.ic_baseline_visibility_24)
                }
                // set saved text data
                (findCachedView<EditText>(ViewIds.passwordEdit) as EditText).setText(passwordText)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fetched before setContentView. ViewModelProvider returns the same instance across
        // configuration changes of this activity.
        loginViewModle = ViewModelProvider(this)[PasswordLoginViewModel::class.java]
        setContentView(R.layout.activity_login)
        val appUtils = AppUtils
        appUtils.setStatusBarStyle(this, true)

        // Listeners are attached before the network check, so they are set on both paths. The
        // filters are set here when online, or by the NoInternet result path.
        (findCachedView<ButtonBold>(ViewIds.continueButton) as ButtonBold).setOnClickListener(this)
        (findCachedView<TextView>(ViewIds.forgotPasswordText) as TextView).setOnClickListener(this)
        (findCachedView<TextView>(ViewIds.registerText) as TextView).setOnClickListener(this)
        (findCachedView<ImageView>(ViewIds.passwordToggleImage) as ImageView).setOnClickListener(this)
        if (appUtils.isNetworkAvailable(this)) {
            // Initialize inputFilters
            setupInputFilters()

        } else {

            // Registered during onCreate because the Activity Result API requires registration
            // before the activity is started; registering later throws.
            val resultLauncher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult -> handleLoginActivityResult(result) }
            resultLauncher.launch(Intent(this, NoInternet::class.java))
        }

    }

    /**
     * Only RESULT_OK from NoInternet sets the filters. Any other result leaves both fields without
     * the length and character filters.
     */
    private fun handleLoginActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            setupInputFilters()

        }
    }


    /**
     * Hides the continue button and shows the spinning progress button before sending; the failure
     * paths in handleLoginResponse swap them back. Each call observes a new LiveData returned by
     * login.
     */
    fun performLogin(loginRequest: LoginRequest) {
        (findCachedView<CircularProgressButton>(ViewIds.progressButton) as CircularProgressButton).visibility =
            View.VISIBLE
        (findCachedView<ButtonBold>(ViewIds.continueButton) as ButtonBold).visibility = View.GONE
        (findCachedView<CircularProgressButton>(ViewIds.progressButton) as CircularProgressButton).startAnimation()
        loginViewModle.login(loginRequest)
            .observe(this) { response ->
                // A reply that is no JSON or lacks a field is handled as no reply.
                try {
                    handleLoginResponse(
                        response
                    )
                } catch (e: JSONException) {
                    handleLoginResponse(null)
                }
            }
    }

    /**
     * Sends the raw text of both fields, untrimmed, as the username and password.
     */
    fun submitLoginRequest() {
        performLogin(
            LoginRequest(
                (findCachedView<EditText>(ViewIds.userNameEdit) as EditText).text.toString(),
                (findCachedView<EditText>(ViewIds.passwordEdit) as EditText).text.toString(),
            )
        )
    }

    /**
     * Checks run in order, and only the first failure shows an error: empty username, empty
     * password, username under 6 characters, then password under 6. For example, "abc" with an
     * empty password shows only the password-required error, while "abcdef" and "secret" pass and
     * are submitted.
     */
    fun validateAndSubmit() {
        // Reset previous error messages
        (findCachedView<TextInputLayout>(ViewIds.userNameLayout) as TextInputLayout).isErrorEnabled = false
        (findCachedView<TextInputLayout>(ViewIds.passwordLayout) as TextInputLayout).isErrorEnabled = false

        // Get input texts
        val userName: Editable? = (findCachedView<EditText>(ViewIds.userNameEdit) as EditText).text
        val password: Editable? = (findCachedView<EditText>(ViewIds.passwordEdit) as EditText).text

        // Validation logic
        when {
            userName.isNullOrEmpty() -> {
                (findCachedView<TextInputLayout>(ViewIds.userNameLayout) as TextInputLayout).isErrorEnabled = true
                findCachedView<TextInputLayout>(ViewIds.userNameLayout)!!.setError(
                    resources.getString(R.string.username_required)
                )
            }

            password.isNullOrEmpty() -> {
                (findCachedView<TextInputLayout>(ViewIds.passwordLayout) as TextInputLayout).isErrorEnabled = true
                findCachedView<TextInputLayout>(ViewIds.passwordLayout)!!.setError(
                    resources.getString(R.string.password_required)
                )
            }

            userName.length < 6 -> {
                (findCachedView<TextInputLayout>(ViewIds.userNameLayout) as TextInputLayout).isErrorEnabled = true
                findCachedView<TextInputLayout>(ViewIds.userNameLayout)!!.setError(
                    resources.getString(R.string.username_must_be_more_then_six_char)
                )
            }

            password.length < 6  -> {
                (findCachedView<TextInputLayout>(ViewIds.passwordLayout) as TextInputLayout).isErrorEnabled = true
                findCachedView<TextInputLayout>(ViewIds.passwordLayout)!!.setError(
                    resources.getString(R.string.confirm_password_must_be_more_then_six_char)
                )
            }

            else -> {

                submitLoginRequest()
            }
        }
    }


}
