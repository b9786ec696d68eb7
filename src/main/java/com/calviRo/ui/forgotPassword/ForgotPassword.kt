/*
 * Runs a password-reset request for the email or phone typed into the form. A tap on the continue
 * button goes through validateAndSubmit and submitForm to requestPasswordReset. That method swaps
 * the plain button for an animated one and hands the reply to onPasswordResponse. A reply whose
 * code field is 900 makes it fetch a token for the stored device id; onTokenResponse saves that
 * token and resubmits the form. Any other reply restores the plain button unless success is 1.
 */
package com.calviRo.ui.forgotPassword

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import session.SessionManager as AuthStore
import base.BaseActivity
import app.network.DeviceIdRequest
import app.util.AppUtils
import app.util.SessionManager
import app.viewmodel.ForgotPasswordViewModel
import com.calviRo.ui.noInternet.NoInternet
import com.calviro.R
import kotlinx.android.synthetic.main.activity_forgot_password.*
import org.json.JSONException
import org.json.JSONObject

class ForgotPassword : BaseActivity(), View.OnClickListener {
    private val logTag = "Forgot Password"
    private  lateinit var viewModel: ForgotPasswordViewModel

    override fun onCreate(savedInstanceSate: Bundle?) {
        super.onCreate(savedInstanceSate)
        setContentView(R.layout.activity_forgot_password)
        viewModel = ViewModelProvider(this).get(ForgotPasswordViewModel::class.java)
        btn_continue.setOnClickListener(this)
        // Checked once, at creation. The continue listener is already set, so the form stays
        // usable whatever NoInternet returns.
        if (!AppUtils.isNetworkAvailable(this@ForgotPassword)) {
            val noInternet = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val intent = result.data
                }
            }
            noInternet.launch(Intent(this@ForgotPassword, NoInternet::class.java))
        }

    }

    override fun onClick(v: View) {
        when(v.id)
        {
            R.id.btn_continue->validateAndSubmit()
        }
    }

    /**
     * The two buttons stay swapped until onPasswordResponse restores the plain one; only a success
     * reply leaves the animated one showing.
     */
    fun requestPasswordReset(params: com.calviRo.modle.ForgotPassword){
        btn_continue_forgot_password.visibility=View.VISIBLE
        btn_continue.visibility=View.GONE
        btn_continue_forgot_password.startAnimation()
        // A reply that is no JSON or lacks a field is handled as no reply.
        viewModel.requestReset(params).observe(this) {
            try {
                onPasswordResponse(it)
            } catch (e: JSONException) {
                onPasswordResponse(null)
            }
        }
    }

    /**
     * The code check comes before success, so a reply with code 900 is never read for success. A
     * null reply and a success other than 1 restore the plain button the same way.
     */
    private fun onPasswordResponse(respons:String?){
        Log.d(logTag +"response", "" + respons)
        if (respons != null) {
            val jsonObject = JSONObject(respons)
            // Example: {"code":900} starts a token fetch and returns at once, leaving the animated
            // button running until the retried request answers.
            if(jsonObject.has("code") && jsonObject.getInt("code") ==900) {
                val deviceIdRequest = DeviceIdRequest(AuthStore.getDeviceId())
                viewModel.fetchToken(deviceIdRequest).observe(this) { onTokenResponse(it) }
                return
            }
            var done_icon_white = BitmapFactory.decodeResource(resources, R.drawable.ic_done_white_48dp)
            // On success the animated button shows the done icon and stays, with the plain button
            // still hidden, so the form can't be sent again from this screen.
            if (jsonObject.getInt("success") == 1) {
                btn_continue_forgot_password.doneLoadingAnimation(ContextCompat.getColor(this, R.color.red), done_icon_white)
                val toast = Toast.makeText(this, jsonObject.getString("message").toString(), Toast.LENGTH_SHORT)
                toast.show()
            } else {
                btn_continue_forgot_password.revertAnimation()
                btn_continue_forgot_password.visibility= View.GONE
                btn_continue.visibility = View.VISIBLE
                val toast = Toast.makeText(this, R.string.try_again, Toast.LENGTH_SHORT)
                toast.show()
            }

        }
        else {
            btn_continue_forgot_password.revertAnimation()
            btn_continue_forgot_password.visibility= View.GONE
            btn_continue.visibility = View.VISIBLE
            val toast = Toast.makeText(this, R.string.try_again, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * Called only from the token fetch started for a code 900 reply; every path without a usable
     * token ends in onPasswordResponse(null).
     */
    private fun onTokenResponse(respons:String?) {
        Log.d(logTag + "response", "" + respons)

        if (respons != null) {
            val jsonObject = JSONObject(respons)
            // With no token, or a JSON null token, nothing is retried and the plain button comes
            // back as for a null response.
            if (jsonObject.has("token") && !jsonObject.isNull("token")) {
                var token = jsonObject.getString("token")
                Log.d(logTag, "Token ::$token")
                // The token goes to both stores: AuthStore, and the shared session preferences,
                // where isTokenGenerated is also set to true.
                AuthStore.saveToken(token)
                val sessionManager = SessionManager.SessionPreferences
                sessionManager.putString("Token", token)
                sessionManager.putBoolean("isTokenGenerated",true)
                // Resubmits by re-reading the field, so the current text is sent; another code 900
                // reply starts another fetch and retry.
                validateAndSubmit()
                return
            }

        }
        onPasswordResponse(null)


    }

    /**
     * Clears any earlier error first. Only an empty field is rejected; text made of spaces passes
     * and is sent as is.
     */
    fun validateAndSubmit(){
        input_user_email_phone.isErrorEnabled=false
        if(et_email_phone.text.isNullOrEmpty())
        {
            input_user_email_phone.isErrorEnabled=true
            input_user_email_phone.error=resources.getString(R.string.username_required)
        }
        else {
            submitForm()
        }
    }

    fun submitForm(){
        val id=et_email_phone.text.toString()



        val reset= com.calviRo.modle.ForgotPassword(id)



        this.requestPasswordReset(reset)

    }


}
