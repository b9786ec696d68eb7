package base

import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.LayoutAnimationController
import android.view.animation.TranslateAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

open class BaseActivity : AppCompatActivity() {


    companion object {
        /**
         * Lets the list's rows come in one after another: type 1 drops them in from above,
         * any other type slides them in from the right; both fade in.
         */
        fun runLayoutAnimation(recyclerView: RecyclerView, type: Int) {
            val set = AnimationSet(true)
            set.addAnimation(AlphaAnimation(0f, 1f))
            set.addAnimation(
                if (type == 1) TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -0.2f, TranslateAnimation.RELATIVE_TO_SELF, 0f
                ) else TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.2f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f
                )
            )
            set.duration = 300
            recyclerView.layoutAnimation = LayoutAnimationController(set, 0.15f)
            recyclerView.adapter?.notifyDataSetChanged()
            recyclerView.scheduleLayoutAnimation()
        }
    }
}
