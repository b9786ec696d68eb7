/*
 * Page adapter that shows one ImageSliderFragment per slide, passing each the whole list and its
 * position, with a page count equal to the list size.
 */
package app.slider

import android.os.Parcelable
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import app.ui.imageslider.ImageSliderFragment

import com.calviRo.modle.HomeSliderModleList

class SliderAdapter (fm: FragmentManager,sliderModelList: ArrayList<HomeSliderModleList>):
    FragmentStatePagerAdapter(fm)
{
    private val slides: ArrayList<HomeSliderModleList>

    init {
        slides = sliderModelList
        Log.e("pagers:",sliderModelList.size.toString() + "")

    }
    override fun getCount(): Int {
        return slides.size
    }

    /**
     * Exceptions from restoring are printed and dropped so a bad saved state does not crash;
     * saveState returns null, so the adapter saves no page state of its own.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader)
        }
        catch (ex: Exception)
        {
            ex.printStackTrace();
        }
    }

   override fun saveState(): Parcelable? {
        return null
    }

    override fun getItem(position: Int): Fragment {
      return ImageSliderFragment().newInstance(position,slides)
    }

    companion object

}
