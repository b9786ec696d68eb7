/*
 * Shows one slide of an image carousel. newInstance packs the whole slide list and a position into
 * the arguments; loadSliderImage picks that entry, loads its image with Glide into the slider
 * ImageView and makes a tap open SelectedPosterActivity. Loading runs from onCreateView and again
 * whenever setUserVisibleHint reports the page visible.
 */
package app.ui.imageslider

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.calviRo.modle.HomeSliderModleList
import com.calviRo.ui.selectedPoster.SelectedPosterActivity
import com.calviro.R
import ids.ViewIds

class ImageSliderFragment : Fragment() {
    private val logTag = ImageSliderFragment::class.java.simpleName
    private lateinit var appContext: Context
    private var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is kept so that loadSliderImage, also reached from setUserVisibleHint, can tell
        // whether a layout exists yet.
        rootView = inflater.inflate(R.layout.fragment_image_slider, container, false);
        loadSliderImage();
        return rootView!!;
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before onCreateView; loadSliderImage then does nothing because
        // rootView is null, and the image is loaded later from onCreateView.
        if (isVisibleToUser)
        {
            Log.e(logTag, "animate here");
            loadSliderImage();
        }
        else
            Log.e(logTag, "fragment is no longer visible");
    }

    fun loadSliderImage() {
        // A non-null activity means onAttach has run, so appContext is set before Glide uses it.
        if (rootView != null && activity != null)
        {
            val sliderModelList = requireArguments().getSerializable("sliderModelList") as ArrayList<HomeSliderModleList>
            // position must index the stored list: 2 with five slides picks the third, while 5
            // throws IndexOutOfBoundsException.
            val sliderModel = sliderModelList[requireArguments().getInt("position")]
            Glide.with(appContext)
                .load(sliderModel.imageUrl)
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.image_error)
                .centerCrop()
                .into(rootView!!.findViewById<ImageView>(ViewIds.sliderImage))
            rootView!!.findViewById<ImageView>(ViewIds.sliderImage).setOnClickListener { view: View ->
               openPosterDetail(
                    this,
                    sliderModel,
                    view
                )
            }
        }
    }

    fun newInstance(
        position: Int,
        sliderModelList: ArrayList<HomeSliderModleList>
    ): ImageSliderFragment {
        val imageSliderFragment = ImageSliderFragment();
        val args = Bundle()
        // These keys must match the ones read back in loadSliderImage.
        args.putInt("position", position)
        args.putSerializable("sliderModelList", sliderModelList)
        imageSliderFragment.arguments = args
        return imageSliderFragment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context
    }


    private fun openPosterDetail(
        sliderFragment: ImageSliderFragment,
        sliderModel: HomeSliderModleList,
        view: View
    ) {
        val posterIntent = Intent(sliderFragment.appContext, SelectedPosterActivity::class.java)
        // The slide's categoryId is sent as a string under the userModleId extra.
        posterIntent.putExtra("userModleId", sliderModel.categoryId.toString())
        sliderFragment.appContext.startActivity(posterIntent)
    }
}
