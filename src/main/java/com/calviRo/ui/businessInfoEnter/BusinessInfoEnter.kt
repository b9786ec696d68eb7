/*
 * Collects a business profile (name, phone, email, address, website, an optional square logo and
 * six social-network on/off flags), checks it, and sends it to the server through
 * BusinessViewModel. The logo comes from the gallery or the camera once a Dexter permission check
 * passes. It then goes through a 1:1 crop whose result sets selectedImageUri, selectedBitmap and
 * hasSelectedImage. On Continue, validateAndSubmit sends a multipart upload when a logo was
 * decoded, and the plain AddBusinessObject call otherwise. Each reply handler answers code 900 by
 * fetching a new device token, after which validateAndSubmit runs again. A success reply is copied
 * into session preferences and a Gson-serialized list, and the screen then moves to SelectLanguage
 * (logo path) or HomeActivity (plain path).
 */
package com.calviRo.ui.businessInfoEnter

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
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
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.calviRo.AppController
import com.calviRo.customView.ButtonBold
import com.calviRo.modle.AddBusinessObject
import com.calviRo.modle.BusinessListModle
import com.calviRo.ui.home.HomeActivity
import com.calviRo.ui.noInternet.NoInternet
import com.calviRo.ui.selectLanguage.SelectLanguage
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.DexterBuilder
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.calviro.R
import cropper.CropImage
import ids.ViewIds
import session.SessionManager
import app.network.DeviceIdRequest
import app.util.AppUtils
import app.util.SessionManager.SessionPreferences
import base.BaseActivity
import app.business.BusinessViewModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * The activity is its own click listener: every view registered in setupViews reaches onClick,
 * which branches on the view id.
 */
class BusinessInfoEnter : BaseActivity(), View.OnClickListener {
    /**
     * Null until onCreate assigns it; the submit and reply methods force-unwrap it, so none of
     * them may run before onCreate.
     */
    private var viewModel: BusinessViewModel? = null
    /**
     * Readable from outside but set only in onCreate; launched only from the camera-permission
     * callback, right after cameraImageUri is pointed at a new file.
     */
    var cameraLauncher: ActivityResultLauncher<Intent>? = null
        private set

    /**
     * Both the camera launcher callback and onActivityResult pass this launcher to CropImage, so
     * every image source ends in the same crop callback.
     */
    var cropLauncher: ActivityResultLauncher<Intent>? = null
        private set


    /**
     * Bridges two callbacks: the camera-permission callback sets it before launching the camera,
     * and the camera result callback reads it to start the crop.
     */
    var cameraImageUri: Uri? = null

    // Logo image
    private var selectedBitmap: Bitmap? = null
    /**
     * The crop output URI; its path becomes the File sent as the logo, so it must be set whenever
     * hasSelectedImage is true.
     */
    private var selectedImageUri: Uri? = null
    /**
     * Turns true only after a cropped bitmap has been decoded and shown; validateAndSubmit uses it
     * to choose between the multipart upload and the plain call.
     */
    private var hasSelectedImage = false

    // Social selections
    private var facebookSelected = "0"
    /**
     * Every flag holds "0" or "1" as a string; onClick flips it, and the string is sent as-is,
     * both in AddBusinessObject and as a text/plain multipart part.
     */
    private var twitterSelected = "0"
    private var instagramSelected = "0"
    private var youtubeSelected = "0"
    private var linkedinSelected = "0"
    private var whatsappSelected = "0"


    /**
     * Base for the log tags; the handlers append "response" or "error" to it.
     */
    private val tag = "BusinessInfoEnter"
    /**
     * Starts empty for each instance of the activity; a success reply inserts one entry at index
     * 0, then the whole list is serialized into the "modleclass" preference.
     */
    private var businessList: ArrayList<BusinessListModle> = ArrayList()

    /**
     * Maps a view id to the view that findViewCached found; it lives as long as the activity,
     * whose content view is set only once.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * The order here matters: the view model and layout come first, then the launcher
     * registrations, then either setupViews or the NoInternet screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this)[BusinessViewModel::class.java]
        setContentView(R.layout.activity_business_info_enter)

        // The launchers are registered here, before the activity starts, as registration
        // requires; setupViews may run later, after NoInternet returns.
        // Crop Launcher
        cropLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK replaces the logo; a cancelled crop keeps the previous image, URI
                // and flag.
                val cropResult = CropImage.getActivityResult(result.data)
                selectedImageUri = cropResult.uri
                try {
                    // If decoding throws IOException, the error is only printed; the image view
                    // and hasSelectedImage keep their old values, even though selectedImageUri was
                    // already updated on the line above.
                    selectedBitmap = MediaStore.Images.Media.getBitmap(contentResolver, cropResult.uri)
                    findViewCached<ImageView>(ViewIds.imgBusinessLogo).setImageBitmap(selectedBitmap)
                    // Set last, so the upload path is chosen only after a bitmap has actually been
                    // shown.
                    hasSelectedImage = true

                } catch (e: IOException) {
                    e.printStackTrace()

                }
            }
        }


        // Camera Launcher
        cameraLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {

                // Use cameraImageUri
                CropImage.activity(cameraImageUri)
                    .setFixAspectRatio(true)
                    .setAspectRatio(1, 1)
                    .start(this, cropLauncher)
            }
        }

        // Runs before the network check, so the status bar is styled whether or not the views get
        // set up.
        AppUtils.setStatusBarStyle(this, true)

        // Offline, the views are set up only when NoInternet returns RESULT_OK. Any
        // other result leaves every button without a click listener.
        if (AppUtils.isNetworkAvailable(this)) {
            setupViews()
        } else {
            val i = Intent(this, NoInternet::class.java)
            // Registering here is allowed only because it still happens inside onCreate, before
            // the activity reaches STARTED. The result is force-unwrapped.
            val noInternetScreenLauncher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult? ->
                if (
                    result!!.resultCode == Activity.RESULT_OK
                ) {
                    setupViews()
                }
            }
            // Launched straight from onCreate, so NoInternet opens on top of this screen before
            // the user can interact with it.
            noInternetScreenLauncher.launch(i)
        }
    }

    // ----------------------------
    // 1) Setup Views & Click
    // ----------------------------
    fun setupViews() {

        // Image Buttons
        findViewCached<ImageView>(ViewIds.imgFacebook).setOnClickListener(this)
        // onClick matches several of these views against R.id constants rather than ViewIds, so
        // each ViewIds value must equal the R.id that its branch tests, or a tap falls through the
        // when and does nothing.
        findViewCached<ImageView>(ViewIds.imgInstagram).setOnClickListener(this)
        findViewCached<ImageView>(ViewIds.imgTwitter).setOnClickListener(this)
        findViewCached<ImageView>(ViewIds.imgWhatsapp).setOnClickListener(this)
        findViewCached<ImageView>(ViewIds.imgYoutube).setOnClickListener(this)
        findViewCached<ImageView>(ViewIds.imgLinkedin).setOnClickListener(this)

        // Buttons
        findViewCached<ButtonBold>(ViewIds.btnContinue).setOnClickListener(this)
        findViewCached<ButtonBold>(ViewIds.btnSkip).setOnClickListener(this)

        // Logo
        findViewCached<ImageView>(ViewIds.imgBusinessLogo).setOnClickListener(this)
        findViewCached<ImageView>(ViewIds.imgPickLogo).setOnClickListener(this)
        findViewCached<ImageView>(ViewIds.imgPickLogoIcon).setOnClickListener(this)
        findViewCached<TextView>(ViewIds.txtPickLogo).setOnClickListener(this)
    }

    /**
     * Wraps the file in a content URI through FileProvider so the camera app can write into
     * app-private storage. The authority is the package name plus ".provider" and must match the
     * authority of the app's FileProvider.
     */
    fun createCameraImageUri(): Uri {
        // Only builds the path; nothing is created on disk here, because the camera app writes the
        // file.
        val imageFile = createImageFile()

        return FileProvider.getUriForFile(
            this,
            AppController.getInstance()!!.packageName + ".provider",
            imageFile
        )
    }

    private fun createImageFile(): File {
        // The timestamp is precise to the second and uses Locale.US, so the digits stay ASCII
        // whatever the device language; two captures within the same second get the same file
        // name.
        val timeStamp = SimpleDateFormat("yyyyMM_dd-HHmmss", Locale.US).format(Date())
        val fileName = timeStamp + "civilid.jpg"

        // filesDir is app-private, which is why the file is exposed through FileProvider rather
        // than as a plain file URI.
        return File(applicationContext.filesDir, fileName)
    }


    /**
     * Handles results of activities started with startActivityForResult. Code 1 is the gallery
     * pick started in requestImagePermission; code 0 crops cameraImageUri. Both branches need
     * RESULT_OK and non-null data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Camera
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            // The capture goes to cameraImageUri, so the crop input is taken from that field and
            // not from the returned intent.
            val selectedImage = cameraImageUri
            CropImage.activity(selectedImage)
                .setFixAspectRatio(true)
                .setAspectRatio(1, 1)
                .start(this, cropLauncher)
        }

        // Gallery
        else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // A gallery pick returns the chosen image's URI in data.data; it goes into the same
            // 1:1 crop, whose result arrives in the cropLauncher callback.
            val gallery = data.data
            CropImage.activity(gallery)
                .setFixAspectRatio(true)
                .setAspectRatio(1, 1)
                .start(this, cropLauncher)
        }
    }



    /**
     * Dispatches on the view id. Image views open the source dialog, Continue validates, Skip
     * leaves, and each social icon flips its flag and drawable.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.img_camera_business_info, ViewIds.imgBusinessLogo, ViewIds.imgPickLogoIcon, ViewIds.txtPickLogo -> {
                // The item order sets "which": index 0 is "From Gallery" and index 1 is "Capture
                // Photo". requestImagePermission treats 1 as camera and anything else as gallery,
                // so reordering the array swaps the actions.
                val dialog = AlertDialog.Builder(this)
                dialog.setTitle("Choose image")
                // A null listener on Cancel just dismisses the dialog with no further action.
                dialog.setNegativeButton("Cancel", null)
                dialog.setItems(
                    arrayOf("From Gallery", "Capture Photo")
                ) { dialog: DialogInterface?, which: Int ->
                    onImageSourceSelected(
                        this,
                        dialog,
                        which
                    )
                }
                dialog.create().show()
            }

            // Nothing is sent from here directly; validateAndSubmit decides whether to show errors
            // or start a request.
            R.id.btn_continue_business_info -> validateAndSubmit()

            R.id.btn_skip_business_info -> {
                // Skip sends nothing, and finish removes this screen from the back stack, so Back
                // from HomeActivity does not return here.
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }

            R.id.imgview_fb_business_info -> {
                // Example: the first tap on a "0" flag shows the selected drawable and stores "1";
                // a second tap restores the unselected drawable and "0".
                if (facebookSelected == "0") {
                    findViewCached<ImageView>(ViewIds.imgFacebook).setImageResource(R.drawable.img_fb_selected)
                    facebookSelected = "1"
                } else if (facebookSelected == "1") {
                    findViewCached<ImageView>(ViewIds.imgFacebook).setImageResource(R.drawable.img_fb_unselected)
                    facebookSelected = "0"
                }
            }

            R.id.imgview_instagram_business_info -> {
                if (instagramSelected == "0") {
                    findViewCached<ImageView>(ViewIds.imgInstagram).setImageResource(R.drawable.img_instagram_selected)
                    instagramSelected = "1"
                } else if (instagramSelected == "1") {
                    findViewCached<ImageView>(ViewIds.imgInstagram).setImageResource(R.drawable.img_instagram_unselected)
                    instagramSelected = "0"
                }
            }

            R.id.imgview_twitter_business_info -> {
                if (twitterSelected == "0") {
                    findViewCached<ImageView>(ViewIds.imgTwitter).setImageResource(R.drawable.img_twitter_selected)
                    twitterSelected = "1"
                } else if (twitterSelected == "1") {
                    findViewCached<ImageView>(ViewIds.imgTwitter).setImageResource(R.drawable.img_twitter_unselected)
                    twitterSelected = "0"
                }
            }

            R.id.imgview_youtube_business_info -> {
                if (youtubeSelected == "0") {
                    findViewCached<ImageView>(ViewIds.imgYoutube).setImageResource(R.drawable.img_youtube_selected)
                    youtubeSelected = "1"
                } else if (youtubeSelected == "1") {
                    findViewCached<ImageView>(ViewIds.imgYoutube).setImageResource(R.drawable.img_youtube_unselected)
                    youtubeSelected = "0"
                }
            }

            R.id.imgview_linkedin_business_info -> {
                if (linkedinSelected == "0") {
                    findViewCached<ImageView>(ViewIds.imgLinkedin).setImageResource(R.drawable.img_linkedin_selected)
                    linkedinSelected = "1"
                } else if (linkedinSelected == "1") {
                    findViewCached<ImageView>(ViewIds.imgLinkedin).setImageResource(R.drawable.img_linkedin_unselected)
                    linkedinSelected = "0"
                }
            }

            R.id.imgview_whatsapp_business_info -> {
                if (whatsappSelected == "0") {
                    findViewCached<ImageView>(ViewIds.imgWhatsapp).setImageResource(R.drawable.img_whatsapp_selected)
                    whatsappSelected = "1"
                } else if (whatsappSelected == "1") {
                    findViewCached<ImageView>(ViewIds.imgWhatsapp).setImageResource(R.drawable.img_whatsapp_unselected)
                    whatsappSelected = "0"
                }
            }
        }
    }

    /**
     * Forwards only the item index; AlertDialog dismisses the list dialog by itself after an item
     * is tapped.
     */
    private fun onImageSourceSelected(
        infoScreen: BusinessInfoEnter,
        dialog: DialogInterface?,
        which: Int) {
        infoScreen.requestImagePermission(which)
    }

    /**
     * which == 1 asks for CAMERA; any other index asks for READ_EXTERNAL_STORAGE. Only the granted
     * callbacks act, so after a refusal nothing further happens.
     */
    private fun requestImagePermission(which: Int) {
        // The builder is chosen here but does nothing until check() is called at the end of the
        // method.
        val permissionCheck: DexterBuilder = if (which == 1) {

            Dexter.withContext(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {

                        // A new URI is made for each capture and kept in the field, because the
                        // camera launcher's callback reads it to start the crop.
                        cameraImageUri = createCameraImageUri()

                        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // EXTRA_OUTPUT makes the camera write the full-size image to that URI, so
                        // the result intent does not need to carry the image.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                        // Safe to unwrap here because onCreate registered the launcher before any
                        // dialog could be shown.
                        cameraLauncher!!.launch(cameraIntent)
                    }


                    // Both callbacks are empty, so a refusal or a rationale request ends the flow
                    // with no message.
                    override fun onPermissionDenied(response: PermissionDeniedResponse) {}

                    override fun onPermissionRationaleShouldBeShown(
                        permission: PermissionRequest,
                        token: PermissionToken
                    ) {
                    }

                })

        } else {

            Dexter.withContext(this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        val galleryIntent = Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        )
                        // Request code 1 sends the pick result into the gallery branch of
                        // onActivityResult.
                        startActivityForResult(galleryIntent, 1)
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse) {}

                    override fun onPermissionRationaleShouldBeShown(
                        permission: PermissionRequest,
                        token: PermissionToken
                    ) {
                    }
                })

        }

        // Dexter shows the system permission request if needed and then calls the listener chosen
        // above.
        permissionCheck.check()
    }

    // ----------------------------
    // 4) VALIDATION + SUBMIT BUSINESS INFO
    // ----------------------------
    fun validateAndSubmit() {
        // Old errors are cleared first, so after this run only the field that fails now shows an
        // error.
        findViewCached<TextInputLayout>(ViewIds.tilBusinessName).isErrorEnabled = false
        findViewCached<TextInputLayout>(ViewIds.tilBusinessPhone).isErrorEnabled = false
        findViewCached<TextInputLayout>(ViewIds.tilBusinessEmail).isErrorEnabled = false
        findViewCached<TextInputLayout>(ViewIds.tilBusinessAddress).isErrorEnabled = false
        findViewCached<TextInputLayout>(ViewIds.tilBusinessWebsite).isErrorEnabled = false

        val businessname = findViewCached<EditText>(ViewIds.edtBusinessName).text
        val businessPhone = findViewCached<EditText>(ViewIds.edtBusinessPhone).text
        findViewCached<EditText>(ViewIds.edtBusinessAddress).text
        val businessEmail = findViewCached<EditText>(ViewIds.edtBusinessEmail).text
        findViewCached<EditText>(ViewIds.edtBusinessWebsite).text

        // Checks stop at the first failure, in the order name, phone, email; address and website
        // are not checked. Example: an empty name with a bad email shows only the name error.
        if (businessname == null || businessname.length == 0) {
            findViewCached<TextInputLayout>(ViewIds.tilBusinessName).isErrorEnabled = true
            findViewCached<TextInputLayout>(ViewIds.tilBusinessName).error =
                resources.getString(R.string.business_name_required)
        } else if (!isValidPhone(businessPhone.toString())) {
            findViewCached<TextInputLayout>(ViewIds.tilBusinessPhone).isErrorEnabled = true
            findViewCached<TextInputLayout>(ViewIds.tilBusinessPhone).error =
                resources.getString(R.string.business_phone_number_required)
        } else if (!isValidEmail(businessEmail)) {
            // Besides the field error, the rejected email text itself is shown in a toast.
            Toast.makeText(this, businessEmail, Toast.LENGTH_SHORT).show()
            findViewCached<TextInputLayout>(ViewIds.tilBusinessEmail).isErrorEnabled = true
            findViewCached<TextInputLayout>(ViewIds.tilBusinessEmail).error =
                resources.getString(R.string.business_email_id_required)
        } else {
            // The "id" stored here is sent as the user id on both the plain path and the multipart
            // path.
            val sessionData = SessionPreferences
            // Built on every valid submit but sent only on the no-logo path; the logo path sends
            // the same values as separate multipart parts.
            val addBusinessObject = AddBusinessObject(
                sessionData.getString("id"),
                findViewCached<EditText>(ViewIds.edtBusinessName).text.toString(),
                findViewCached<EditText>(ViewIds.edtBusinessEmail).text.toString(),
                findViewCached<EditText>(ViewIds.edtBusinessPhone).text.toString(),
                findViewCached<EditText>(ViewIds.edtBusinessWebsite).text.toString(),
                findViewCached<EditText>(ViewIds.edtBusinessAddress).text.toString(),
                instagramSelected,
                facebookSelected,
                youtubeSelected,
                twitterSelected,
                linkedinSelected,
                whatsappSelected
            )

            // The multipart path is taken only when a crop has been decoded successfully in the
            // crop callback.
            if (hasSelectedImage) {
                // Image added -> include logo
                val file = File(selectedImageUri!!.path)
                // File(path) treats the crop URI's path as a local file path; its name becomes the
                // filename of the "business_logo" part.
                val fileName = file.name

                val logoPart: MultipartBody.Part =
                    MultipartBody.Part.createFormData(
                        "business_logo",
                        fileName,
                        RequestBody.create("image/*".toMediaTypeOrNull(), file)
                    )

                // Request parts
                val businessName = RequestBody.create("text/plain".toMediaTypeOrNull(), findViewCached<EditText>(ViewIds.edtBusinessName).text.toString())
                val email = RequestBody.create("text/plain".toMediaTypeOrNull(), findViewCached<EditText>(ViewIds.edtBusinessEmail).text.toString())
                val phone = RequestBody.create("text/plain".toMediaTypeOrNull(), findViewCached<EditText>(ViewIds.edtBusinessPhone).text.toString())
                val website = RequestBody.create("text/plain".toMediaTypeOrNull(), findViewCached<EditText>(ViewIds.edtBusinessWebsite).text.toString())
                val address = RequestBody.create("text/plain".toMediaTypeOrNull(), findViewCached<EditText>(ViewIds.edtBusinessAddress).text.toString())

                // Each flag goes as its own text part holding "0" or "1".
                val instagram = RequestBody.create("text/plain".toMediaTypeOrNull(), instagramSelected)
                val facebook = RequestBody.create("text/plain".toMediaTypeOrNull(), facebookSelected)
                val youtube = RequestBody.create("text/plain".toMediaTypeOrNull(), youtubeSelected)
                val twitter = RequestBody.create("text/plain".toMediaTypeOrNull(), twitterSelected)
                val linkedin = RequestBody.create("text/plain".toMediaTypeOrNull(), linkedinSelected)
                val whatsapp = RequestBody.create("text/plain".toMediaTypeOrNull(), whatsappSelected)
                // The user id from the session becomes the first part of the upload.
                val userIdBody = RequestBody.create("text/plain".toMediaTypeOrNull(), sessionData.getString("id"))


                // The progress button is also shown inside uploadBusinessInfoWithImage and
                // submitBusinessInfo, so setting it here only makes it appear a little earlier.
                findViewCached<CircularProgressButton>(ViewIds.btnProgress)!!.visibility = View.VISIBLE

                // CALL UPLOAD FUNCTION
                uploadBusinessInfoWithImage(
                    userIdBody,
                    businessName,
                    email,
                    phone,
                    website,
                    address,
                    instagram,
                    facebook,
                    youtube,
                    twitter,
                    linkedin,
                    whatsapp,
                    logoPart
                )
            } else {
                // Image not added -> call normal API
                findViewCached<CircularProgressButton>(ViewIds.btnProgress)!!.visibility = View.VISIBLE
                submitBusinessInfo(addBusinessObject)
            }
        }
    }

    /**
     * matches() needs the whole text to fit EMAIL_ADDRESS, so leading or trailing spaces fail; an
     * empty field fails too.
     */
    fun isValidEmail(target: CharSequence?): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    private fun isValidPhone(phone: String): Boolean {
        // Whole-string match against Android's phone pattern; an empty field fails, which is why
        // the phone error string speaks of a required value.
        return Patterns.PHONE.matcher(phone).matches()
    }

    // ----------------------------
    // 5) SUBMIT BUSINESS INFO
    // ----------------------------
    fun uploadBusinessInfoWithImage(
        user_id: RequestBody,
        business_fullname: RequestBody,
        business_email: RequestBody,
        business_phone: RequestBody,
        business_website: RequestBody,
        business_address: RequestBody,
        instagram: RequestBody,
        facebook: RequestBody,
        youtube: RequestBody,
        twitter: RequestBody,
        linkedin: RequestBody,
        whatsapp: RequestBody,
        image: MultipartBody.Part
    ) {
        // Hiding Continue while the progress button shows blocks a second tap during the request;
        // the error branch of each handler swaps them back.
        findViewCached<CircularProgressButton>(ViewIds.btnProgress)!!.visibility = View.VISIBLE
        findViewCached<ButtonBold>(ViewIds.btnContinue)!!.visibility = View.GONE

        // The returned LiveData is observed with this activity as lifecycle owner, so its replies
        // stop once the activity is destroyed.
        viewModel!!.addBusinessWithImage(
            user_id,
            business_fullname,
            business_email,
            business_phone,
            business_website,
            business_address,
            instagram,
            facebook,
            youtube,
            twitter,
            linkedin,
            whatsapp,
            image
        )
            .observe(
                this
            ) { s: String? ->
                handleBusinessInfoForLanguage(
                    this,
                    s
                )
            }
    }

    /**
     * Handles replies to the logo upload. A null reply changes nothing on screen, so the progress
     * button stays and Continue stays hidden.
     */
    private fun handleBusinessInfoForLanguage(infoScreen: BusinessInfoEnter, response: String?) {
        val TAG = infoScreen.tag
        Log.d(TAG + "response", "" + response)

        if (response != null) {
            val resp = JSONObject(response)

            // Check token issue first
            if (resp.has("code")) {
                val errorCode = resp.getInt("code")
                // Code 900 starts a device-token request, and processing of this reply stops at
                // the return below. Once a token arrives, handleTokenForLanguage runs
                // validateAndSubmit again, which rebuilds every part and uploads again.
                if (errorCode == 900) {
                    val deviceIdRequest = DeviceIdRequest(
                        SessionManager.getDeviceId()
                    )
                    viewModel!!.requestDeviceToken(deviceIdRequest).observe(infoScreen) { s: String? ->
                        handleTokenForLanguage(
                            infoScreen,
                            s
                        )
                    }
                    return
                }
            }
            // An error reply (success other than 1) brings the Continue button back and shows the
            // server's message, so the form can be corrected and sent again.
            if (resp.optInt("success") != 1) {
                infoScreen.findViewCached<CircularProgressButton>(ViewIds.btnProgress)!!.visibility = View.GONE
                infoScreen.findViewCached<ButtonBold>(ViewIds.btnContinue)!!.visibility = View.VISIBLE
                Toast.makeText(infoScreen, resp.optString("message", infoScreen.getString(R.string.try_again)), Toast.LENGTH_SHORT).show()
                return
            }
            // On success the progress button plays its done animation with the red color before
            // the screen is left.
            val icon =
                BitmapFactory.decodeResource(infoScreen.resources, R.drawable.ic_done_white_48dp)
            val btn = infoScreen.findViewCached<CircularProgressButton>(ViewIds.btnProgress)
            btn!!.doneLoadingAnimation(ContextCompat.getColor(infoScreen, R.color.red), icon)

            // ----- CORE BUSINESS INFO -----
            val user = resp.getJSONObject("app user")
            // JSONObject.getString throws when a key is missing, so every key read from "app user"
            // must be present, including the ones whose values are not kept, or success handling
            // stops here.
            user.getString("user_id")
            val businessName = user.getString("business_fullname")
            val businessEmail = user.getString("business_email")
            val businessPhone = user.getString("business_phone")
            val businessWebsite = user.getString("business_website")
            val businessAddress = user.getString("business_address")
            val businessLogo = user.getString("business_logo")
            user.getString("id")
            user.getString("url")

            // ----- SOCIAL LINKS -----
            val instagram = user.getString("instagram")
            val facebook = user.getString("facebook")
            val youtube = user.getString("youtube")
            val twitter = user.getString("twitter")
            val linkedin = user.getString("linkedin")
            val whatsapp = user.getString("whatsapp")

            // ----- SAVE IN SESSION -----
            val sessionPrefs = SessionPreferences
            // The server's copy of each field is stored, not the text typed into the form.
            sessionPrefs.putString("business_name", businessName)
            sessionPrefs.putString("business_email", businessEmail)
            sessionPrefs.putString("business_phone", businessPhone)
            sessionPrefs.putString("business_website", businessWebsite)
            sessionPrefs.putString("business_address", businessAddress)
            sessionPrefs.putString("business_logo", businessLogo)

            // ----- SAVE IN MODEL CLASS -----
            val list = BusinessListModle()
            // The model gets the server's "id" but not the logo URL, which goes only to the
            // session above.
            list.id = user.getString("id")
            list.businessFullname = businessName
            list.businessEmail = businessEmail
            list.businessPhone = businessPhone
            list.businessWebsite = businessWebsite
            list.businessAddress = businessAddress

            // Social links
            list.instagram = instagram
            list.linkedin = linkedin
            list.twitter = twitter
            list.youtube = youtube
            list.whatsapp = whatsapp
            list.facebook = facebook
            // Inserting at index 0 puts the newest business first in the saved list.
            infoScreen.businessList.add(0, list)

            // Save model class JSON
            try {
                val gson = Gson()
                val jsonString = gson.toJson(infoScreen.businessList)
                // Overwrites the whole "modleclass" value with this instance's list.
                sessionPrefs.putString("modleclass", jsonString.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                Log.i(TAG + "error", e.toString())
            }
            val intent = Intent(infoScreen, SelectLanguage::class.java)
            // CLEAR_TOP means that if SelectLanguage is already in the task, the activities above
            // it are closed and it receives this intent instead of being stacked twice.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("user", "hasBusiness")
            infoScreen.startActivity(intent)
            // finish drops this screen, so Back from SelectLanguage does not reopen the form.
            infoScreen.finish()
        }
    }

    /**
     * Stores a new token in SessionManager and in the preferences, marks isTokenGenerated, and
     * submits again. A reply without a usable token leaves the progress button showing and
     * Continue hidden.
     */
    private fun handleTokenForLanguage(infoScreen: BusinessInfoEnter, response: String?) {
        val TAG = infoScreen.tag
        Log.d(TAG + "response", "token response received")

        if (response != null) {
            val resp = JSONObject(response)

            // validate the restart token
            if (resp.has("token") && !resp.isNull("token")) {
                val newRestartToken = resp.getString("token")
                Log.d(TAG, "Token received")
                SessionManager.saveToken(newRestartToken)
                val sessionData = SessionPreferences
                sessionData.putString("Token", newRestartToken)
                sessionData.putBoolean("isTokenGenerated", true)
                // The resubmit reads the form again and picks its path from hasSelectedImage, not
                // from which handler requested the token.
                infoScreen.validateAndSubmit()
            }
        }
    }

    /**
     * The JSON path for a profile without a logo; its reply goes to handleBusinessInfoForHome.
     */
    fun submitBusinessInfo(params: AddBusinessObject) {

        findViewCached<CircularProgressButton>(ViewIds.btnProgress)!!.visibility = View.VISIBLE
        findViewCached<ButtonBold>(ViewIds.btnContinue)!!.visibility = View.GONE

        // Each call adds an observer to the LiveData that addBusiness returns, tied to this
        // activity's lifecycle.
        viewModel!!.addBusiness(params)
            .observe(this) { s: String? -> handleBusinessInfoForHome(this, s) }
    }

    /**
     * Same steps as handleTokenForLanguage; both end in validateAndSubmit, so the next request's
     * handler depends on hasSelectedImage at that moment.
     */
    private fun handleTokenForHome(infoScreen: BusinessInfoEnter, response: String?) {
        val TAG = infoScreen.tag
        Log.d(TAG + "response", "token response received")
        if (response != null) {
            val resp = JSONObject(response)

            // validate the restart token
            if (resp.has("token") && !resp.isNull("token")) {
                val newRestartToken = resp.getString("token")
                Log.d(TAG, "Token received")
                SessionManager.saveToken(newRestartToken)
                val sessionData = SessionPreferences
                sessionData.putString("Token", newRestartToken)
                sessionData.putBoolean("isTokenGenerated", true)
                infoScreen.validateAndSubmit()
            }
        }
    }

    /**
     * Handles replies to the plain submit; it mirrors handleBusinessInfoForLanguage but ends in
     * HomeActivity.
     */
    private fun handleBusinessInfoForHome(infoScreen: BusinessInfoEnter, response: String?) {
        val TAG = infoScreen.tag
        Log.d(TAG + "response", "" + response)

        if (response != null) {
            val resp = JSONObject(response)

            // Check token issue first
            if (resp.has("code")) {
                val errorCode = resp.getInt("code")
                // Same token refresh as on the logo path, here answered by handleTokenForHome;
                // return stops processing this reply.
                if (errorCode == 900) {
                    val deviceIdRequest = DeviceIdRequest(
                        SessionManager.getDeviceId()
                    )
                    viewModel!!.requestDeviceToken(deviceIdRequest).observe(infoScreen) { s: String? ->
                        handleTokenForHome(
                            infoScreen,
                            s
                        )
                    }
                    return
                }
            }
            // An error reply (success other than 1) brings the Continue button back and shows the
            // server's message, so the form can be corrected and sent again.
            if (resp.optInt("success") != 1) {
                infoScreen.findViewCached<CircularProgressButton>(ViewIds.btnProgress)!!.visibility = View.GONE
                infoScreen.findViewCached<ButtonBold>(ViewIds.btnContinue)!!.visibility = View.VISIBLE
                Toast.makeText(infoScreen, resp.optString("message", infoScreen.getString(R.string.try_again)), Toast.LENGTH_SHORT).show()
                return
            }
            // As on the logo path, the server's "id" is stored in the saved model.
            val id: String

            // The done animation runs before the success fields are parsed, so a missing key below
            // stops handling after the button already shows done.
            val icon =
                BitmapFactory.decodeResource(infoScreen.resources, R.drawable.ic_done_white_48dp)
            val btn = infoScreen.findViewCached<CircularProgressButton>(ViewIds.btnProgress)
            btn!!.doneLoadingAnimation(ContextCompat.getColor(infoScreen, R.color.red), icon)

            // ----- CORE BUSINESS INFO -----
            val user = resp.getJSONObject("app user")
            user.getString("user_id")
            val businessName = user.getString("business_fullname")
            val businessEmail = user.getString("business_email")
            val businessPhone = user.getString("business_phone")
            val businessWebsite = user.getString("business_website")
            val businessAddress = user.getString("business_address")
            val businessLogo = user.getString("business_logo")

            // ----- SOCIAL LINKS -----
            val instagram = user.getString("instagram")
            val facebook = user.getString("facebook")
            val youtube = user.getString("youtube")
            val twitter = user.getString("twitter")
            val linkedin = user.getString("linkedin")
            val whatsapp = user.getString("whatsapp")
            // id is a val declared without a value above, so this single assignment must come
            // before its use in the model.
            id = user.getString("id")
            user.getString("url")

            // ----- SAVE IN SESSION -----
            val sessionPrefs = SessionPreferences
            sessionPrefs.putString("business_name", businessName)
            sessionPrefs.putString("business_email", businessEmail)
            sessionPrefs.putString("business_phone", businessPhone)
            sessionPrefs.putString("business_website", businessWebsite)
            sessionPrefs.putString("business_address", businessAddress)
            sessionPrefs.putString("business_logo", businessLogo)

            // ----- SAVE IN MODEL CLASS -----
            val list = BusinessListModle()
            // The server's record id, as on the logo path.
            list.id = id
            list.businessFullname = businessName
            list.businessEmail = businessEmail
            list.businessPhone = businessPhone
            list.businessWebsite = businessWebsite
            list.businessAddress = businessAddress

            // Social links
            list.instagram = instagram
            list.linkedin = linkedin
            list.twitter = twitter
            list.youtube = youtube
            list.whatsapp = whatsapp
            list.facebook = facebook
            // Newest entry first, as on the logo path.
            infoScreen.businessList.add(0, list)

            // Save model class JSON
            try {
                val gson = Gson()
                val jsonString = gson.toJson(infoScreen.businessList)
                // Replaces any earlier "modleclass" value with this instance's list.
                sessionPrefs.putString("modleclass", jsonString.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                Log.i(TAG + "error", e.toString())
            }
            // A plain start with no flags or extras, unlike the logo path's SelectLanguage intent.
            infoScreen.startActivity(Intent(infoScreen, HomeActivity::class.java))
            infoScreen.finish()
        }
    }


    // Looks a view up once and caches it by id
    fun <T : View?> findViewCached(id: Int): T {
        // The cast is unchecked: a wrong T fails only where the caller uses the view. A missing id
        // is not cached and returns null, so the next call looks it up again.
        @Suppress("UNCHECKED_CAST")
        return (viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }) as T
    }
}
