// Placeholder, built only while src/main/java/com/calviRo/ui/businessInfoEnter/BusinessInfoEnter.kt is excluded (issue #7).
package com.calviRo.ui.businessInfoEnter

class BusinessInfoEnter : base.BaseActivity()
