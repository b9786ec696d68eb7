/*
 * Registers a new user: validates name, username, email, phone and password, sends them as a
 * RegisterRequest through RegisterViewModel and, on success, stores the returned user and a login
 * flag in Prefs before opening BusinessInfoEnter and finishing. onCreate wires the continue button
 * and the password toggle at once, while the input filters wait for a connection or for NoInternet
 * to return RESULT_OK. A tap on continue runs validateForm, then submitRegistrationForm and
 * submitRegistration, whose reply goes to handleRegisterResponse. A code 900 reply leads through
 * generateToken to handleTokenResponse, which stores the token and runs validateForm again. Back
 * leads to UserLogin.
 */
package com.calviRo.ui.register

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import session.SessionManager
import base.BaseActivity
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.calviRo.customView.ButtonBold
import com.calviRo.ui.UserLogin.UserLogin
import com.calviRo.ui.businessInfoEnter.BusinessInfoEnter
import com.calviRo.ui.noInternet.NoInternet
import com.calviro.R
import com.google.android.material.textfield.TextInputLayout
import filter.CharacterInputFilter
import ids.ViewIds
import app.network.DeviceIdRequest
import app.network.RegisterRequest
import org.json.JSONException
import org.json.JSONObject
import registration.RegisterViewModel
import app.util.AppUtils
import app.util.SessionManager.SessionPreferences as Prefs

class UserRegister : BaseActivity(), View.OnClickListener {

    private lateinit var viewModel: RegisterViewModel
    /**
     * Starts false, so the first tap on the toggle reveals the password; onClick flips it on every
     * tap.
     */
    private var passwordVisible: Boolean = false
    private val logTag: String = "UserRegister"
    private val viewCache = mutableMapOf<Int, View>()

    // Looks a view up once and keeps it for later calls
    private fun <T : View> findCachedView(id: Int): T? {
        val view = viewCache[id] ?: findViewById<T>(id)?.also { viewCache[id] = it }
        return view as T?
    }

    /**
     * After the base handling, UserLogin is started with FLAG_ACTIVITY_CLEAR_TOP, which removes
     * any activities above an existing UserLogin in the task, and this screen is finished.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val loginIntent = Intent(this, UserLogin::class.java)
        loginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(loginIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[RegisterViewModel::class.java]
        setContentView(R.layout.activity_user_register)
        // Listeners are set before the network check, so the form can be validated and sent even
        // while the input filters are not in place.
        findCachedView<ButtonBold>(ViewIds.registerContinueButton)!!.setOnClickListener(this)
        findCachedView<ImageView>(ViewIds.registerPasswordToggleImage)!!.setOnClickListener(this)

        // Input filters are applied when a connection is available during onCreate, or when
        // NoInternet returns RESULT_OK.
        if (AppUtils.isNetworkAvailable(this)) {
            setupInputFilters()
        } else {
            // Registered during onCreate because registering after the activity is STARTED throws
            // IllegalStateException.
            val startForResult = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    setupInputFilters()
                }
            }
            // Any result other than RESULT_OK leaves the username and password without filters.
            startForResult.launch(Intent(this, NoInternet::class.java))
        }
    }

    /**
     * Assigning filters replaces the whole array, so filters from the layout are dropped. With
     * LengthFilter(16) here and the length checks in validateForm, a username or password ends up
     * 6 to 16 characters long; typing past 16 is cut off.
     */
    fun setupInputFilters() {
        findCachedView<EditText>(ViewIds.registerUsernameInput)!!.filters = arrayOf(
            CharacterInputFilter(CharacterInputFilter.FilterType.ONLY_NUMBER_DASH_DOT_ALPHA),
            InputFilter.LengthFilter(16)
        )

        findCachedView<EditText>(ViewIds.registerPasswordInput)!!.filters = arrayOf(
            CharacterInputFilter(CharacterInputFilter.FilterType.NOT_ALLOW_SXX),
            InputFilter.LengthFilter(16)
        )
    }

    /**
     * Continue is hidden while the request runs; the observer is tied to this activity's lifecycle
     * and a new one is added per call.
     */
    fun submitRegistration(params: RegisterRequest) {
        findCachedView<CircularProgressButton>(ViewIds.registerProgressButton)!!.visibility = View.VISIBLE
        findCachedView<ButtonBold>(ViewIds.registerContinueButton)!!.visibility = View.GONE
        findCachedView<CircularProgressButton>(ViewIds.registerProgressButton)!!.startAnimation()

        viewModel.register(params)
            .observe(this) { response ->
                // A reply that is no JSON or lacks a field is handled as no reply.
                try {
                    // Only this call is wrapped; the token reply is handled in a separate observer
                    // outside this catch. Example: {"success":1} without "app_user" throws in
                    // getJSONObject, lands in handleRegisterResponse(null) and shows the try-again
                    // toast.
                    handleRegisterResponse(response)
                } catch (e: JSONException) {
                    handleRegisterResponse(null)
                }
            }
    }

    private fun handleRegisterResponse(response: String?) {
        Log.d(logTag + "response", "" + response)
        if (response != null) {
            val jsonObject = JSONObject(response)

            // The has check guards getInt, so a reply without "code" goes on to the success check.
            if (jsonObject.has("code") && jsonObject.getInt("code") == 900) {
                val tokenRequest = DeviceIdRequest(SessionManager.getDeviceId())
                viewModel.generateToken(tokenRequest)
                    .observe(this) { tokenResponse ->
                        handleTokenResponse(tokenResponse)
                    }
            } else {
                val icon = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_done_white_48dp
                )
                // Unlike optInt, getInt throws when "success" is missing, so a reply such as
                // {"message":"x"} ends in the catch of submitRegistration. Example:
                // {"success":0,"message":"Taken"} restores the button and shows "Taken".
                if (jsonObject.getInt("success") == 1) {
                    // ContextCompat.getColor turns the color resource id into a color value before
                    // it reaches the animation.
                    findCachedView<CircularProgressButton>(ViewIds.registerProgressButton)!!.doneLoadingAnimation(ContextCompat.getColor(this, R.color.red), icon)
                    // doneLoadingAnimation has already run, so if "app_user" or one of its keys is
                    // missing, the catch in submitRegistration reverts the button to the try-again
                    // state.
                    val appUserJson = jsonObject.getJSONObject("app_user")

                    // Each getString throws JSONException when its key is missing; all five keys
                    // must be present before anything is stored.
                    val userUserName = appUserJson.getString("username")
                    val userName = appUserJson.getString("user_fullname")
                    val userEmail = appUserJson.getString("user_email")
                    val userPhone = appUserJson.getString("user_phone")
                    val userId = appUserJson.getString("id")

                    // Prefs is SessionPreferences under an import alias; isLogin is set in the
                    // same block as the user data.
                    Prefs.apply {
                        putString("user_name", userName)
                        putString("user_email", userEmail)
                        putString("user_phone", userPhone)
                        putString("id", userId)
                        putBoolean("isLogin", true)
                    }

                    // CLEAR_TOP with finish() removes this screen, so back from BusinessInfoEnter
                    // does not return to the registration form.
                    val intent = Intent(this, BusinessInfoEnter::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                } else {
                    findCachedView<CircularProgressButton>(ViewIds.registerProgressButton)!!.revertAnimation()
                    findCachedView<CircularProgressButton>(ViewIds.registerProgressButton)!!.visibility = View.GONE
                    findCachedView<ButtonBold>(ViewIds.registerContinueButton)!!.visibility = View.VISIBLE
                    // getString("message") throws when the key is missing, which the catch in
                    // submitRegistration handles as no reply.
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            findCachedView<CircularProgressButton>(ViewIds.registerProgressButton)!!.revertAnimation()
            findCachedView<CircularProgressButton>(ViewIds.registerProgressButton)!!.visibility = View.GONE
            findCachedView<ButtonBold>(ViewIds.registerContinueButton)!!.visibility = View.VISIBLE
            Toast.makeText(this, R.string.try_again, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same token handling as the register flow: only a present, non-null "token" is stored, after
     * which the form is validated and sent again. Without one, the continue button comes back as
     * for a null response.
     */
    private fun handleTokenResponse(response: String?) {
        // Only whether a reply arrived is logged, never the token itself.
        Log.d(logTag + "response", if (response == null) "null" else "received")
        if (response != null) {
            val jsonObject = JSONObject(response)
            if (jsonObject.has("token") && !jsonObject.isNull("token")) {
                // The token goes to SessionManager.saveToken and to the "Token" key in Prefs, with
                // isTokenGenerated set true.
                val token = jsonObject.getString("token")
                Log.d(logTag, "Token received")
                SessionManager.saveToken(token)

                Prefs.apply {
                    putString("Token", token)
                    putBoolean("isTokenGenerated", true)
                }
                // Validate and submit the form again with the new token
                validateForm()
                // The return skips the fallback below, which is reached only for a null reply or a
                // missing or null token.
                return
            }
        }
        // handleRegisterResponse(null) restores the continue button and shows the try-again toast.
        handleRegisterResponse(null)
    }

    /**
     * matches() needs the whole text to fit, so a trailing space fails; a null target makes
     * Pattern.matcher throw NullPointerException.
     */
    fun isValidEmail(target: CharSequence?): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    /**
     * Arguments are positional: name, username, email, phone, password, matching the
     * RegisterRequest constructor order.
     */
    fun submitRegistrationForm() {
        val params = RegisterRequest(
            findCachedView<EditText>(ViewIds.registerNameInput)!!.text.toString(),
            findCachedView<EditText>(ViewIds.registerUsernameInput)!!.text.toString(),
            findCachedView<EditText>(ViewIds.registerEmailInput)!!.text.toString(),
            findCachedView<EditText>(ViewIds.registerPhoneInput)!!.text.toString(),
            findCachedView<EditText>(ViewIds.registerPasswordInput)!!.text.toString()
        )
        submitRegistration(params = params)
    }

    /**
     * An empty phone field fails here, as does any text with letters.
     */
    fun isValidPhone(phone: String): Boolean {
        return Patterns.PHONE.matcher(phone).matches()
    }

    /**
     * All five errors are cleared first, then fields are checked in order and only the first
     * failure is shown.
     */
    fun validateForm() {
        findCachedView<TextInputLayout>(ViewIds.registerNameLayout)!!.isErrorEnabled = false
        findCachedView<TextInputLayout>(ViewIds.registerUsernameLayout)!!.isErrorEnabled = false
        findCachedView<TextInputLayout>(ViewIds.registerEmailLayout)!!.isErrorEnabled = false
        findCachedView<TextInputLayout>(ViewIds.registerPhoneLayout)!!.isErrorEnabled = false
        findCachedView<TextInputLayout>(ViewIds.registerPasswordLayout)!!.isErrorEnabled = false

        val name = findCachedView<EditText>(ViewIds.registerNameInput)!!.text
        val username = findCachedView<EditText>(ViewIds.registerUsernameInput)!!.text
        val email = findCachedView<EditText>(ViewIds.registerEmailInput)!!.text
        val mobile = findCachedView<EditText>(ViewIds.registerPhoneInput)!!.text
        val password = findCachedView<EditText>(ViewIds.registerPasswordInput)!!.text


        when {
            // isNullOrEmpty rejects only an empty name; a name of spaces passes.
            name.isNullOrEmpty() -> {
                findCachedView<TextInputLayout>(ViewIds.registerNameLayout)!!.isErrorEnabled = true
                findCachedView<TextInputLayout>(ViewIds.registerNameLayout)!!.error = resources.getString(R.string.name_required)
            }
            username.isNullOrEmpty() -> {
                findCachedView<TextInputLayout>(ViewIds.registerUsernameLayout)!!.isErrorEnabled = true
                findCachedView<TextInputLayout>(ViewIds.registerUsernameLayout)!!.error = resources.getString(R.string.username_required)
            }
            // Example: "abcde" has 5 characters and fails here, "abcdef" has 6 and goes on to the
            // email check.
            username.length < 6 -> {
                findCachedView<TextInputLayout>(ViewIds.registerUsernameLayout)!!.isErrorEnabled = true
                findCachedView<TextInputLayout>(ViewIds.registerUsernameLayout)!!.error = resources.getString(R.string.username_must_be_more_then_six_char)
            }
            !isValidEmail(email) -> {
                findCachedView<TextInputLayout>(ViewIds.registerEmailLayout)!!.isErrorEnabled = true
                findCachedView<TextInputLayout>(ViewIds.registerEmailLayout)!!.error = resources.getString(R.string.email_required)
            }
            !isValidPhone(mobile.toString()) -> {
                findCachedView<TextInputLayout>(ViewIds.registerPhoneLayout)!!.isErrorEnabled = true
                findCachedView<TextInputLayout>(ViewIds.registerPhoneLayout)!!.error = resources.getString(R.string.phone_number_required)
            }
            // Same rule as the username: empty fails first, then fewer than 6 characters, so
            // "12345" fails and "123456" is sent.
            password.isNullOrEmpty() -> {
                findCachedView<TextInputLayout>(ViewIds.registerPasswordLayout)!!.isErrorEnabled = true
                findCachedView<TextInputLayout>(ViewIds.registerPasswordLayout)!!.error = resources.getString(R.string.password_required)
            }
            password.length < 6 -> {
                findCachedView<TextInputLayout>(ViewIds.registerPasswordLayout)!!.isErrorEnabled = true
                findCachedView<TextInputLayout>(ViewIds.registerPasswordLayout)!!.error = resources.getString(R.string.new_password_must_be_more_then_six_char)
            }
            else -> submitRegistrationForm()
        }
    }

    /**
     * view!! throws if onClick gets null; an id that matches no branch is ignored.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.btn_continue_user_register -> validateForm()

            R.id.imgview_password_register -> {
                // The text is captured before the transformation method is swapped and written
                // back afterwards with setText.
                val passwordText = findCachedView<EditText>(ViewIds.registerPasswordInput)!!.text.toString()
                if (!passwordVisible) {
                    // Reveal the password
                    passwordVisible = true
                    // HideReturnsTransformationMethod shows the characters as typed, and the icon
                    // switches to the visibility-off image while the password is shown.
                    findCachedView<EditText>(ViewIds.registerPasswordInput)!!.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    findCachedView<ImageView>(ViewIds.registerPasswordToggleImage)!!.setImageResource(R.drawable.ic_baseline_visibility_off_24)
                } else {
                    // Mask the password
                    passwordVisible = false
                    findCachedView<EditText>(ViewIds.registerPasswordInput)!!.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    // PasswordTransformationMethod masks each character again, and the icon
                    // returns to the visibility image.
                    findCachedView<ImageView>(ViewIds.registerPasswordToggleImage)!!.setImageResource(R.drawable.ic_baseline_visibility_24)
                }
                findCachedView<EditText>(ViewIds.registerPasswordInput)!!.setText(passwordText)
            }
        }
    }

}
