/*
 * A text view that, when inflated from layout XML, sets its typeface to the regular Noto Sans font
 * read from the app's assets.
 */
package CustomViews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class TextViewRegular: AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        applyFont(context, attrs)


    }

    private fun applyFont(context: Context, attrs: AttributeSet) {
        // Typeface.createFromAsset reads the font file again for every view built.
        typeface= Typeface.createFromAsset(context.assets,"fonts/NotoSans-Regular.ttf")
    }
}
