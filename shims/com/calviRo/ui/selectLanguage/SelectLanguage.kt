// Placeholder, built only while src/main/java/com/calviRo/ui/selectLanguage/SelectLanguage.kt is excluded (issue #5).
package com.calviRo.ui.selectLanguage

class SelectLanguage : base.BaseActivity()
