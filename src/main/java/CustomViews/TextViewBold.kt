/*
 * A text view that, when inflated from layout XML, replaces its typeface with the bold Noto Sans
 * font loaded from the app's assets.
 */
package CustomViews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class TextViewBold:AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        applyFont(context, attrs)


    }

    private fun applyFont(context: Context, attrs: AttributeSet) {
        typeface= Typeface.createFromAsset(context.assets,"fonts/NotoSans-Bold.ttf")
    }
}
