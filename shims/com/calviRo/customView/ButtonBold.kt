// Placeholder, built only while src/main/java/com/calviRo/customView/ButtonBold.kt is excluded (issue #9).
package com.calviRo.customView

class ButtonBold(context: android.content.Context, attrs: android.util.AttributeSet) :
    androidx.appcompat.widget.AppCompatButton(context, attrs)
