/*
 * Collects a business's name, phone, email, address, website, six social-network flags and an
 * optional square logo, then sends them either to create a new business or, when the launching
 * intent carries a "businessModle" extra, to edit that business. onCreate registers the crop and
 * capture launchers and then calls setupListeners once a network is available; setupListeners
 * wires every click, and in edit mode loadBusinessModel fills the form and takes over the continue
 * button. A logo travels from the chooser dialog through a permission check and the camera or
 * gallery into a 1:1 crop, and cropLauncher then sets logoUri and hasSelectedLogo. On continue,
 * hasSelectedLogo chooses a multipart request carrying the image or a plain AddBusinessObject
 * request. Every reply follows the same pattern: code 900 refreshes the token, success 1 finishes
 * with RESULT_OK, and anything else restores the continue button.
 */
package com.calviRo.ui.addBusiness

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton

import com.bumptech.glide.Glide
import com.calviRo.AppController
import com.calviRo.customView.ButtonBold
import com.calviRo.modle.AddBusinessObject
import com.calviRo.modle.BusinessListModle
import com.calviRo.ui.myBusiness.MyBusiness
import com.calviRo.ui.noInternet.NoInternet
import com.calviro.R
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import cropper.CropImage

import app.business.BusinessViewModel
import app.network.DeviceIdRequest
import app.util.AppUtils
import app.util.SessionManager as PreferenceUtils
import session.SessionManager

import databinding.ActivityAddBusinessBinding

import base.BaseActivity

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * Acts as the single click listener for the icons and buttons wired in setupListeners, and onClick
 * dispatches on the view id.
 */
class AddBusiness : BaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityAddBusinessBinding
    /**
     * Maps view ids to views that getCachedView has already found. It is public and mutable, and
     * only non-null lookups are stored in it.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Created in onCreate before any listener is attached. Every request method dereferences it
     * with !!, so none of them may run before onCreate.
     */
    private var viewModel: BusinessViewModel?=null
    /**
     * Each social flag holds the string "1" for selected or "0" for not selected, and the value is
     * sent to the server unchanged. onClick toggles only between these two strings, but
     * loadBusinessModel may overwrite a flag with whatever the model holds.
     */
    private var facebookSelected: String = "0"
    private var twitterSelected: String = "0"
    private var instagramSelected: String = "0"
    private var youtubeSelected: String = "0"
    private var linkedinSelected: String = "0"
    private var whatsappSelected: String = "0"
    /**
     * Launched by the camera branch of requestPermissionAndPick. Its result only says whether the
     * capture succeeded; the photo itself is written to cameraImageUri.
     */
    var captureLauncher: ActivityResultLauncher<Intent>? = null
    private var cropLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Set by createCameraUri just before the camera starts, so that the capture callback can crop
     * the file the camera wrote.
     */
    var cameraImageUri: Uri? = null
    /**
     * The last decoded crop, kept only for display in the logo view.
     */
    private var selectedBitmap: Bitmap? = null
    /**
     * Holds either the cropped image's uri or, in edit mode, the remote logo url. An upload reads
     * this field only when hasSelectedLogo is true.
     */
    private var logoUri: Uri? = null
    /**
     * Becomes true only after a crop result has decoded into a bitmap. This flag alone decides
     * whether a submit or an update sends the multipart form with the logo file.
     */
    private var hasSelectedLogo = false
    private var logTag:String = "AddBUsiness"

    /**
     * Set by loadBusinessModel in edit mode. In add mode it stays null, and so do the copied
     * fields below.
     */
    private  var businessModel    : BusinessListModle?= null
    private var businessId: String? = null
    private var businessName: String? = null
    private var businessPhone: String? = null
    private var businessEmail: String? = null
    private var businessAddress: String? = null
    private var businessWebsite: String? = null
    /**
     * The owner id taken from the loaded model. It is used only as the user id part of the
     * multipart edit request.
     */
    private var userId: String? = null
    /**
     * Stores the binding that onCreate inflates. The screen itself is shown by layout resource id,
     * so views are reached through getCachedView.
     */
    override fun setBinding(binding: ActivityAddBusinessBinding) {
        this.binding=binding
    }

    /**
     * The order of steps matters here. The view model and the content view come first, then both
     * launchers are registered, and listeners are attached last, either at once or after
     * NoInternet returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setBinding(ActivityAddBusinessBinding.inflate(layoutInflater))

        viewModel = ViewModelProvider(this).get(BusinessViewModel::class.java)

        // Every view lookup in this class goes through findViewById on the hierarchy inflated by
        // this call.
        setContentView(R.layout.activity_add_business)

        // Registered before captureLauncher, whose callback hands cropLauncher to the cropper.
        // Both are registered here in onCreate, as launchers must be before the activity starts
        // (setupListeners may run later, after NoInternet returns).
        cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // The crop result's uri becomes logoUri. Submit and update later open that uri as
                // a file through its path.
                val cropResult = CropImage.getActivityResult(result.data)
                val filePathuri = cropResult.uri
                logoUri = filePathuri
                try {
                    // Decoding can throw IOException. In that case the catch only prints the trace
                    // and hasSelectedLogo keeps its old value, even though logoUri already points
                    // at the new crop.
                    selectedBitmap = MediaStore.Images.Media.getBitmap(contentResolver, filePathuri)
                    (getCachedView(R.id.imgview_add_business) as ImageView).setImageBitmap(selectedBitmap)
                    hasSelectedLogo = true
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        captureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A successful capture has written the photo to cameraImageUri, which is cropped
                // to a fixed 1:1 square with the result delivered to cropLauncher. A cancelled
                // capture leaves the current logo as it was.
                CropImage.activity(cameraImageUri)
                    .setFixAspectRatio(true)
                    .setAspectRatio(1, 1)
                    .start(this, cropLauncher)
            }
        }

        // Listeners are set up only when a network is available. When
        // offline, NoInternet is shown first, and setupListeners runs only if it returns
        // RESULT_OK. Any other result leaves every control without a handler.
        if (AppUtils.isNetworkAvailable(this)) {
            setupListeners()
        } else {
            val launcher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == RESULT_OK) {
                    setupListeners()
                }
            }

            val intent = Intent(this, NoInternet::class.java)
            launcher.launch(intent)
        }
    }

    /**
     * Routes every tappable control to onClick. This must run before loadBusinessModel, which
     * replaces the continue button's listener; reversing the order would make the edit screen
     * validate and create a new business instead of sending an update.
     */
    fun setupListeners() {
        (getCachedView(R.id.imgview_fb_add_business) as ImageView).setOnClickListener(this);
        (getCachedView(R.id.imgview_instagram_add_business) as ImageView).setOnClickListener(this);
        (getCachedView(R.id.imgview_twitter_add_business) as ImageView).setOnClickListener(this);
        (getCachedView(R.id.imgview_whatsapp_add_business) as ImageView).setOnClickListener(this);
        (getCachedView(R.id.imgview_youtube_add_business) as ImageView).setOnClickListener(this);
        (getCachedView(R.id.imgview_linkedin_add_business) as ImageView).setOnClickListener(this);
        (getCachedView(R.id.img_back_add_business) as ImageView).setOnClickListener(this);
        (getCachedView(R.id.img_camera_add_business) as ImageView).setOnClickListener(this);
        (getCachedView(R.id.ll_camera_add_business) as LinearLayout).setOnClickListener(this)
        (getCachedView(R.id.btn_continue_add_business) as ButtonBold).setOnClickListener(this);
        (getCachedView(R.id.tv_done_select_imaage) as TextView).setOnClickListener(this)

        // The presence of this exact key is what switches the screen into edit mode. Without it,
        // continue goes through onClick to validateFields and submitForm.
        if (intent.hasExtra("businessModle"))
        {
            loadBusinessModel();
        }
    }

    /**
     * Returns the view for id, calling findViewById once and reusing the cached view afterwards. A
     * null lookup is not cached, so it is retried on every call. Callers cast the result with as,
     * which throws on null, so every id used must exist in the layout.
     */
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Fills the form from the serialized BusinessListModle and makes continue send an edit for
     * that business's id. The cast throws if the extra is of another type, and each !! on a social
     * flag throws if the model holds null for it. The flags are copied verbatim, so a value other
     * than "0" or "1" shows as unselected and cannot be toggled in onClick.
     */
    fun loadBusinessModel()
    {
            businessModel = intent.getSerializableExtra("businessModle") as BusinessListModle
            businessId = businessModel!!.id
            businessName = businessModel!!.businessFullname
            businessPhone = businessModel!!.businessPhone
            businessEmail = businessModel!!.businessEmail
            businessAddress = businessModel!!.businessAddress
            businessWebsite = businessModel!!.businessWebsite
            userId = businessModel!!.userId
            instagramSelected = businessModel!!.instagram!!
            facebookSelected = businessModel!!.facebook!!
            youtubeSelected = businessModel!!.youtube!!
            twitterSelected = businessModel!!.twitter!!
            linkedinSelected = businessModel!!.linkedin!!
            whatsappSelected = businessModel!!.whatsapp!!

            // Only a non-empty url is shown. logoUri then holds the remote address for display,
            // while hasSelectedLogo stays false, so an unchanged logo is not uploaded again.
            if (!businessModel!!.url.isNullOrEmpty()) {
                logoUri = Uri.parse(businessModel!!.url!!)
                Glide.with(this)
                    .load(logoUri)
                    .placeholder( R.drawable.image_loading)
                    .error( R.drawable.image_error)
                    .into(getCachedView(R.id.imgview_add_business) as ImageView)
            }

            // Redraws the six icons so that they match the flags just loaded.
            updateSocialIcons()

        (getCachedView(R.id.et_name_add_business) as EditText).setText(businessName)
        (getCachedView(R.id.et_phone_add_business) as EditText).setText(businessPhone)
        (getCachedView(R.id.et_email_add_business) as EditText).setText(businessEmail)
        (getCachedView(R.id.et_add_business) as EditText).setText(businessAddress)
        (getCachedView(R.id.et_website_add_business) as EditText).setText(businessWebsite)

        (getCachedView(R.id.btn_continue_add_business) as ButtonBold).setOnClickListener { view ->

            var sessionUserId = PreferenceUtils.SessionPreferences.getString("id")
            // The text is read at click time, so any edits made after loading are sent. The JSON
            // request names the session id from preferences as owner, not the model's userId. This
            // path does not call validateFields, so the name, phone and email checks are not
            // applied before an edit is sent.
            var businessName = (getCachedView(R.id.et_name_add_business) as EditText).text.toString()
            var businessEmail = (getCachedView(R.id.et_email_add_business) as EditText).text.toString()
            var businessPhone = (getCachedView(R.id.et_phone_add_business) as EditText).text.toString()
            var businessWebsite = (getCachedView(R.id.et_website_add_business) as EditText).text.toString()
            var businessAddress = (getCachedView(R.id.et_add_business) as EditText).text.toString()
            // Copies the flags at the moment of the click, so later toggles do not change a
            // request that has already been built.
            var facebookSelected = this.facebookSelected
            var twitterSelected = this.twitterSelected
            var instagramSelected = this.instagramSelected
            var youtubeSelected = this.youtubeSelected
            var linkedinSelected = this.linkedinSelected
            var whatsappSelected = this.whatsappSelected

            var updateBusinessObject = AddBusinessObject(
                sessionUserId,
                businessName,
                businessEmail,
                businessPhone,
                businessWebsite,
                businessAddress,
                instagramSelected,
                facebookSelected,
                youtubeSelected,
                twitterSelected,
                linkedinSelected,
                whatsappSelected
            )

            // true sends every field as a text/plain part plus the image file; false sends the
            // AddBusinessObject built above. In both cases the button then hides and the spinner
            // starts, and the reply handlers either finish or undo that state.
            if (hasSelectedLogo) {

                // Only the path component of the uri is used, and the image is read from that file
                // when the request body is written out.
                val file = File(logoUri!!.path!!)

                val logoPart = MultipartBody.Part.createFormData(
                    "business_logo",
                    file.name,
                    file.asRequestBody("image/*".toMediaTypeOrNull())
                )

                // The text fields are read from the views again and wrapped one by one as
                // text/plain parts, in the parameter order that updateBusinessWithLogo expects.
                val BusinessNameBody = (getCachedView(R.id.et_name_add_business) as EditText).text.toString().toRequestBody("text/plain".toMediaTypeOrNull()  )
                val emailBody = (getCachedView(R.id.et_email_add_business) as EditText).text.toString().toRequestBody("text/plain".toMediaTypeOrNull())
                val phoneBody = (getCachedView(R.id.et_phone_add_business) as EditText).text.toString().toRequestBody("text/plain".toMediaTypeOrNull())
                val websiteBody = (getCachedView(R.id.et_website_add_business) as EditText).text.toString().toRequestBody("text/plain".toMediaTypeOrNull())
                val addressBody = (getCachedView(R.id.et_add_business) as EditText).text.toString().toRequestBody("text/plain".toMediaTypeOrNull())

                var instagramSelectedBody = instagramSelected.toRequestBody("text/plain".toMediaTypeOrNull())
                var facebookSelectedBody = facebookSelected.toRequestBody("text/plain".toMediaTypeOrNull())
                var youtubeSelectedBody = youtubeSelected.toRequestBody("text/plain".toMediaTypeOrNull())
                var twitterSelectedBody = twitterSelected.toRequestBody("text/plain".toMediaTypeOrNull())
                var linkedinSelectedBody = linkedinSelected.toRequestBody("text/plain".toMediaTypeOrNull())
                var whatsappSelectedBody = whatsappSelected.toRequestBody("text/plain".toMediaTypeOrNull())
                // userId comes from the loaded model, and !! throws if the model had none. The
                // JSON branch uses the session id instead.
                var userid = userId!!.toRequestBody("text/plain".toMediaTypeOrNull())


                // businessId is set only in edit mode, and edit mode is the only mode that
                // installs this listener.
                updateBusinessWithLogo(businessId!!,userid, BusinessNameBody, emailBody, phoneBody, websiteBody
                , addressBody, instagramSelectedBody, facebookSelectedBody, youtubeSelectedBody, twitterSelectedBody
                , linkedinSelectedBody, whatsappSelectedBody , logoPart)

            }else {
                updateBusiness( updateBusinessObject, businessId!!)

            }


            (getCachedView(R.id.btn_continue_add_business) as ButtonBold).visibility = View.GONE
            (getCachedView(R.id.cpb_continue_add_business) as CircularProgressButton).visibility = View.VISIBLE
            (getCachedView(R.id.cpb_continue_add_business) as CircularProgressButton).startAnimation()

        }
    }

    /**
     * Sets each of the six icons from its flag. Only the exact string "1" shows the selected
     * drawable; every other value, including "0" or an empty string, shows the unselected one. For
     * example, facebookSelected "1" and twitterSelected "0" give a selected Facebook icon and an
     * unselected Twitter icon.
     */
    fun updateSocialIcons() {
        if (facebookSelected == "1") {
            (getCachedView(R.id.imgview_fb_add_business) as ImageView).setImageResource(R.drawable.img_fb_selected)
        } else {
            (getCachedView(R.id.imgview_fb_add_business) as ImageView).setImageResource(R.drawable.img_fb_unselected)
        }
        if (instagramSelected == "1") {
            (getCachedView(R.id.imgview_instagram_add_business) as ImageView).setImageResource(R.drawable.img_instagram_selected)
        } else {
            (getCachedView(R.id.imgview_instagram_add_business) as ImageView).setImageResource(R.drawable.img_instagram_unselected)
        }
        if (linkedinSelected == "1") {
            (getCachedView(R.id.imgview_linkedin_add_business) as ImageView).setImageResource(R.drawable.img_linkedin_selected)
        } else {
            (getCachedView(R.id.imgview_linkedin_add_business) as ImageView).setImageResource(R.drawable.img_linkedin_unselected)
        }
        if (whatsappSelected == "1") {
            (getCachedView(R.id.imgview_whatsapp_add_business) as ImageView).setImageResource(R.drawable.img_whatsapp_selected)
        } else {
            (getCachedView(R.id.imgview_whatsapp_add_business) as ImageView).setImageResource(R.drawable.img_whatsapp_unselected)
        }
        if (youtubeSelected == "1") {
            (getCachedView(R.id.imgview_youtube_add_business) as ImageView).setImageResource(R.drawable.img_youtube_selected)
        } else {
            (getCachedView(R.id.imgview_youtube_add_business) as ImageView).setImageResource(R.drawable.img_youtube_unselected)
        }
        if (twitterSelected == "1") {
            (getCachedView(R.id.imgview_twitter_add_business) as ImageView).setImageResource(R.drawable.img_twitter_selected)
        } else {
            (getCachedView(R.id.imgview_twitter_add_business) as ImageView).setImageResource(R.drawable.img_twitter_unselected)
        }
    }

    /**
     * Sends the edit through the view model and reacts to the LiveData reply, adding a new
     * observer bound to this activity's lifecycle on each call. A null reply does nothing and
     * leaves the spinner running. A reply that is not valid JSON makes the JSONObject constructor
     * throw JSONException.
     */
    fun updateBusiness(updateBusinessObject: AddBusinessObject, business_id: String)
    {
        viewModel!!.editBusiness(updateBusinessObject, business_id).observe(this) { response ->
            Log.d(logTag + "response", "" + response)
            if (response != null) {
                var responseObject = JSONObject(response)
                // Code 900 means the token was rejected. A new token is requested with the device
                // id, stored, and then the same update is sent again.
                if (responseObject.has("code") && responseObject.getInt("code") == 900) {

                        var invalidTokenRequest = DeviceIdRequest(
                            SessionManager.getDeviceId()
                        )

                        // The retry calls updateBusiness with the same object and id, so the edit
                        // is resent unchanged. A token reply that is null, lacks "token" or holds
                        // null ends here, with the spinner still running.
                        viewModel!!.requestDeviceToken(invalidTokenRequest).observe(this) { response ->
                            Log.d(logTag + "response", "" + response)
                            if (response != null) {
                                var responseObject = JSONObject(response)
                                if (responseObject.has("token") && !responseObject.isNull("token")) {
                                    val newToken = responseObject.getString("token")
                                    Log.d(logTag, "Token received")
                                    // The token is saved both in SessionManager and under the
                                    // "Token" preference, with isTokenGenerated set, before the
                                    // retry runs.
                                    SessionManager.setToken(newToken)
                                    val preferences = PreferenceUtils.SessionPreferences
                                    preferences.putString("Token", newToken)
                                    preferences.putBoolean("isTokenGenerated", true)
                                    updateBusiness(updateBusinessObject, business_id)
                                }
                            }

                        }
                } else if (responseObject.optInt("success") == 1) {
                        (getCachedView(R.id.cpb_continue_add_business) as CircularProgressButton).visibility = View.VISIBLE
                        // optInt returns 0 when success is missing or not a number, so only an
                        // explicit 1 reaches this branch. The spinner then morphs into the done
                        // icon on a red fill.
                        val bm = BitmapFactory.decodeResource(
                            resources,
                            R.drawable.ic_done_white_48dp
                        )

                        (getCachedView(R.id.cpb_continue_add_business) as CircularProgressButton).doneLoadingAnimation(ContextCompat.getColor(this, R.color.red), bm);


                        // getString throws if the success reply has no message, and it does so
                        // before the result is set.
                        Toast.makeText(this, responseObject.getString("message"), Toast.LENGTH_SHORT).show()

                        val intent = Intent(this, MyBusiness::class.java)
                        // Returns the launching intent, extras included, as the result data with
                        // RESULT_OK, then closes this screen.
                        setResult(RESULT_OK,getIntent())
                        finish()
                } else {
                        // An error reply (success other than 1) restores the continue button and
                        // shows the server's message, so the user can correct and send again.
                        (getCachedView(R.id.cpb_continue_add_business) as CircularProgressButton).revertAnimation()
                        (getCachedView(R.id.cpb_continue_add_business) as CircularProgressButton).visibility = View.GONE
                        (getCachedView(R.id.btn_continue_add_business) as ButtonBold).visibility = View.VISIBLE
                        // When the reply has no message, the try_again string is shown instead.
                        Toast.makeText(this, responseObject.optString("message", getString(R.string.try_again)), Toast.LENGTH_SHORT).show()
                }
            }

        }
    }

    /**
     * which is the index of the item tapped in the chooser dialog. Index 1 ("Capture Photo") asks
     * for the camera permission; any other index, here 0 ("From Gallery"), asks for storage read
     * permission. Dexter calls the listener after check(). A denial or a rationale request does
     * nothing, so no image is picked and nothing is shown to the user.
     */
    private fun requestPermissionAndPick(which: Int) {
        if (which == 1) {
            Dexter.withContext(this)  // 'this' for Activity
                .withPermission(Manifest.permission.CAMERA)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        // Each capture gets a fresh file uri passed as EXTRA_OUTPUT, so the camera
                        // writes the full photo there and captureLauncher crops it from
                        // cameraImageUri.
                        cameraImageUri = createCameraUri()
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                            putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                        }
                        // The !! relies on onCreate having registered captureLauncher, which
                        // happens before any click can reach this code.
                        captureLauncher!!.launch(intent)
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    }

                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
                    }
                }).check()
        } else {
            Dexter.withContext(this)  // 'this' for Activity
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        // The gallery pick uses startActivityForResult with request code 1.
                        // onActivityResult matches that code and crops the uri that comes back.
                        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        startActivityForResult(intent, 1)
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    }

                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                    }
                }).check()
        }
    }
    /**
     * Wraps a new file in a FileProvider content uri so the camera app is allowed to write to it.
     * The authority is the package name plus ".provider" and must match a provider declared for
     * this app, or getUriForFile throws IllegalArgumentException.
     */
    fun createCameraUri(): Uri {
        // The !! throws if no application instance is set. Only the instance's package name is
        // used.
        val contextAppliction = AppController.getInstance()!!
        val authorities = "${contextAppliction.packageName}.provider"
        val file = createImageFile()
        return FileProvider.getUriForFile(this, authorities, file!!)
    }
    /**
     * Builds a path in the app's private files directory but does not create the file. The name is
     * the current time to the second, formatted with Locale.US so the digits stay ASCII, followed
     * by a fixed suffix. Two captures in the same second get the same name, and the later one
     * overwrites the earlier.
     */
    private fun createImageFile(): File {
        val timestamp = SimpleDateFormat("yyyyMM_dd-HHmmss", Locale.US).format(Date())
        val filename = "${timestamp}civilid.png"
        return File(applicationContext.filesDir, filename)
    }
    /**
     * Multipart counterpart of updateBusiness with the same reply handling. After a token refresh,
     * the same RequestBody objects and image part are passed again; the string bodies can be
     * written more than once, and the file part is read from disk again when resent.
     */
    fun updateBusinessWithLogo( business_id: String, user_id: RequestBody, business_fullname: RequestBody, business_email: RequestBody, business_phone: RequestBody, business_website: RequestBody, business_address: RequestBody, instagram: RequestBody, facebook: RequestBody, youtube: RequestBody, twitter: RequestBody, linkedin: RequestBody, whatsapp: RequestBody, image: MultipartBody.Part) {

        viewModel!!.editBusinessWithImage(business_id,user_id, business_fullname, business_email, business_phone, business_website, business_address, instagram, facebook, youtube, twitter, linkedin, whatsapp, image).observe(this) { response ->
            Log.d(logTag + "response", "" + response)
            if (response != null) {
                var responseObject = JSONObject(response)
                // Same code-900 handling as updateBusiness: after a token refresh the same update
                // with the logo is sent again.
                if (responseObject.has("code") && responseObject.getInt("code") == 900) {

                        var invalidTokenRequest = DeviceIdRequest(
                            SessionManager.getDeviceId()
                        )

                        viewModel!!.requestDeviceToken(invalidTokenRequest).observe(this) { response ->
                            Log.d(logTag + "response", "" + response)
                            if (response != null) {
                                var responseObject = JSONObject(response)
                                if (responseObject.has("token") && !responseObject.isNull("token")) {
                                    val newToken = responseObject.getString("token")
                                    Log.d(logTag, "Token received")
                                    SessionManager.setToken(newToken)
                                    val preferences = PreferenceUtils.SessionPreferences
                                    preferences.putString("Token", newToken)
                                    preferences.putBoolean("isTokenGenerated", true)
                                    updateBusinessWithLogo(business_id, user_id, business_fullname, business_email, business_phone, business_website, business_address, instagram, facebook, youtube, twitter, linkedin, whatsapp, image)
                                }
                            }

                        }
                } else if (responseObject.optInt("success") == 1) {
                        val bm = BitmapFactory.decodeResource(
                            resources,
                            R.drawable.ic_done_white_48dp
                        )

                        (getCachedView(R.id.cpb_continue_add_business) as CircularProgressButton).doneLoadingAnimation(ContextCompat.getColor(this, R.color.red), bm);

                        // Parses the same reply again into a local that hides the outer one, so
                        // message is read from an identical object.
                        val responseObject = JSONObject(response)


                        Toast.makeText(this, responseObject.getString("message"), Toast.LENGTH_SHORT).show()

                        val intent = Intent(this, MyBusiness::class.java)
                        setResult(RESULT_OK, getIntent())
                        finish()
                } else {
                        // An error reply (success other than 1) restores the continue button and
                        // shows the server's message, so the user can correct and send again.
                        (getCachedView(R.id.cpb_continue_add_business) as CircularProgressButton).revertAnimation()
                        (getCachedView(R.id.cpb_continue_add_business) as CircularProgressButton).visibility = View.GONE
                        (getCachedView(R.id.btn_continue_add_business) as ButtonBold).visibility = View.VISIBLE
                        Toast.makeText(this, responseObject.optString("message", getString(R.string.try_again)), Toast.LENGTH_SHORT).show()
                }
            }

        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure: the name must be
     * non-empty, the phone must fully match Patterns.PHONE, and the email must fully match
     * Patterns.EMAIL_ADDRESS. Address and website are not checked. Errors from earlier attempts
     * are cleared first, so at most one layout shows an error. For example, an empty name with a
     * bad email shows only the name error; once the name is filled, the next press shows the email
     * error. submitForm runs only when all three pass.
     */
    fun validateFields() {
        // Reset error states
        (getCachedView(R.id.inputLayout_name_add_business) as com.google.android.material.textfield.TextInputLayout).isErrorEnabled = false
        (getCachedView(R.id.inputLayout_phone_add_business) as com.google.android.material.textfield.TextInputLayout).isErrorEnabled = false
        (getCachedView(R.id.inputLayout_email_add_business) as com.google.android.material.textfield.TextInputLayout).isErrorEnabled = false
        (getCachedView(R.id.inputLayout_add_business) as com.google.android.material.textfield.TextInputLayout).isErrorEnabled = false
        (getCachedView(R.id.inputLayout_website_add_business) as com.google.android.material.textfield.TextInputLayout).isErrorEnabled = false

        var name: CharSequence? = (getCachedView(R.id.et_name_add_business) as EditText).text
        var phone: CharSequence? = (getCachedView(R.id.et_phone_add_business) as EditText).text
        var add: CharSequence? = (getCachedView(R.id.et_add_business) as EditText).text
        var email: CharSequence? = (getCachedView(R.id.et_email_add_business) as EditText).text
        var website: CharSequence? = (getCachedView(R.id.et_website_add_business) as EditText).text


        // The phone check runs on the text's toString, so an empty phone field fails as well.
        if (name == null || name.length == 0) {
            (getCachedView(R.id.inputLayout_name_add_business) as com.google.android.material.textfield.TextInputLayout).isErrorEnabled = true
            (getCachedView(R.id.inputLayout_name_add_business) as com.google.android.material.textfield.TextInputLayout).error = getResources().getString(R.string.business_name_required)
        }  else if (!isValidPhone(phone.toString())) {
            (getCachedView(R.id.inputLayout_phone_add_business) as com.google.android.material.textfield.TextInputLayout).isErrorEnabled = true
            (getCachedView(R.id.inputLayout_phone_add_business) as com.google.android.material.textfield.TextInputLayout).error = getResources().getString(R.string.business_phone_number_required)
        } else if (!isValidEmail(email)) {
            (getCachedView(R.id.inputLayout_email_add_business) as com.google.android.material.textfield.TextInputLayout).isErrorEnabled = true
            (getCachedView(R.id.inputLayout_email_add_business) as com.google.android.material.textfield.TextInputLayout).error = getResources().getString(R.string.business_email_id_required)
        }else {
            submitForm()
        }
    }

    /**
     * matches() requires the whole text to be an address. An empty field fails, which makes the
     * email mandatory.
     */
    fun isValidEmail(emailText:CharSequence?): Boolean {
       return Patterns.EMAIL_ADDRESS.matcher(emailText).matches()
    }

    /**
     * The whole string must fit the pattern. For example, "12" fails because the final digit group
     * needs at least three characters, while "5551234" passes.
     */
    private fun isValidPhone(s: String): Boolean {
       return android.util.Patterns.PHONE.matcher(s).matches()
    }

    /**
     * Starts the spinner before anything else, then builds the add request from the current field
     * text and the session user id. As in the edit path, hasSelectedLogo chooses between the
     * multipart request with the logo and the plain AddBusinessObject. It runs only after
     * validateFields passes, including the passes that follow a token refresh.
     */
    fun submitForm() {
        (getCachedView(R.id.btn_continue_add_business) as ButtonBold).visibility = View.GONE
        (getCachedView(R.id.cpb_continue_add_business) as CircularProgressButton).visibility = View.VISIBLE
        (getCachedView(R.id.cpb_continue_add_business) as CircularProgressButton).startAnimation()

        // These are live Editables, but each one is converted with toString when the object is
        // built, so later typing does not alter the request.
        var businessName = (getCachedView(R.id.et_name_add_business) as EditText).text
        var businessPhone = (getCachedView(R.id.et_phone_add_business) as EditText).text
        var businessEmail = (getCachedView(R.id.et_email_add_business) as EditText).text
        var businessAddress = (getCachedView(R.id.et_add_business) as EditText).text
        var businessWebsite = (getCachedView(R.id.et_website_add_business) as EditText).text
        var facebookSelected = this.facebookSelected
        var twitterSelected = this.twitterSelected
        var instagramSelected = this.instagramSelected
        var youtubeSelected = this.youtubeSelected
        var linkedinSelected = this.linkedinSelected
        var whatsappSelected = this.whatsappSelected

        var addBusinessObject = AddBusinessObject(
            PreferenceUtils.SessionPreferences.getString("id"),
            businessName.toString(),
            businessEmail.toString(),
            businessPhone.toString(),
            businessWebsite.toString(),
            businessAddress.toString(),
            instagramSelected,
            facebookSelected,
            youtubeSelected,
            twitterSelected,
            linkedinSelected,
            whatsappSelected
        )

        if (hasSelectedLogo) {


            // Whenever hasSelectedLogo is true, logoUri holds the latest crop result, because
            // cropLauncher assigns it before setting the flag.
            val file = File(logoUri!!.path!!)

            val logoPart = MultipartBody.Part.createFormData(
                "business_logo",
                file.name,
                file.asRequestBody("image/*".toMediaTypeOrNull())
            )

            val BusinessNameBody = (getCachedView(R.id.et_name_add_business) as EditText).text.toString().toRequestBody("text/plain".toMediaTypeOrNull()  )
            val emailBody = (getCachedView(R.id.et_email_add_business) as EditText).text.toString().toRequestBody("text/plain".toMediaTypeOrNull())
            val phoneBody = (getCachedView(R.id.et_phone_add_business) as EditText).text.toString().toRequestBody("text/plain".toMediaTypeOrNull())
            val websiteBody = (getCachedView(R.id.et_website_add_business) as EditText).text.toString().toRequestBody("text/plain".toMediaTypeOrNull())
            val addressBody = (getCachedView(R.id.et_add_business) as EditText).text.toString().toRequestBody("text/plain".toMediaTypeOrNull())

            var instagramSelectedBody = instagramSelected.toRequestBody("text/plain".toMediaTypeOrNull())
            var facebookSelectedBody = facebookSelected.toRequestBody("text/plain".toMediaTypeOrNull())
            var youtubeSelectedBody = youtubeSelected.toRequestBody("text/plain".toMediaTypeOrNull())
            var twitterSelectedBody = twitterSelected.toRequestBody("text/plain".toMediaTypeOrNull())
            var linkedinSelectedBody = linkedinSelected.toRequestBody("text/plain".toMediaTypeOrNull())
            var whatsappSelectedBody = whatsappSelected.toRequestBody("text/plain".toMediaTypeOrNull())
            // In add mode the owner part comes from the session id preference, the same value the
            // JSON branch uses.
            var userid = PreferenceUtils.SessionPreferences.getString("id").toRequestBody("text/plain".toMediaTypeOrNull())


            submitBusinessWithLogo(userid, BusinessNameBody, emailBody, phoneBody, websiteBody
            , addressBody, instagramSelectedBody, facebookSelectedBody, youtubeSelectedBody, twitterSelectedBody
            , linkedinSelectedBody, whatsappSelectedBody , logoPart)

        }else {
            submitBusiness( addBusinessObject)
        }
    }

    /**
     * Sends a new business with its logo. Unlike the update methods, a code-900 reply refreshes
     * the token and then calls validateFields, which checks the current fields again and builds a
     * fresh request through submitForm instead of resending these parts.
     */
    fun submitBusinessWithLogo( user_id: RequestBody, business_fullname: RequestBody, business_email: RequestBody, business_phone: RequestBody, business_website: RequestBody, business_address: RequestBody, instagram: RequestBody, facebook: RequestBody, youtube: RequestBody, twitter: RequestBody, linkedin: RequestBody, whatsapp: RequestBody, image: MultipartBody.Part) {
        viewModel!!.addBusinessWithImage(user_id, business_fullname, business_email,  business_phone, business_website, business_address, instagram, facebook, youtube, twitter, linkedin, whatsapp,image).observe(this) { response ->
            Log.d(logTag + "response", "" + response)
            if (response != null) {
                val responseObject = JSONObject(response)
                if (responseObject.has("code") && responseObject.getInt("code") == 900) {

                    var invalidTokenRequest =DeviceIdRequest(
                            SessionManager.getDeviceId()
                        )

                        viewModel!!.requestDeviceToken(invalidTokenRequest).observe(this) { response ->
                            Log.d(logTag + "response", "" + response)
                            if (response != null) {
                                var responseObject = JSONObject(response)
                                if (responseObject.has("token") && !responseObject.isNull("token")) {
                                    val newToken = responseObject.getString("token")
                                    Log.d(logTag, "Token received")
                                    SessionManager.setToken(newToken)
                                    val preferences = PreferenceUtils.SessionPreferences
                                    preferences.putString("Token", newToken)
                                    preferences.putBoolean("isTokenGenerated", true)
                                    // Restarting from validation means whatever the fields hold
                                    // now is checked and sent, and submitForm starts the spinner
                                    // again.
                                    validateFields()
                                }
                            }

                        }
                } else if (responseObject.optInt("success") == 1) {
                        val bm = BitmapFactory.decodeResource(
                            resources,
                            R.drawable.ic_done_white_48dp
                        )

                        (getCachedView(R.id.cpb_continue_add_business) as CircularProgressButton).doneLoadingAnimation(ContextCompat.getColor(this, R.color.red), bm);

                        // A success reply must contain an "app user" object with every key read
                        // below. getJSONObject and getString throw on any missing key, and they do
                        // so before the toast and finish run.
                        val postObject = responseObject.getJSONObject("app user")
                        val user_id = postObject.getString("user_id")
                        val business_fullname = postObject.getString("business_fullname")
                        val business_email = postObject.getString("business_email")
                        val business_phone = postObject.getString("business_phone")
                        val business_website = postObject.getString("business_website")
                        val business_address = postObject.getString("business_address")
                        val business_logo = postObject.getString("business_logo")
                        val id = postObject.getString("id")
                        val url = postObject.getString("url")


                        Toast.makeText(this, responseObject.getString("message"), Toast.LENGTH_SHORT).show()

                        val intent = Intent(this, MyBusiness::class.java)
                        setResult(RESULT_OK,getIntent())
                        finish()
                } else {
                        // An error reply (success other than 1) restores the continue button and
                        // shows the server's message, so the user can correct and send again.
                        (getCachedView(R.id.cpb_continue_add_business) as CircularProgressButton).revertAnimation()
                        (getCachedView(R.id.cpb_continue_add_business) as CircularProgressButton).visibility = View.GONE
                        (getCachedView(R.id.btn_continue_add_business) as ButtonBold).visibility = View.VISIBLE
                        Toast.makeText(this, responseObject.optString("message", getString(R.string.try_again)), Toast.LENGTH_SHORT).show()
                }
            }

        }
    }

    /**
     * JSON counterpart of submitBusinessWithLogo with the same reply handling, sending the
     * AddBusinessObject that submitForm built.
     */
    fun submitBusiness(addBusinessObject:AddBusinessObject) {
        viewModel!!.addBusiness(addBusinessObject).observe(this) { response ->
            Log.d(logTag + "response", "" + response)
            if (response != null) {
                val responseObject = JSONObject(response)
                if (responseObject.has("code") && responseObject.getInt("code") == 900) {

                        val invalidTokenRequest = DeviceIdRequest(
                            SessionManager.getDeviceId()
                        )

                        viewModel!!.requestDeviceToken(invalidTokenRequest).observe(this) { response ->
                            Log.d(logTag + "response", "" + response)
                            if (response != null) {
                                var responseObject = JSONObject(response)
                                if (responseObject.has("token") && !responseObject.isNull("token")) {
                                    val newToken = responseObject.getString("token")
                                    Log.d(logTag, "Token received")
                                    SessionManager.setToken(newToken)
                                    val preferences = PreferenceUtils.SessionPreferences
                                    preferences.putString("Token", newToken)
                                    preferences.putBoolean("isTokenGenerated", true)
                                    // If the user has changed the form in the meantime, validation
                                    // can stop at a field error. In that case no request is sent
                                    // and the error is shown instead.
                                    validateFields()
                                }
                            }

                        }
                } else if (responseObject.optInt("success") == 1) {
                        val bm = BitmapFactory.decodeResource(
                            resources,
                            R.drawable.ic_done_white_48dp
                        )

                        (getCachedView(R.id.cpb_continue_add_business) as CircularProgressButton).doneLoadingAnimation(ContextCompat.getColor(this, R.color.red), bm);

                        val postObject = responseObject.getJSONObject("app user")
                        val user_id = postObject.getString("user_id")
                        val business_fullname = postObject.getString("business_fullname")
                        val business_email = postObject.getString("business_email")
                        val business_phone = postObject.getString("business_phone")
                        val business_website = postObject.getString("business_website")
                        val business_address = postObject.getString("business_address")
                        val business_logo = postObject.getString("business_logo")
                        val id = postObject.getString("id")
                        val url = postObject.getString("url")


                        Toast.makeText(this, responseObject.getString("message"), Toast.LENGTH_SHORT).show()

                        val intent = Intent(this, MyBusiness::class.java)
                        setResult(RESULT_OK,getIntent())
                        finish()
                } else {
                        // An error reply (success other than 1) restores the continue button and
                        // shows the server's message, so the user can correct and send again.
                        (getCachedView(R.id.cpb_continue_add_business) as CircularProgressButton).revertAnimation()
                        (getCachedView(R.id.cpb_continue_add_business) as CircularProgressButton).visibility = View.GONE
                        (getCachedView(R.id.btn_continue_add_business) as ButtonBold).visibility = View.VISIBLE
                        Toast.makeText(this, responseObject.optString("message", getString(R.string.try_again)), Toast.LENGTH_SHORT).show()
                }
            }

        }
    }
    /**
     * Runs the inherited back handling first, then hides the image-selection panel. The header's
     * back icon also reaches this method through onClick.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        (getCachedView(R.id.ll_select_image_add_business) as LinearLayout).visibility = View.GONE

    }

    /**
     * Handles results started with startActivityForResult: code 1 is the gallery pick and yields
     * the picked uri, and code 0 yields cameraImageUri. A result that is not OK, has null data or
     * carries another code returns before cropping and leaves the current logo. Any chosen uri
     * goes through the same 1:1 crop as a capture and ends in cropLauncher.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val imageUri: Uri? = when {
            requestCode == 0 && resultCode == RESULT_OK && data != null -> cameraImageUri
            requestCode == 1 && resultCode == RESULT_OK && data != null -> data.data
            else -> return
        }
        CropImage.activity(imageUri)
            .setFixAspectRatio(true)
            .setAspectRatio(1, 1)
            .start(this, cropLauncher)
    }

    /**
     * Dispatches on the view id, and v!! throws for a null view. Each social icon toggles its flag
     * between "0" and "1" and swaps its drawable to match. A flag holding any other value, which
     * loadBusinessModel can produce, matches neither branch, so the tap does nothing.
     */
    override fun onClick(v: View?) {

        when (v!!.getId()) {
            R.id.imgview_fb_add_business -> {
                if (facebookSelected == "0") {
                    (getCachedView(R.id.imgview_fb_add_business) as ImageView).setImageResource(R.drawable.img_fb_selected)
                    facebookSelected = "1"
                } else if (facebookSelected == "1") {
                    (getCachedView(R.id.imgview_fb_add_business) as ImageView).setImageResource(R.drawable.img_fb_unselected)
                    facebookSelected = "0"
                }
            }
            R.id.imgview_instagram_add_business -> if (instagramSelected == "0") {
                (getCachedView(R.id.imgview_instagram_add_business) as ImageView).setImageResource(R.drawable.img_instagram_selected)
                instagramSelected = "1"
            } else if (instagramSelected == "1") {
                (getCachedView(R.id.imgview_instagram_add_business) as ImageView).setImageResource(R.drawable.img_instagram_unselected)
                instagramSelected = "0"
            }
            R.id.imgview_twitter_add_business -> if (twitterSelected == "0") {
                (getCachedView(R.id.imgview_twitter_add_business) as ImageView).setImageResource(R.drawable.img_twitter_selected)
                twitterSelected = "1"
            } else if (twitterSelected == "1") {
                (getCachedView(R.id.imgview_twitter_add_business) as ImageView).setImageResource(R.drawable.img_twitter_unselected)
                twitterSelected = "0"
            }
            R.id.imgview_whatsapp_add_business -> if (whatsappSelected == "0") {
                (getCachedView(R.id.imgview_whatsapp_add_business) as ImageView).setImageResource(R.drawable.img_whatsapp_selected)
                whatsappSelected = "1"
            } else if (whatsappSelected == "1") {
                (getCachedView(R.id.imgview_whatsapp_add_business) as ImageView).setImageResource(R.drawable.img_whatsapp_unselected)
                whatsappSelected = "0"
            }
            R.id.imgview_youtube_add_business -> if (youtubeSelected == "0") {
                (getCachedView(R.id.imgview_youtube_add_business) as ImageView).setImageResource(R.drawable.img_youtube_selected)
                youtubeSelected = "1"
            } else if (youtubeSelected == "1") {
                (getCachedView(R.id.imgview_youtube_add_business) as ImageView).setImageResource(R.drawable.img_youtube_unselected)
                youtubeSelected = "0"
            }
            R.id.imgview_linkedin_add_business -> if (linkedinSelected == "0") {
                (getCachedView(R.id.imgview_linkedin_add_business) as ImageView).setImageResource(R.drawable.img_linkedin_selected)
                linkedinSelected = "1"
            } else if (linkedinSelected == "1") {
                (getCachedView(R.id.imgview_linkedin_add_business) as ImageView).setImageResource(R.drawable.img_linkedin_unselected)
                linkedinSelected = "0"
            }
            // In add mode, continue validates and then submits. In edit mode loadBusinessModel has
            // replaced this listener, so this branch is not reached.
            R.id.btn_continue_add_business -> {
                validateFields()
            }
            R.id.img_back_add_business -> onBackPressed()
            // The camera row and its icon open the same chooser. The item index (0 for gallery, 1
            // for capture) is passed straight to requestPermissionAndPick, so the item order must
            // stay in step with its which == 1 test.
            R.id.ll_camera_add_business, R.id.img_camera_add_business -> {
                val builder = AlertDialog.Builder(this@AddBusiness)
                builder.setTitle("Choose image")

                val items = arrayOf("From Gallery", "Capture Photo")

// Add cancel button
                builder.setNegativeButton("Cancel", null)

                builder.setItems(items) { _, which ->
                    requestPermissionAndPick(which)
                }

// Build and show the dialog
                val dialog = builder.create()
                dialog.show()
            }

            // Only hides the image-selection panel; cropLauncher has already applied the chosen
            // image.
            R.id.tv_done_select_imaage -> {
                (getCachedView(R.id.ll_select_image_add_business) as LinearLayout).visibility = View.GONE
            }
        }
    }
}
