/*
 * Tracks a MorphState for a MorphView and turns calls into the matching view actions, so drawing,
 * progress and the morph animation happen in an order the view can follow. onDraw reads the state
 * on each frame and picks idle, morphing or done drawing, while updateImage, stopProgress,
 * startMorph, prepareMorph and finishMorph move the state along. A progress request that arrives
 * before the first draw is parked as WAITING_PROGRESS and started from onDraw. The state field is
 * the only data these methods share.
 */
package app.morph

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler

import morphview.MorphView

class MorphButtonController(private val view: MorphView) {
    /**
     * Starts at BEFORE_DRAW so the first onDraw draws the idle look and switches to IDLE.
     */
    private var state = MorphState.BEFORE_DRAW

    fun updateImage(fillColor: Int, bitmap: Bitmap) {
        view.setImage(fillColor, bitmap)
        // An image that arrives while progress runs restarts the morph; one that arrives while
        // progress is still pending is held as WAITING_DONE until stopProgress starts the morph.
        when (state) {
            MorphState.PROGRESS -> {
                view.finishMorphing()
                view.startMorphing()
                state = MorphState.DONE
            }
            MorphState.MORPHING -> {
                view.startMorphing()
                state = MorphState.DONE
            }
            MorphState.WAITING_PROGRESS -> state = MorphState.WAITING_DONE
            MorphState.IDLE -> state = MorphState.DONE
            else -> state = MorphState.DONE
        }
    }


    fun getState():MorphState
    {
        return state
    }
    fun stopProgress() {
        when (state) {
            MorphState.PROGRESS -> state = MorphState.STOPPED
            MorphState.WAITING_DONE -> {
                // Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one; the morph starts 50 ms later, not inline.
                Handler().postDelayed({ view.startMorphing() }, 50)
                state = MorphState.DONE
            }
            else -> state = MorphState.PROGRESS
        }
    }

    fun finishMorph() {
        view.isClickable = true
        view.restoreDrawables()
        state = MorphState.IDLE
    }

    fun startMorph() {
        view.isClickable = false
        state = MorphState.MORPHING
    }



    fun prepareMorph() {
        val button: MorphView =this.view
        button.clearContent()
        button.isClickable = false
        button.setCompoundDrawables(null, null, null, null)
        state = MorphState.MORPHING
    }

    fun onDraw(canvas: Canvas) {
        when (state) {
            MorphState.BEFORE_DRAW -> {
                state = MorphState.IDLE
                view.drawIdle()
            }
            MorphState.IDLE -> {
            }
            MorphState.WAITING_PROGRESS -> {
                view.drawIdle()
                view.startProgress()
            }
            MorphState.MORPHING -> view.drawMorphing(canvas)
            MorphState.DONE -> view.drawDone(canvas)
            MorphState.PROGRESS -> {
            }
            MorphState.WAITING_DONE -> {
            }
            MorphState.STOPPED -> {
            }
        }
    }

    fun dispose() {
        when (state) {
            MorphState.IDLE-> {
            }
            MorphState.PROGRESS -> view.prepareForDispose()
            MorphState.DONE -> {
            }
            MorphState.MORPHING -> view.finishMorphing()
            MorphState.STOPPED -> {
            }
            else -> return
        }
        view.resetView()
    }

    fun requestProgress() {
        when (state) {
            MorphState.BEFORE_DRAW -> state = MorphState.WAITING_PROGRESS
            MorphState.IDLE -> view.startProgress()
            else -> {
            }
        }
    }

    val isInProgress: Boolean
        get() = state == MorphState.PROGRESS
                || state == MorphState.MORPHING
                || state == MorphState.WAITING_PROGRESS



}
