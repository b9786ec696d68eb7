/*
 * A button that replaces its typeface with the bold Noto Sans font loaded from the app's assets
 * each time an instance is constructed.
 */
package com.calviRo.customView

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class ButtonBold(context: Context, attrs: AttributeSet) : AppCompatButton(context, attrs) {
    init {
        applyFont(context, attrs)
    }

    private fun applyFont(context: Context, attributes: AttributeSet) {
        typeface = Typeface.createFromAsset(context.assets, "fonts/NotoSans-Bold.ttf")
    }
}
