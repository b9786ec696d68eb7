/*
 * Lets the user change their password with three password fields, each with a show/hide toggle.
 * The fields are checked locally and then sent with the stored user id. A CharacterInputFilter and
 * a 16-character limit are installed at start when online, or after the NoInternet screen returns
 * RESULT_OK. Submitting swaps the continue button for an animated progress button. The server
 * reply then opens HomeActivity, restores the button with a message, or, for code 900, fetches a
 * new token and repeats validation and submission.
 */
package com.calviRo.ui.changePassword

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import com.calviRo.ui.home.HomeActivity
import com.calviRo.ui.noInternet.NoInternet
import com.calviro.R
import filter.CharacterInputFilter
import kotlinx.android.synthetic.main.activity_change_password.*
import app.network.DeviceIdRequest
import org.json.JSONException
import org.json.JSONObject
import session.SessionManager
import app.util.AppUtils
import app.util.SessionManager as PreferenceHelper
import viewmodel.ChangePasswordViewModel

/**
 * Handles the button and all three eye icons through its own onClick, which switches on the view
 * id.
 */
class ChangePassword : BaseActivity(), View.OnClickListener {
    private var logTag = "change Password"
    private lateinit var changePasswordViewModel: ChangePasswordViewModel
    /**
     * Each flag records whether its field currently shows plain text. All start false, so the
     * first tap on an icon reveals that field.
     */
    private var oldPasswordVisible = false
    private var newPasswordVisible = false
    private var confirmPasswordVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        changePasswordViewModel = ViewModelProvider(this).get(ChangePasswordViewModel::class.java)

        btn_continue_change_password.setOnClickListener(this)
        imgview_old_password.setOnClickListener(this)
        imgview_change_password.setOnClickListener(this)
        imgview_confirm_password.setOnClickListener(this)

        // The input filters are installed here, or by onInternetResult once back online.
        if (AppUtils.isNetworkAvailable(this)) {
            setupPasswordFilters()
        }
        else{
            goToInternetActivity()
        }
    }

    /**
     * Called only from onCreate. This keeps registerForActivityResult ahead of the activity being
     * started, as that API requires.
     */
    private fun goToInternetActivity() {
        val resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback { result -> onInternetResult(result) })
        var intent = Intent(
            this,
            NoInternet::class.java
        )
        resultLauncher.launch(intent)
    }

    private fun onInternetResult(result: ActivityResult) {
        // Any other result code leaves the three fields with no input filters.
        if (result.resultCode == Activity.RESULT_OK) {
            setupPasswordFilters()
        }
    }

    /**
     * Each field gets its own array holding the same two filters, applied in order. If the
     * character filter removes nothing, LengthFilter(16) keeps only the first 16 characters of a
     * 20-character paste. This cap sits above the minimum of 6 that validateAndSubmit checks.
     */
    fun setupPasswordFilters(){
        val oldPasswordFilters = arrayOf<InputFilter>(
            CharacterInputFilter(CharacterInputFilter.FilterType.NOT_ALLOW_SXX),
            InputFilter.LengthFilter(16)
        )
        et_old_password.filters = oldPasswordFilters

        val newPasswordFilters = arrayOf<InputFilter>(
            CharacterInputFilter(CharacterInputFilter.FilterType.NOT_ALLOW_SXX),
            InputFilter.LengthFilter(16)
        )
        et_change_password.filters = newPasswordFilters

        val confirmPasswordFilters = arrayOf<InputFilter>(
            CharacterInputFilter(CharacterInputFilter.FilterType.NOT_ALLOW_SXX),
            InputFilter.LengthFilter(16)
        )
        et_confirm_password.filters = confirmPasswordFilters
    }
    
    override fun onClick(v: View?) {
        // v is non-null here, since this listener is only registered on the four views in
        // onCreate.
        when (v!!.id) {
            R.id.btn_continue_change_password -> {
                validateAndSubmit()
            }
            R.id.imgview_old_password -> {
                // The text is saved before the transformation changes and put back afterwards. The
                // flag flips on every tap: a false flag shows the password and sets the flag to true.
                val passwordHolder = et_old_password.getText().toString()
                if (!oldPasswordVisible) {
                    et_old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                    oldPasswordVisible = true
                    imgview_old_password.setImageResource(R.drawable.ic_baseline_visibility_off_24)
                } else {
                    et_old_password.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    oldPasswordVisible = false
                    imgview_old_password.setImageResource(R.drawable.ic_baseline_visibility_24)
                }
                et_old_password.setText(passwordHolder)
            }
            R.id.imgview_change_password -> {

                val passwordHolder = et_change_password.getText().toString()
                // Same toggle as for the old password field, with newPasswordVisible as the flag.
                if (!newPasswordVisible) {
                    et_change_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                    newPasswordVisible = true
                    imgview_change_password.setImageResource(R.drawable.ic_baseline_visibility_off_24)
                } else {
                    et_change_password.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    newPasswordVisible = false
                    imgview_change_password.setImageResource(R.drawable.ic_baseline_visibility_24)
                }
                et_change_password.setText(passwordHolder)
            }
            R.id.imgview_confirm_password -> {
                val passwordHolder = et_confirm_password.getText().toString()
                // Same toggle again, with confirmPasswordVisible as the flag.
                if (!confirmPasswordVisible) {
                    et_confirm_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                    confirmPasswordVisible = true
                    imgview_confirm_password.setImageResource(R.drawable.ic_baseline_visibility_off_24)
                } else {
                    et_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    confirmPasswordVisible = false
                    imgview_confirm_password.setImageResource(R.drawable.ic_baseline_visibility_24)
                }
                et_confirm_password.setText(passwordHolder)
            }
        }
    }

    /**
     * Clears all three field errors, then stops at the first failing rule. The order is old, new,
     * confirm, each checked for empty and then for fewer than 6 characters, and finally new
     * against confirm. Example: old "abc" with an empty new password shows only the old-password
     * error. "abcdef", "abcdefg", "abcdefh" pass every length check and end at the mismatch toast.
     * submitFromInputs only runs when every rule passes.
     */
    fun validateAndSubmit() {

        til_old_password.isErrorEnabled = false
        til_change_password.isErrorEnabled = false
        til_confirm_password.isErrorEnabled = false

        val oldPassword = et_old_password.text.toString()
        val newPassword = et_change_password.text.toString()
        val confirmPassword = et_confirm_password.text.toString()

        if (oldPassword.length == 0) {
            til_old_password.isErrorEnabled = true
            til_old_password.error = resources.getString(R.string.password_required)
        } else if (oldPassword.length < 6) {
            til_old_password.isErrorEnabled = true
            til_old_password.error = resources.getString(R.string.old_password_must_be_more_then_six_char)
        } else if (newPassword.length == 0) {
            til_change_password.isErrorEnabled = true
            til_change_password.error = resources.getString(R.string.password_required)
        } else if (newPassword.length < 6) {
            til_change_password.isErrorEnabled = true
            til_change_password.error = resources.getString(R.string.new_password_must_be_more_then_six_char)
        } else if (confirmPassword.length == 0) {
            til_confirm_password.isErrorEnabled = true
            til_confirm_password.error = resources.getString(R.string.confirm_password_required)
        } else if (confirmPassword.length < 6) {
            til_confirm_password.isErrorEnabled = true
            til_confirm_password.error = resources.getString(R.string.confirm_password_must_be_more_then_six_char)
        } else if(newPassword != confirmPassword){
            Toast.makeText(this, R.string.password_confirm_password_not_match, Toast.LENGTH_SHORT).show()
        } else {
            this.submitFromInputs()
        }
    }

    /**
     * The button swap done here is undone by the failure and null branches of
     * handleChangePasswordResponse. On success, the done animation replaces it instead.
     */
    fun submitChangePassword(params: com.calviRo.modle.ChangePassword) {

        btn_progress_change_password.setVisibility(View.VISIBLE)
        btn_continue_change_password.setVisibility(View.GONE)
        btn_progress_change_password.startAnimation()

        changePasswordViewModel.changePassword(params).observe(this) { response ->
            // A reply that is no JSON or lacks a field is handled as no reply.
            try {
                handleChangePasswordResponse(response)
            } catch (e: JSONException) {
                handleChangePasswordResponse(null)
            }
        }
    }

    /**
     * A missing "success" or "message" throws JSONException, which the observer in
     * submitChangePassword catches. Calls from handleTokenResponse always pass null, so they never
     * parse anything.
     */
    private fun handleChangePasswordResponse(response: String?) {
        Log.d(logTag + "response", "" + response)
        if (response != null) {
            val jsonObject = JSONObject(response)
            // code 900: the token has to be regenerated before submitting again
            if (jsonObject.has("code") && jsonObject.getInt("code") == 900) {
                // This branch leaves the progress button spinning. handleTokenResponse either
                // resubmits or falls through to the null branch, which restores the continue
                // button.
                val deviceIdRequest = DeviceIdRequest(SessionManager.getDeviceId())
                changePasswordViewModel.generateToken(deviceIdRequest).observe(this) { tokenResponse ->
                    handleTokenResponse(tokenResponse)
                }
            }
            else if (jsonObject.getInt("success") == 1) {
                // A changed password: message toast, home screen, then this screen finishes.
                val doneBitmap = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_done_white_48dp
                )
                // The done animation uses the red colour and the bitmap decoded just above, before
                // the toast and navigation.
                btn_progress_change_password.doneLoadingAnimation(ContextCompat.getColor(this, R.color.red), doneBitmap)
                Toast.makeText(this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show()
                // finish removes this screen from the back stack, so Back from HomeActivity does
                // not return to the form.
                startActivity(Intent(this,HomeActivity::class.java))
                finish()
            }
            else {
                // A refused change (e.g. a wrong old password) restores the continue button and
                // shows the server's message, so the user can correct the input.
                btn_progress_change_password.revertAnimation()
                btn_progress_change_password.visibility = View.GONE
                btn_continue_change_password.visibility = View.VISIBLE
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
            }
        }
        else {
            // A null reply, a reply that failed to parse, or a failed token renewal all end here
            // with the generic retry message.
            btn_progress_change_password.revertAnimation()
            btn_progress_change_password.visibility = View.GONE
            btn_continue_change_password.visibility = View.VISIBLE
            Toast.makeText(this, R.string.try_again, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A stored token is followed by validateAndSubmit rather than a direct resend. The fields are
     * therefore read and checked again as they stand at that moment.
     */
    private fun handleTokenResponse(response: String?) {
        Log.d(logTag + "response", "token response received")
        if (response != null) {
            val jsonObject = JSONObject(response)

            // Without a usable token, nothing is stored and no resubmission happens: the continue
            // button comes back as for a null response.
            if (jsonObject.has("token") && !jsonObject.isNull("token")) {
                val token = jsonObject.getString("token")
                Log.d(logTag, "Token received")
                SessionManager.setToken(token)
                // PreferenceHelper is app.util.SessionManager renamed on import, because
                // session.SessionManager is also imported under the same simple name.
                PreferenceHelper.SessionPreferences.putString("Token",token)
                PreferenceHelper.SessionPreferences.putBoolean("isTokenGenerated",true)
                 validateAndSubmit()
                return
            }
        }
        handleChangePasswordResponse(null)
    }

    /**
     * The confirm field is not sent, since it only serves the local match check. The model class
     * is written in full because this activity is itself named ChangePassword.
     */
    fun submitFromInputs() {

        val id = PreferenceHelper.SessionPreferences.getString("id")
        val oldPassword = et_old_password.text.toString()
        val newPassword = et_change_password.text.toString()

        submitChangePassword(com.calviRo.modle.ChangePassword(id,oldPassword,newPassword))
    }
}
