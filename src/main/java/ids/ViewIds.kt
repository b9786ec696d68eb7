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



}
