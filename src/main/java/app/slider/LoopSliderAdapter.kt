/*
 * Page adapter for a ViewPager that seems endless: it reports Integer.MAX_VALUE pages and maps
 * each page position back onto the slide list, creating a new ImageSliderFragment for each page.
 */
package app.slider

import android.os.Parcelable
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import app.ui.imageslider.ImageSliderFragment

import com.calviRo.modle.HomeSliderModleList

class LoopSliderAdapter(fm: FragmentManager,sliderModelList: ArrayList<HomeSliderModleList>):
    FragmentStatePagerAdapter(fm)
{
    private val slides: ArrayList<HomeSliderModleList>

    init {
        slides = sliderModelList
        Log.e("pagers:",sliderModelList.size.toString() + "")

    }
    override fun getCount(): Int {
        return Integer.MAX_VALUE
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader)
        }
        catch (ex: Exception)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returning null means the adapter saves no fragment state, and restoreState swallows any
     * exception from restoring.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun getItem(position: Int): Fragment {
        Log.i("testmainlog",position.toString())
        // Wrap the endless page position onto the slide list
        var index: Int = position % slides.size
        return ImageSliderFragment().newInstance(index,slides)
    }

    companion object

}
