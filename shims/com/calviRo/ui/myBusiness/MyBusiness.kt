// Placeholder, built only while src/main/java/com/calviRo/ui/myBusiness/MyBusiness.kt is excluded (issue #7).
package com.calviRo.ui.myBusiness

class MyBusiness : base.BaseActivity()
