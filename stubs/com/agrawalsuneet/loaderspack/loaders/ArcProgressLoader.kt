// Stand-in for LoadersPack-Android's ArcProgressLoader (com.agrawalsuneet.androidlibs:loaderspack, not served):
// a small working view that draws a turning arc, cycling through its colours, while it is visible.
package com.agrawalsuneet.loaderspack.loaders

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class ArcProgressLoader : View {
    var arcRadius = 60
    var arcWidth = 10
    var incrementalAngle = 6f
    var maxArcAngle = 200f
    var arcColorsArray: IntArray = intArrayOf(Color.RED, Color.BLUE, Color.GREEN)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val oval = RectF()
    private var startAngle = 0f
    private var colorIndex = 0

    constructor(context: Context) : super(context)
    /**
     * Attributes from XML reach only View here, so a loader inflated from a layout keeps the
     * defaults above; the library's loader reads its own arc attributes from attrs.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, arcRadius: Int, arcWidth: Int, incrementalAngle: Float, maxArcAngle: Float,
                arcColorsArray: IntArray) : super(context) {
        this.arcRadius = arcRadius
        this.arcWidth = arcWidth
        this.incrementalAngle = incrementalAngle
        this.maxArcAngle = maxArcAngle
        if (arcColorsArray.isNotEmpty()) this.arcColorsArray = arcColorsArray
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = 2 * (arcRadius + arcWidth)
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = arcWidth / 2f
        oval.set(half, half, width - half, height - half)
        paint.strokeWidth = arcWidth.toFloat()
        paint.color = arcColorsArray[colorIndex % arcColorsArray.size]
        canvas.drawArc(oval, startAngle, maxArcAngle, false, paint)
        startAngle += incrementalAngle
        if (startAngle >= 360f) {
            startAngle -= 360f
            colorIndex++
        }
        if (visibility == VISIBLE) postInvalidateOnAnimation()
    }
}
