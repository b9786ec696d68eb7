/*
 * Shows three drawable slides in a ViewPager with a worm dots indicator and a label that reads
 * skip on earlier pages and next on the last one. Clicking that label opens UserLogin and finishes
 * this screen.
 */
package com.calviRo.ui.intorSlider

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.intro.IntroSliderAdapter
import base.BaseActivity
import com.calviRo.ui.UserLogin.UserLogin
import com.calviro.R
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import ids.ViewIds

class IntroSliderHome : BaseActivity(), View.OnClickListener {

    lateinit var mViewPager: ViewPager
    lateinit var dotsIndicator: WormDotsIndicator
    var adapter: IntroSliderAdapter? = null
        private set
    private val slides = intArrayOf(
        R.drawable.slide_1,
        R.drawable.slide_2,
        R.drawable.slide_3
    )
    val viewCache: MutableMap<Int, View?> = mutableMapOf()
    /**
     * Caches views by id so the page-scroll callback does not call findViewById on every frame.
     * getOrPut keeps only non-null views, so an id that is not found is looked up again on the
     * next call.
     */
    private fun <T : View> findCachedView(id: Int): T? {
        return viewCache.getOrPut(
            id) {
            findViewById<T>(
                id) }
                    as? T
    }

    override fun onClick(view: View?) {
        when(view!!.id){
            R.id.tv_skip_intro_slider->{
                val intent= Intent(this, UserLogin::class.java)
                // CLEAR_TOP removes any activities above an existing UserLogin in the task, and
                // finish removes this screen too.
                intent.flags=Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()

            }
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro_slider_home)
        mViewPager = findViewById<ViewPager>(R.id.viewPagerMain)!!
        dotsIndicator = findViewById<WormDotsIndicator>(R.id.worm_dots_indicator)!!

        adapter = IntroSliderAdapter(this, slides)
        mViewPager.adapter = adapter
        dotsIndicator.setViewPager(mViewPager)
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {


            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Runs on every scroll frame. position is the page at the left edge, so with three
                // slides only position 2 shows the next label and pages 0 and 1 show skip.
                if(position==adapter!!.count-1){
                    (findCachedView<TextView>(ViewIds.skipIntroText) as TextView).setText(R.string.next)

                }else{
                    (findCachedView<TextView>(ViewIds.skipIntroText) as TextView).setText(R.string.skip)

                }
            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        (findCachedView<TextView>(ViewIds.skipIntroText) as TextView).setOnClickListener(this)
    }

}
