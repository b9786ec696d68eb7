// Placeholder, built only while src/main/java/com/calviRo/ui/login/Login.kt is excluded (issue #5).
package com.calviRo.ui.login

class Login : base.BaseActivity()
