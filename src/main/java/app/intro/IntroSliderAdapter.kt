/*
 * Supplies ViewPager pages, one per drawable resource id in images. instantiateItem inflates
 * intro_slider_item, shows the image, adds the view to the container and returns that view as the
 * page key. isViewFromObject and destroyItem both depend on that key being the view. Their
 * LinearLayout casts expect the layout's root to be a LinearLayout.
 */
package app.intro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.calviro.R

class IntroSliderAdapter(
    private var context: Context,
    private var images: IntArray
) : PagerAdapter() {

    /**
     * Filled in init from the context's inflater service, so it is ready before any page is
     * created.
     */
    lateinit var mLayoutInflater: LayoutInflater

    init {
        this.images = images
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int = images.size

    /**
     * Comparing by identity works because instantiateItem returns the inflated view itself as the
     * key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object` as LinearLayout

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflatedView = mLayoutInflater.inflate(R.layout.intro_slider_item, container, false)
        val imageView = inflatedView.findViewById<ImageView>(R.id.imageViewMain)!!
        imageView.setImageResource(images[position])
        container.addView(inflatedView)
        return inflatedView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as LinearLayout)
    }
}
