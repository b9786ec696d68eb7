/*
 * Shows and edits the signed-in user's profile: name, email, phone and six social flags held as
 * "0"/"1" strings. On creation it needs a network connection and a logged-in session; otherwise it
 * opens either the offline screen, whose OK result re-runs the same checks, or the login screen.
 * populateFields copies session values into the fields and icons and only then attaches the click
 * handlers. Save runs validateAndSubmit, then submitProfile, then updateProfile, and the reply
 * goes to onUpdateResponse. A code 900 reply fetches a new token through onTokenResponse, which
 * submits again; a successful save writes the returned fields and the local flags back to the
 * session and opens home.
 */
package com.calviRo.ui.myProfile

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.calviro.R
import com.calviRo.modle.MyProfileObject
import com.calviRo.ui.UserLogin.UserLogin
import com.calviRo.ui.changePassword.ChangePassword
import com.calviRo.ui.home.HomeActivity
import com.calviRo.ui.noInternet.NoInternet
import app.util.AppUtils
import app.util.SessionManager
import app.network.DeviceIdRequest
import base.BaseActivity
import viewmodel.ProfileViewModel
import kotlinx.android.synthetic.main.activity_my_profile.*
import org.json.JSONObject

/**
 * Implements View.OnClickListener itself, so every view registered in populateFields sends its
 * taps to the single onClick below, which tells them apart by view id.
 */
class MyProfile : BaseActivity(), View.OnClickListener {

    /**
     * These hold the last values read from the session in populateFields; validation and sending
     * read the edit texts instead.
     */
    private var userName: String? = null
    private var userEmail: String? = null
    private var userPhone: String? = null
    private lateinit var profileViewModel: ProfileViewModel
    private var logTag = "MyProfile"
    /**
     * Each social flag is "0" for off and "1" for on. It starts at "0", is overwritten from the
     * session in populateFields, toggled in onClick, sent in submitProfile and written back to the
     * session only after a successful save.
     */
    private var facebookFlag = "0"
    private var twitterFlag = "0"
    private var instagramFlag = "0"
    private var youtubeFlag = "0"
    private var linkedinFlag = "0"
    private var whatsappFlag = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) returns the same ProfileViewModel instance across configuration
        // changes of this activity.
        profileViewModel = ViewModelProvider(this).get<ProfileViewModel>(ProfileViewModel::class.java)
        setContentView(R.layout.activity_my_profile)
        // Connectivity is checked once, at creation; later loss of network is not handled here.
        if (AppUtils.isNetworkAvailable(this)) {

            val sesPref = SessionManager.SessionPreferences
            if (sesPref.isLoggedIn) {
                // Social logins have no local password to change
                if (sesPref.getString("oauthProvider") == "google" || sesPref.getString("oauthProvider") == "facebook") {
                    tv_change_password_profile.visibility = View.INVISIBLE
                } else {
                    tv_change_password_profile.visibility = View.VISIBLE
                }
                populateFields()
            } else {
                // Not logged in: CLEAR_TOP brings an existing login activity in the task forward
                // and removes those above it, and finish keeps back navigation from returning
                // here.
                val intent = Intent(this, UserLogin::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
            }
        } else {
            val intent = Intent(this, NoInternet::class.java)
            // The launcher is registered inside onCreate because the activity result API requires
            // registration before the activity is started.
            val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onNoInternetResult(result)
            }
            launcher.launch(intent)

        }
    }

    /**
     * Only a RESULT_OK return does anything; any other result leaves the fields empty and no click
     * handlers attached.
     */
    private fun onNoInternetResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data

            // Back online, the same rules as an online start: login required, and no password
            // change for social logins.
            val sesPref = SessionManager.SessionPreferences
            if (sesPref.isLoggedIn) {
                if (sesPref.getString("oauthProvider") == "google" || sesPref.getString("oauthProvider") == "facebook") {
                    tv_change_password_profile.visibility = View.INVISIBLE
                } else {
                    tv_change_password_profile.visibility = View.VISIBLE
                }
                populateFields()
            } else {
                val intent = Intent(this, UserLogin::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
            }

        }

    }

    /**
     * Must run before any tap can be handled, because the click listeners are attached at its end.
     */
    fun populateFields() {
        val sesPref = SessionManager.SessionPreferences
        userName = sesPref.getString("user_name")
        userEmail = sesPref.getString("user_email")
        userPhone = sesPref.getString("user_phone")
        facebookFlag = sesPref.getString("facebook")
        instagramFlag = sesPref.getString("instagram")
        twitterFlag = sesPref.getString("twitter")
        youtubeFlag = sesPref.getString("youtube")
        whatsappFlag = sesPref.getString("whatsapp")
        linkedinFlag = sesPref.getString("linkedin")
        // Icons are refreshed right after the flags are read, so they show the stored state rather
        // than the "0" defaults.
        updateSocialIcons()

        // At most one replacement happens here: a stored literal "null" name becomes a space, and
        // the phone is only checked when the name was not "null". Example: with both stored as
        // "null", the name becomes " " and the phone stays "null".
        if (userName == "null") userName = " " else if (userPhone == "null") userPhone = " "
        tvMpUserName.text = userName
        tvMpUserPhone.text = userPhone
        edtMpName.setText(userName)
        edtEmailMp.setText(userEmail)
        edtPhoneMp.setText(userPhone)

        // This runs after the texts are set so it can blank an edit text whose value is the text
        // "null"; it clears at most one field.
        clearEmptyField()
        imgview_fb_profile.setOnClickListener(this)
        imgview_instagram_profile.setOnClickListener(this)
        imgview_whatsapp_profile.setOnClickListener(this)
        imgview_youtube_profile.setOnClickListener(this)
        imgview_twitter_profile.setOnClickListener(this)
        imgview_linkedin_profile.setOnClickListener(this)
        btn_save_profile.setOnClickListener(this)
        imgviewUserProfile.setOnClickListener(this)
        tv_change_password_profile.setOnClickListener(this)
    }

    /**
     * The animated button replaces the plain one while the request runs; onUpdateResponse swaps
     * them back on every outcome except success.
     */
    fun updateProfile(params: MyProfileObject) {
        btnSaveProfile.visibility = View.VISIBLE
        btn_save_profile.visibility = View.GONE
        btnSaveProfile.startAnimation()
        // Each call adds an observer, and the reply string, or null, goes to onUpdateResponse.
        profileViewModel.updateProfileRequest(params).observe(this) {
            onUpdateResponse(it)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgview_fb_profile -> {
                // Each icon toggles by the same rule: "0" becomes "1" with the selected image, and
                // any other value becomes "0" with the unselected one. The change stays local
                // until a save succeeds.
                if (facebookFlag == "0") {
                    imgview_fb_profile.setImageResource(R.drawable.img_fb_selected)
                    facebookFlag = "1"
                } else {
                    imgview_fb_profile.setImageResource(R.drawable.img_fb_unselected)
                    facebookFlag = "0"
                }
            }
            R.id.imgview_instagram_profile -> {
                if (instagramFlag == "0") {
                    imgview_instagram_profile.setImageResource(R.drawable.img_instagram_selected)
                    instagramFlag = "1"
                } else {
                    imgview_instagram_profile.setImageResource(R.drawable.img_instagram_unselected)
                    instagramFlag = "0"
                }
            }
            R.id.imgview_linkedin_profile -> {
                if (linkedinFlag == "0") {
                    imgview_linkedin_profile.setImageResource(R.drawable.img_linkedin_selected)
                    linkedinFlag = "1"
                } else {
                    imgview_linkedin_profile.setImageResource(R.drawable.img_linkedin_unselected)
                    linkedinFlag = "0"
                }
            }
            R.id.imgview_twitter_profile -> {
                if (twitterFlag == "0") {
                    imgview_twitter_profile.setImageResource(R.drawable.img_twitter_selected)
                    twitterFlag = "1"
                } else {
                    imgview_twitter_profile.setImageResource(R.drawable.img_twitter_unselected)
                    twitterFlag = "0"
                }
            }
            R.id.imgview_whatsapp_profile -> {
                if (whatsappFlag == "0") {
                    imgview_whatsapp_profile.setImageResource(R.drawable.img_whatsapp_selected)
                    whatsappFlag = "1"
                } else {
                    imgview_whatsapp_profile.setImageResource(R.drawable.img_whatsapp_unselected)
                    whatsappFlag = "0"
                }
            }
            R.id.imgview_youtube_profile -> {
                if (youtubeFlag == "0") {
                    imgview_youtube_profile.setImageResource(R.drawable.img_youtube_selected)
                    youtubeFlag = "1"
                } else {
                    imgview_youtube_profile.setImageResource(R.drawable.img_youtube_unselected)
                    youtubeFlag = "0"
                }
            }
            // Nothing is sent unless every field passes validation.
            R.id.btn_save_profile -> {
                validateAndSubmit()
            }
            R.id.tv_change_password_profile -> {
                startActivity(Intent(this, ChangePassword::class.java))
            }
        }
    }

    /**
     * A reply has three outcomes: code 900 starts a token refresh, success 1 stores the data and
     * leaves, and anything else restores the button and shows the server message. A reply that is
     * not a JSON object makes the JSONObject constructor throw.
     */
    private fun onUpdateResponse(responseData: String?) {
        Log.d(logTag + "response", "" + responseData)

        if (responseData != null) {
            val jsonRootObject = JSONObject(responseData)
            // Code 900: the token is no longer valid, fetch a new one and retry
            if (jsonRootObject.has("code") && jsonRootObject.getInt("code") == 900) {
                // The device id is sent to get a new token; onTokenResponse then submits the form
                // again from the current field values.
                val deviceIdRequest = DeviceIdRequest(session.SessionManager.getDeviceId())
                profileViewModel.fetchToken(deviceIdRequest).observe(this) {
                    onTokenResponse(it)
                }
            } else if (jsonRootObject.optInt("success") == 1) {
                val icon =
                    BitmapFactory.decodeResource(this.resources, R.drawable.ic_done_white_48dp)
                btnSaveProfile.doneLoadingAnimation(R.color.red, icon)

                // The stored name, email and phone come from the reply's "app user" object, while
                // the social flags come from local state; no flags are read from the reply.
                val jsonObj = jsonRootObject.getJSONObject("app user")
                val userName = jsonObj.getString("user_fullname")
                val userEmail = jsonObj.getString("user_email")
                val userPhone = jsonObj.getString("user_phone")

                val sesPref = SessionManager.SessionPreferences
                sesPref.putString("user_name", userName)
                sesPref.putString("user_email", userEmail)
                sesPref.putString("user_phone", userPhone)
                sesPref.putString("instagram", instagramFlag)
                sesPref.putString("facebook", facebookFlag)
                sesPref.putString("youtube", youtubeFlag)
                sesPref.putString("twitter", twitterFlag)
                sesPref.putString("linkedin", linkedinFlag)
                sesPref.putString("whatsapp", whatsappFlag)

                Toast.makeText(
                    this,
                    jsonRootObject.getString("message"),
                    Toast.LENGTH_SHORT
                ).show()
                // finish removes this screen after opening home, so back navigation does not
                // return to the saved form.
                val intent = Intent(this, HomeActivity::class.java)
                startActivity(intent)
                finish()
            } else {
                // A refused save brings the save button back and shows the server's message.
                btnSaveProfile.revertAnimation()
                btnSaveProfile.visibility = View.GONE
                btn_save_profile.visibility = View.VISIBLE
                Toast.makeText(this, jsonRootObject.getString("message"), Toast.LENGTH_SHORT).show()
            }

        } else {
            // No reply: the save button comes back so the user can try again.
            btnSaveProfile.revertAnimation()
            btnSaveProfile.visibility = View.GONE
            btn_save_profile.visibility = View.VISIBLE
            Toast.makeText(
                this,
                R.string.try_again,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The token reply either leads to a fresh submit or ends the save the same way a missing reply
     * does.
     */
    private fun onTokenResponse(responseData: String?) {

        Log.d(logTag + "response", "token response received: " + (responseData != null))
        if (responseData != null) {
            val jsonRootObject = JSONObject(responseData)
            // With no usable token the save is not sent again; the save button comes back as for
            // a missing reply.
            if (jsonRootObject.has("token") && !jsonRootObject.isNull("token")) {
                val token = jsonRootObject.getString("token")
                Log.d(logTag, "Token received")
                // The token is kept both in the token store and in the session preferences, with a flag
                // noting that it was generated.
                session.SessionManager.saveToken(token)
                val pref = SessionManager.SessionPreferences
                pref.putString("Token", token)
                pref.putBoolean("isTokenGenerated", true)
                // This goes through validateAndSubmit, so the fields are validated again and, if
                // valid, updateProfile sends them with the new token in place.
                validateAndSubmit()
            } else {
                onUpdateResponse(null)
            }
        } else {
            onUpdateResponse(null)
        }
    }

    /**
     * matches() requires the whole text to fit Patterns.PHONE, so a valid number followed by extra
     * characters fails.
     */
    private fun isPhoneValid(phone: String?): Boolean {
        return Patterns.PHONE.matcher(phone).matches()
    }

    /**
     * Only "1" shows the selected image; any other value, including a literal "null", shows the
     * unselected one.
     */
    fun updateSocialIcons() {
        if (facebookFlag == "1") {
            imgview_fb_profile.setImageResource(R.drawable.img_fb_selected)
        } else {
            imgview_fb_profile.setImageResource(R.drawable.img_fb_unselected)
        }
        if (instagramFlag == "1") {
            imgview_instagram_profile.setImageResource(R.drawable.img_instagram_selected)
        } else {
            imgview_instagram_profile.setImageResource(R.drawable.img_instagram_unselected)
        }
        if (linkedinFlag == "1") {
            imgview_linkedin_profile.setImageResource(R.drawable.img_linkedin_selected)
        } else {
            imgview_linkedin_profile.setImageResource(R.drawable.img_linkedin_unselected)
        }

        if (whatsappFlag == "1") {
            imgview_whatsapp_profile.setImageResource(R.drawable.img_whatsapp_selected)
        } else {
            imgview_whatsapp_profile.setImageResource(R.drawable.img_whatsapp_unselected)
        }

        if (youtubeFlag == "1") {
            imgview_youtube_profile.setImageResource(R.drawable.img_youtube_selected)
        } else {
            imgview_youtube_profile.setImageResource(R.drawable.img_youtube_unselected)
        }

        if (twitterFlag == "1") {
            imgview_twitter_profile.setImageResource(R.drawable.img_twitter_selected)
        } else {
            imgview_twitter_profile.setImageResource(R.drawable.img_twitter_unselected)
        }
    }

    fun submitProfile() {

        // The arguments are positional, so their order (name, email, phone, instagram, facebook,
        // youtube, twitter, linkedin, whatsapp) must follow the constructor's parameter order.
        val myProfileObject = MyProfileObject(
            edtMpName.text.toString(),
            edtEmailMp.text.toString(),
            edtPhoneMp.text.toString(),
            instagramFlag,
            facebookFlag,
            youtubeFlag,
            twitterFlag,
            linkedinFlag,
            whatsappFlag
        )
        updateProfile(myProfileObject)
    }

    /**
     * As with the phone check, the whole text must match Patterns.EMAIL_ADDRESS; an empty field
     * fails.
     */
    fun isEmailValid(email: CharSequence?): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * All three errors are cleared first, then the fields are checked in order name, email, phone,
     * and only the first failure is shown. Example: an empty name with a bad email shows only the
     * name error.
     */
    fun validateAndSubmit() {
        ilMpName.isErrorEnabled = false
        ilMpEmail.isErrorEnabled = false
        ilMpPhone.isErrorEnabled = false

        val userName: CharSequence? = edtMpName.text
        val userEmail: CharSequence? = edtEmailMp.text
        val userPhone: CharSequence? = edtPhoneMp.text

        if (userName == null || userName.isEmpty()) {
            ilMpName.isErrorEnabled = true
            ilMpName.error = resources.getString(R.string.name_required)
        } else if (!isEmailValid(userEmail)) {
            ilMpEmail.isErrorEnabled = true
            ilMpEmail.error = resources.getString(R.string.email_required)
        } else if (!isPhoneValid(userPhone.toString())) {
            ilMpPhone.isErrorEnabled = true
            ilMpPhone.error = resources.getString(R.string.phone_number_required)
        } else {
            submitProfile()
        }
    }

    /**
     * The when stops at the first matching branch, so at most one field is blanked, checked in the
     * order name, phone, email.
     */
    fun clearEmptyField() {
        when {
            userName == "null" -> {
                edtMpName.setText("")
            }
            userPhone == "null" -> {
                edtPhoneMp.setText("")
            }
            userEmail == "null" -> {
                edtEmailMp.setText("")
            }
        }
    }
}
