// Placeholder, built only while src/main/java/com/calviRo/ui/home/HomeActivity.kt is excluded (issue #6).
package com.calviRo.ui.home

class HomeActivity : base.BaseActivity()
