// Placeholder, built only while src/main/java/com/calviRo/ui/personalInfoEnter/PersonalInfo.kt is excluded (issue #6).
package com.calviRo.ui.personalInfoEnter

class PersonalInfo : base.BaseActivity()
