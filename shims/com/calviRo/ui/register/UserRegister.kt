// Placeholder, built only while src/main/java/com/calviRo/ui/register/UserRegister.kt is excluded (issue #5).
package com.calviRo.ui.register

class UserRegister : base.BaseActivity()
