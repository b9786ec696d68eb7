/*
 * Collects a user's name, email, phone and six social-network choices, sends them as a profile
 * update through ProfileViewModel and, on success, stores the returned values in
 * SessionPreferences and opens BusinessInfoEnter. onCreate builds the screen only once the network
 * is available, either directly or after NoInternet returns RESULT_OK; initViews then fills the
 * fields from stored session values and wires the click listeners. A tap on continue runs
 * validateForm, which on success goes through submitProfileForm to submitProfile, whose reply
 * lands in handleProfileResponse. A code 900 reply fetches a token in handleTokenResponse, which
 * stores it and calls validateForm again, so one tap can lead to a second submit.
 */
package com.calviRo.ui.personalInfoEnter

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import session.SessionManager
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.calviRo.customView.ButtonBold
import com.calviRo.modle.MyProfileObject
import com.calviRo.ui.businessInfoEnter.BusinessInfoEnter
import com.calviRo.ui.noInternet.NoInternet
import com.calviro.R
import com.google.android.material.textfield.TextInputLayout
import ids.ViewIds
import app.network.DeviceIdRequest
import org.json.JSONObject
import viewmodel.ProfileViewModel
import app.util.AppUtils
import app.util.SessionManager.SessionPreferences

class PersonalInfo : AppCompatActivity(), View.OnClickListener {

    /**
     * Created in onCreate before any other method can run; every profile request and token fetch
     * goes through it.
     */
    private lateinit var viewModel: ProfileViewModel
    /**
     * Filled by initViews from SessionPreferences and used only to prefill the inputs;
     * handleProfileResponse declares locals with the same names, so a successful reply does not
     * change these fields.
     */
    private var userName: String? = null
    private var userEmail: String? = null
    private var userPhone: String? = null
    private val logTag: String = "PersonalInfo"

    /**
     * Each social flag is "0" or "1", flipped by onClick and sent as is in MyProfileObject. They
     * start at "0" for every new instance, and initViews does not read the stored social values
     * back.
     */
    private var facebookSelected: String = "0"
    private var twitterSelected: String = "0"
    private var instagramSelected: String = "0"
    private var youtubeSelected: String = "0"
    private var linkedinSelected: String = "0"
    private var whatsappSelected: String = "0"

    /**
     * Keeps each view found by findCachedView for the life of this activity, keyed by view id.
     */
    private val viewCache = mutableMapOf<Int, View>()

    // Looks a view up once and keeps it for later calls
    private fun <T : View> findCachedView(id: Int): T? {
        // Only a non-null result is stored, so a lookup before setContentView returns null and is
        // retried on the next call instead of being cached as missing.
        val view = viewCache[id] ?: findViewById<T>(id)?.also { viewCache[id] = it }
        // The cast to T is unchecked, so asking for the wrong view type for an id fails with
        // ClassCastException where the caller uses the result, not here.
        return view as T?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
        setContentView(R.layout.activity_personal_info)
        AppUtils.setStatusBarStyle(this, true)

        // With a connection the screen is set up now; without one, NoInternet is shown first and
        // setup waits for its result.
        if (AppUtils.isNetworkAvailable(this)) {
            initViews()
        } else {
            // registerForActivityResult is called during onCreate because registering once the
            // activity is STARTED throws IllegalStateException.
            val startForResult = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    initViews()
                }
            }
            // If NoInternet ends with any result other than RESULT_OK, initViews never runs, so
            // the inputs stay empty and no click listener is set.
            startForResult.launch(Intent(this, NoInternet::class.java))
        }
    }

    /**
     * Needs the layout from setContentView; each !! throws NullPointerException if the layout
     * lacks one of these ids.
     */
    fun initViews() {
        userName = SessionPreferences.getString("user_name")
        userEmail = SessionPreferences.getString("user_email")
        userPhone = SessionPreferences.getString("user_phone")
        findCachedView<EditText>(ViewIds.personalNameInput)!!.setText(userName)
        findCachedView<EditText>(ViewIds.personalEmailInput)!!.setText(userEmail)
        findCachedView<EditText>(ViewIds.personalPhoneInput)!!.setText(userPhone)

        findCachedView<ButtonBold>(ViewIds.personalContinueButton)!!.setOnClickListener(this)
        findCachedView<ImageView>(ViewIds.facebookImage)!!.setOnClickListener(this)
        findCachedView<ImageView>(ViewIds.instagramImage)!!.setOnClickListener(this)
        findCachedView<ImageView>(ViewIds.twitterImage)!!.setOnClickListener(this)
        findCachedView<ImageView>(ViewIds.whatsappImage)!!.setOnClickListener(this)
        findCachedView<ImageView>(ViewIds.youtubeImage)!!.setOnClickListener(this)
        findCachedView<ImageView>(ViewIds.linkedinImage)!!.setOnClickListener(this)
        findCachedView<ButtonBold>(ViewIds.personalContinueButton)!!.setOnClickListener(this)
    }

    /**
     * Continue is hidden and the progress button shown before the request, so continue cannot be
     * tapped while it runs. The observer is bound to this activity's lifecycle, so replies arrive
     * only while it is at least STARTED, and each call adds a new observer to the LiveData
     * returned for that call.
     */
    fun submitProfile(params: MyProfileObject) {
        findCachedView<CircularProgressButton>(ViewIds.personalProgressButton)!!.visibility = View.VISIBLE
        findCachedView<ButtonBold>(ViewIds.personalContinueButton)!!.visibility = View.GONE
        findCachedView<CircularProgressButton>(ViewIds.personalProgressButton)!!.startAnimation()

        viewModel.updateProfileRequest(params)
            .observe(this) { response ->
                handleProfileResponse(response)
            }
    }

    /**
     * Code 900 is handled as a token problem. A new token is requested for this device and, once
     * stored, the form is validated and sent again. A successful reply must contain an "app user"
     * object, otherwise getJSONObject throws; any other reply, or none, brings the continue button
     * back. A reply that is not JSON throws in the JSONObject constructor.
     */
    private fun handleProfileResponse(response: String?) {
        Log.d(logTag + "response", "" + response)
        if (response != null) {
            val jsonObject = JSONObject(response)

            // The has check keeps replies without "code" away from getInt. Example: {"code":900}
            // goes to the token fetch, {"success":1,...} to the success path, and
            // {"success":0,"message":"Taken"} to the toast; optInt gives 0 when "success" is
            // missing, so such a reply also lands in the last branch.
            if (jsonObject.has("code") && jsonObject.getInt("code") == 900) {
                // The progress button keeps spinning while the token is fetched;
                // handleTokenResponse then either retries the form or restores the continue
                // button.
                val tokenRequest = DeviceIdRequest(SessionManager.getDeviceId())
                viewModel.fetchToken(tokenRequest)
                    .observe(this) { tokenResponse ->
                        handleTokenResponse(tokenResponse)
                    }
            } else if (jsonObject.optInt("success") == 1) {
                // The drawable is decoded into a Bitmap because doneLoadingAnimation takes the
                // finished icon as a bitmap.
                val icon = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_done_white_48dp
                )
                findCachedView<CircularProgressButton>(ViewIds.doneProgressButton)!!.doneLoadingAnimation(R.color.red, icon)
                val appUserJson = jsonObject.getJSONObject("app user")

                // These locals shadow the fields of the same names, so the fields and the six
                // social flags of this activity keep their values; each getString throws
                // JSONException if its key is missing, and nothing here catches it.
                val userName = appUserJson.getString("user_fullname")
                val userEmail = appUserJson.getString("user_email")
                val userPhone = appUserJson.getString("user_phone")
                val instagramSelected = appUserJson.getString("instagram")
                val facebookSelected = appUserJson.getString("facebook")
                val youtubeSelected = appUserJson.getString("youtube")
                val twitterSelected = appUserJson.getString("twitter")
                val linkedinSelected = appUserJson.getString("linkedin")
                val whatsappSelected = appUserJson.getString("whatsapp")

                // The keys for name, email and phone are the ones initViews reads, so the next
                // visit to this screen prefills the server's values.
                SessionPreferences.apply {
                    putString("user_name", userName)
                    putString("user_email", userEmail)
                    putString("user_phone", userPhone)
                    putString("instagram", instagramSelected)
                    putString("facebook", facebookSelected)
                    putString("youtube", youtubeSelected)
                    putString("twitter", twitterSelected)
                    putString("linkedin", linkedinSelected)
                    putString("whatsapp", whatsappSelected)
                }

                // This activity is not finished, so it stays on the back stack under
                // BusinessInfoEnter.
                startActivity(Intent(this, BusinessInfoEnter::class.java))
            } else {
                // A refused update brings the continue button back and shows the server's message.
                findCachedView<CircularProgressButton>(ViewIds.personalProgressButton)!!.revertAnimation()
                findCachedView<CircularProgressButton>(ViewIds.personalProgressButton)!!.visibility = View.GONE
                findCachedView<ButtonBold>(ViewIds.personalContinueButton)!!.visibility = View.VISIBLE
                // getString("message") throws JSONException when the reply has no "message".
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
            }
        } else {
            // No reply: the continue button comes back so the user can try again.
            findCachedView<CircularProgressButton>(ViewIds.personalProgressButton)!!.revertAnimation()
            findCachedView<CircularProgressButton>(ViewIds.personalProgressButton)!!.visibility = View.GONE
            findCachedView<ButtonBold>(ViewIds.personalContinueButton)!!.visibility = View.VISIBLE
            Toast.makeText(this, R.string.try_again, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The retry runs only when "token" is present and not JSON null. A null response or a missing
     * token ends the flow here, with the continue button back as for a missing reply.
     */
    private fun handleTokenResponse(response: String?) {
        // Only whether a reply arrived is logged, never the token itself.
        Log.d(logTag + "response", if (response == null) "null" else "received")
        if (response != null) {
            val jsonObject = JSONObject(response)
            // Example: {"token":null} passes has but fails isNull, so it ends in
            // handleProfileResponse(null).
            if (jsonObject.has("token") && !jsonObject.isNull("token")) {
                val token = jsonObject.getString("token")
                Log.d(logTag, "Token received")
                // The token is stored twice: through SessionManager.saveToken and under the
                // "Token" key in SessionPreferences, with isTokenGenerated set true.
                SessionManager.saveToken(token)

                SessionPreferences.apply {
                    putString("Token", token)
                    putBoolean("isTokenGenerated", true)
                }
                // Validate and submit the form again with the new token
                validateForm()
            } else {
                // handleProfileResponse(null) restores the continue button and shows the try-again
                // toast.
                handleProfileResponse(null)
            }
        } else {
            handleProfileResponse(null)
        }
    }

    fun isValidEmail(target: CharSequence?): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    /**
     * The arguments are positional, so this order (name, email, phone, then instagram, facebook,
     * youtube, twitter, linkedin, whatsapp) must match the MyProfileObject constructor; the social
     * flags are read at the moment of the call.
     */
    fun submitProfileForm() {
        val params = MyProfileObject(
            findCachedView<EditText>(ViewIds.personalNameInput)!!.text.toString(),
            findCachedView<EditText>(ViewIds.personalEmailInput)!!.text.toString(),
            findCachedView<EditText>(ViewIds.personalPhoneInput)!!.text.toString(),
            instagramSelected,
            facebookSelected,
            youtubeSelected,
            twitterSelected,
            linkedinSelected,
            whatsappSelected
        )
        submitProfile(params)
    }

    /**
     * Patterns.PHONE must also match the whole string; an empty field fails, as does any text with
     * letters.
     */
    fun isValidPhone(phone: String): Boolean {
        return Patterns.PHONE.matcher(phone).matches()
    }


    /**
     * Called from onClick and again from handleTokenResponse after a new token. Errors on the
     * three layouts are cleared first, then name, email and phone are checked in that order; only
     * the first failure is shown and nothing is sent until all pass.
     */
    fun validateForm() {
        findCachedView<TextInputLayout>(ViewIds.personalNameLayout)!!.isErrorEnabled = false
        findCachedView<TextInputLayout>(ViewIds.personalEmailLayout)!!.isErrorEnabled = false
        findCachedView<TextInputLayout>(ViewIds.personalPhoneLayout)!!.isErrorEnabled = false

        val name = findCachedView<EditText>(ViewIds.nameInput)!!.text
        val email = findCachedView<EditText>(ViewIds.emailInput)!!.text
        val mobile = findCachedView<EditText>(ViewIds.phoneInput)!!.text

        when {
            // isNullOrEmpty rejects only an empty field, so a name of spaces passes.
            name.isNullOrEmpty() -> {
                findCachedView<TextInputLayout>(ViewIds.personalNameLayout)!!.isErrorEnabled = true
                findCachedView<TextInputLayout>(ViewIds.personalNameLayout)!!.error = resources.getString(R.string.name_required)
            }
            !isValidEmail(email) -> {
                findCachedView<TextInputLayout>(ViewIds.personalEmailLayout)!!.isErrorEnabled = true
                findCachedView<TextInputLayout>(ViewIds.personalEmailLayout)!!.error = resources.getString(R.string.email_required)
            }
            !isValidPhone(mobile.toString()) -> {
                findCachedView<TextInputLayout>(ViewIds.personalPhoneLayout)!!.isErrorEnabled = true
                findCachedView<TextInputLayout>(ViewIds.personalPhoneLayout)!!.error = resources.getString(R.string.phone_number_required)
            }
            else -> submitProfileForm()
        }
    }

    /**
     * view!! throws if onClick gets null; an id that matches no branch is ignored.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.btn_continue_personal_info -> this.validateForm()
            R.id.imgview_fb_personal_info -> {
                // Each tap flips the flag and the image: "0" shows the selected image and becomes
                // "1", "1" shows the unselected one and becomes "0". Any other value matches
                // neither branch and the tap does nothing; the five branches below follow the same
                // rule.
                if (facebookSelected == "0") {
                    findCachedView<ImageView>(ViewIds.facebookImage)!!.setImageResource(R.drawable.img_fb_selected)
                    facebookSelected = "1"
                } else if (facebookSelected == "1") {
                    findCachedView<ImageView>(ViewIds.facebookImage)!!.setImageResource(R.drawable.img_fb_unselected)
                    facebookSelected = "0"
                }
            }
            R.id.imgview_twitter_personal_info -> {
                if (twitterSelected == "0") {
                    findCachedView<ImageView>(ViewIds.twitterImage)!!.setImageResource(R.drawable.img_twitter_selected)
                    twitterSelected = "1"
                } else if (twitterSelected == "1") {
                    findCachedView<ImageView>(ViewIds.twitterImage)!!.setImageResource(R.drawable.img_twitter_unselected)
                    twitterSelected = "0"
                }
            }
            R.id.imgview_instagram_personal_info -> {
                if (instagramSelected == "0") {
                    findCachedView<ImageView>(ViewIds.instagramImage)!!.setImageResource(R.drawable.img_instagram_selected)
                    instagramSelected = "1"
                } else if (instagramSelected == "1") {
                    findCachedView<ImageView>(ViewIds.instagramImage)!!.setImageResource(R.drawable.img_instagram_unselected)
                    instagramSelected = "0"
                }
            }
            R.id.imgview_youtube_personal_info -> {
                if (youtubeSelected == "0") {
                    findCachedView<ImageView>(ViewIds.youtubeImage)!!.setImageResource(R.drawable.img_youtube_selected)
                    youtubeSelected = "1"
                } else if (youtubeSelected == "1") {
                    findCachedView<ImageView>(ViewIds.youtubeImage)!!.setImageResource(R.drawable.img_youtube_unselected)
                    youtubeSelected = "0"
                }
            }
            R.id.imgview_whatsapp_personal_info -> {
                if (whatsappSelected == "0") {
                    findCachedView<ImageView>(ViewIds.whatsappImage)!!.setImageResource(R.drawable.img_whatsapp_selected)
                    whatsappSelected = "1"
                } else if (whatsappSelected == "1") {
                    findCachedView<ImageView>(ViewIds.whatsappImage)!!.setImageResource(R.drawable.img_whatsapp_unselected)
                    whatsappSelected = "0"
                }
            }
            R.id.imgview_linkedin_personal_info -> {
                if (linkedinSelected == "0") {
                    findCachedView<ImageView>(ViewIds.linkedinImage)!!.setImageResource(R.drawable.img_linkedin_selected)
                    linkedinSelected = "1"
                } else if (linkedinSelected == "1") {
                    findCachedView<ImageView>(ViewIds.linkedinImage)!!.setImageResource(R.drawable.img_linkedin_unselected)
                    linkedinSelected = "0"
                }
            }
        }
    }
}
