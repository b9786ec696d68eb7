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
    // SelectedPosterActivity
    val adContainer = R.id.frame_ad_view_selected_poster
    val adView = R.id.adView
    val rvPosters = R.id.rv_posters_selected_poster
    val imgFilterImage = R.id.imgview_filter_image_selected_poster
    val imgFilterVideo = R.id.imgview_filter_video_selected_poster
    val nestedScrollView = R.id.nsv_selected_poster
    val btnCreatePost = R.id.btn_create_post_open_bottom_sheet_select_poster
    val imgPoster = R.id.imgview_poster_selected_poster
    val pbVideoLoading = R.id.pb_video_loading_selected_poster
    val videoView = R.id.video_view_selected_poster
    val llPosterContent = R.id.ll_poster_content_selected_poster
    val clEmptyPoster = R.id.cl_empty_poster_selected_poster
    val arcLoader = R.id.arc_loader_selected_poster
    // SavePoster (progressLoader and emptyLayout are also read by MyBusiness: same ids in its layout)
    val posterRecycler = R.id.rv_save_poster
    val progressLoader = R.id.progress_loader
    val emptyLayout = R.id.empty_layout
    // PersonalInfo (nameInput/emailInput/phoneInput and doneProgressButton name the same views as the personal* ones)
    val personalNameInput = R.id.et_name_personal_info
    val personalEmailInput = R.id.et_email_personal_info
    val personalPhoneInput = R.id.et_phone_personal_info
    val nameInput = R.id.et_name_personal_info
    val emailInput = R.id.et_email_personal_info
    val phoneInput = R.id.et_phone_personal_info
    val personalNameLayout = R.id.til_name_personal_info
    val personalEmailLayout = R.id.til_email_personal_info
    val personalPhoneLayout = R.id.til_phone_personal_info
    val personalContinueButton = R.id.btn_continue_personal_info
    val personalProgressButton = R.id.btn_progress_personal_info
    val doneProgressButton = R.id.btn_progress_personal_info
    val facebookImage = R.id.imgview_fb_personal_info
    val instagramImage = R.id.imgview_instagram_personal_info
    val twitterImage = R.id.imgview_twitter_personal_info
    val whatsappImage = R.id.imgview_whatsapp_personal_info
    val youtubeImage = R.id.imgview_youtube_personal_info
    val linkedinImage = R.id.imgview_linkedin_personal_info
    // Setting
    val recyclerView = R.id.rv_language_setting
    val saveButton = R.id.btn_save_setting
    val notificationSwitch = R.id.switch_notification_setting
    // ImageSliderFragment
    val sliderImage = R.id.iv_slider_image



    // Business screens



}
