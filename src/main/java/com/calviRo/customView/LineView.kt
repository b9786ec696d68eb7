/*
 * A plain view whose background is a rounded rectangle filled with a color read from its XML
 * attributes. Radius, color and autoFill live in the companion object, so every LineView shares
 * them. loadAttributes writes them from each inflated view's attributes, and applyBackground
 * builds the drawable from them. The setters only change the stored values until applyBackground
 * runs again.
 */
package com.calviRo.customView

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.calviro.R

class LineView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    init {
        loadAttributes(attrs)
    }

    private fun loadAttributes(set: AttributeSet?) {
        // Red is the fallback both here, for a null attribute set, and as lineColor's default
        // below.
        color = context.resources.getColor(R.color.red)
        // Get a typed array and read custom parameters
        if (set != null) {
            val styledAttributes =
                context.theme.obtainStyledAttributes(set, R.styleable.LineView, 0, 0)
            try {
                radius = styledAttributes.getDimensionPixelSize(R.styleable.LineView_radius, 0)
                color = styledAttributes.getColor(R.styleable.LineView_lineColor, context.resources.getColor(R.color.red))
                autoFill = styledAttributes.getBoolean(R.styleable.LineView_autoFill, false)
            } finally {
                // Recycling in finally returns the TypedArray even if a read throws.
                styledAttributes.recycle()
            }
        }
        applyBackground()
    }

     fun applyBackground() {
        // autoFill paints black over any chosen color; the stored color is kept for later.
        var fill = color
        if (autoFill) {
            fill = Color.BLACK
        }
        val shape = GradientDrawable()
        // Example: radius 8 px gives corner radius 8.0; with autoFill true the fill is black
        // whatever color holds.
        shape.cornerRadius = radius.toFloat()
        shape.setColor(fill)
        background = shape
    }

    fun setAutoFill(autoFill: Boolean) {
        Companion.autoFill = autoFill
    }

    fun setColor(color: Int) {
        Companion.color = color
    }

    fun setRadius(radius: Int) {
        Companion.radius = radius
    }

    companion object {
        private var radius = 0
        private var color = 0
        private var autoFill = false
    }
}
