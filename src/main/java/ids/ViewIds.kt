package ids

import com.calviro.R

/** View ids the screens look up through this holder; each value is the id from the screen's layout. */
object ViewIds {
    // Start and account screens
    val webView = R.id.webview_splash
    val skipIntroText = R.id.tv_skip_intro_slider
    val continueButton = R.id.btn_continue_login
    val forgotPasswordText = R.id.tv_forgot_password_login
    val registerText = R.id.tv_register_login
    val passwordToggleImage = R.id.imgview_password_login
    val userNameEdit = R.id.et_username_login
    val passwordEdit = R.id.et_password_login
    val userNameLayout = R.id.til_username_login
    val passwordLayout = R.id.til_password_login
    val progressButton = R.id.btn_progress_login
    val registerContinueButton = R.id.btn_continue_user_register
    val registerPasswordToggleImage = R.id.imgview_password_register
    val registerNameInput = R.id.et_name_register
    val registerUsernameInput = R.id.et_username_register
    val registerEmailInput = R.id.et_email_register
    val registerPhoneInput = R.id.et_phone_register
    val registerPasswordInput = R.id.et_password_register
    val registerNameLayout = R.id.til_name_register
    val registerUsernameLayout = R.id.til_username_register
    val registerEmailLayout = R.id.til_email_register
    val registerPhoneLayout = R.id.til_phone_register
    val registerPasswordLayout = R.id.til_password_register
    val registerProgressButton = R.id.btn_progress_register
    val selectLanguageContinueButton = R.id.btn_continue_select_language
    val languageRecycler = R.id.rv_select_language



    // Home and browse screens



    // Business screens
    // activity_business_info_enter
    val imgFacebook = R.id.imgview_fb_business_info
    val imgInstagram = R.id.imgview_instagram_business_info
    val imgTwitter = R.id.imgview_twitter_business_info
    val imgWhatsapp = R.id.imgview_whatsapp_business_info
    val imgYoutube = R.id.imgview_youtube_business_info
    val imgLinkedin = R.id.imgview_linkedin_business_info
    val btnContinue = R.id.btn_continue_business_info
    val btnSkip = R.id.btn_skip_business_info
    val btnProgress = R.id.cpb_continue_business_info
    val imgBusinessLogo = R.id.img_logo_business_info
    val imgPickLogo = R.id.img_camera_business_info
    val imgPickLogoIcon = R.id.img_camera_icon_business_info
    val txtPickLogo = R.id.tv_pick_logo_business_info
    val tilBusinessName = R.id.til_name_business_info
    val tilBusinessPhone = R.id.til_phone_business_info
    val tilBusinessEmail = R.id.til_email_business_info
    val tilBusinessAddress = R.id.til_address_business_info
    val tilBusinessWebsite = R.id.til_website_business_info
    val edtBusinessName = R.id.et_name_business_info
    val edtBusinessPhone = R.id.et_phone_business_info
    val edtBusinessEmail = R.id.et_email_business_info
    val edtBusinessAddress = R.id.et_address_business_info
    val edtBusinessWebsite = R.id.et_website_business_info
    // activity_my_business (its progressLoader and emptyLayout are SavePoster's, above: the same ids)
    val addBusinessButton = R.id.btn_add_my_business
    val businessRecyclerView = R.id.rv_my_business
    val contentLayout = R.id.cl_content_my_business



}
