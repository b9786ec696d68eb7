/*
 * Robolectric test of the three-slide intro: the bottom label reads skip on the middle slide and
 * next on the last one, and tapping it there must open UserLogin and finish the intro.
 */
package com.calviRo.ui.intorSlider

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.calviRo.ui.UserLogin.UserLogin
import com.calviro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroSliderHomeTest {
    @Test
    fun j5_introSlidesThenSignInHub() {
        val intro = Robolectric.buildActivity(IntroSliderHome::class.java).setup().get()
        val pager = intro.findViewById<ViewPager>(R.id.viewPagerMain)!!
        val label = intro.findViewById<TextView>(R.id.tv_skip_intro_slider)!!
        assertEquals(3, pager.adapter!!.count)
        // false turns off smooth scrolling, so the page changes without animation.
        pager.setCurrentItem(1, false)
        assertEquals(intro.getString(R.string.skip), label.text.toString())
        pager.setCurrentItem(2, false)
        assertEquals(intro.getString(R.string.next), label.text.toString())
        label.performClick()
        assertEquals(UserLogin::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
    }
}
