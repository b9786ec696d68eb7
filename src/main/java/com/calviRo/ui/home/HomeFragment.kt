/*
 * Builds the home screen from one reply. loadHome sends the saved user id and language through the
 * activity-scoped HomeAdsViewModel, and showHome parses the JSON to fill the category strip,
 * slider, first row, section list and category grid, each given a fresh adapter per reply.
 * Observers are tied to the view lifecycle, so they stop when the view is destroyed. The token
 * branch, through saveToken, stores the new token and then loads again.
 */
package com.calviRo.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.home.adapter.CategoriesAdapter
import app.home.adapter.CategoryAdapter
import app.home.adapter.FirstRowAdapter
import app.home.adapter.MainAdapter
import app.network.DeviceIdRequest
import app.slider.LoopSliderAdapter
import app.util.AppUtils
import app.util.SessionManager
import com.calviRo.modle.HomeAllCategoryModleList
import com.calviRo.modle.HomeCategoriesObject
import com.calviRo.modle.HomeMainCategoriesModleList
import com.calviRo.modle.HomeSliderModleList
import com.calviRo.modle.homeModleList
import com.calviro.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import decoration.GridSpacingDecoration
import org.json.JSONObject

/**
 * Start destination (nav_home) of HomeActivity's nav host: loads the home feed through
 * HomeAdsViewModel.fetchCategoryPost and shows it with the home adapters.
 *
 * The reply it reads (the stand-in server's api/home; a missing or empty key hides its part):
 * {"main_categories": [HomeMainCategoriesModleList], "slider": [HomeSliderModleList],
 *  "sections": [homeModleList], "all_categories": [HomeAllCategoryModleList]}
 * The first section is shown as the large first row (FirstRowAdapter), the others as titled rows
 * (MainAdapter). A reply {"code": 900} gets a new app token through HomeAdsViewModel.fetchPost and
 * loads again.
 */
class HomeFragment : Fragment(), HomeActivity.FragmentRefreshListener {
    private lateinit var homeViewModel: HomeAdsViewModel
    private val gson = Gson()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homeViewModel = ViewModelProvider(requireActivity())[HomeAdsViewModel::class.java]
        // HomeActivity calls refresh() once NoInternet returns RESULT_OK.
        (activity as? HomeActivity)?.setFragmentRefreshListener(this)
        // Without a network the first load is skipped and waits for refresh().
        if (AppUtils.isNetworkAvailable(requireContext())) {
            loadHome()
        }
    }

    override fun refresh() {
        // refresh can arrive while the fragment has no view. viewLifecycleOwner would throw then,
        // so the load is skipped.
        if (view != null) loadHome()
    }

    fun loadHome() {
        val prefs = SessionManager.SessionPreferences
        val params = HomeCategoriesObject(prefs.getString("id"), prefs.getString("language"))
        // Every value the returned LiveData emits re-renders the whole screen through showHome.
        homeViewModel.fetchCategoryPost(params).observe(viewLifecycleOwner) { response ->
            showHome(response)
        }
    }

    private fun showHome(response: String?) {
        // The view may be gone by the time the reply arrives. The progress bar is hidden before
        // the null check, so a null reply also stops the spinner.
        val root = view ?: return
        root.findViewById<ProgressBar>(R.id.pb_home).visibility = View.GONE
        if (response == null) return
        val json = JSONObject(response)
        // The code 900 check comes before any list is read, so a token reply leaves the screen's
        // parts as they were until saveToken reloads.
        if (json.has("code") && json.getInt("code") == 900) {
            homeViewModel.fetchPost(DeviceIdRequest(session.SessionManager.getDeviceId()))
                .observe(viewLifecycleOwner) { tokenResponse -> saveToken(tokenResponse) }
            return
        }
        val context = requireContext()

        val mainCategories = readList<HomeMainCategoriesModleList>(json, "main_categories",
            object : TypeToken<ArrayList<HomeMainCategoriesModleList>>() {})
        val strip = root.findViewById<RecyclerView>(R.id.rv_main_categories_home)
        strip.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        strip.adapter = CategoriesAdapter(mainCategories, context)
        strip.visibility = if (mainCategories.isEmpty()) View.GONE else View.VISIBLE

        val slides = readList<HomeSliderModleList>(json, "slider",
            object : TypeToken<ArrayList<HomeSliderModleList>>() {})
        val slider = root.findViewById<ViewPager>(R.id.vp_slider_home)
        if (slides.isEmpty()) {
            slider.visibility = View.GONE
        } else {
            slider.visibility = View.VISIBLE
            slider.adapter = LoopSliderAdapter(childFragmentManager, slides)
        }

        val sections = readList<homeModleList>(json, "sections",
            object : TypeToken<ArrayList<homeModleList>>() {})
        val firstTitle = root.findViewById<TextView>(R.id.tv_first_row_title_home)
        val firstRow = root.findViewById<RecyclerView>(R.id.rv_first_row_home)
        val first = sections.firstOrNull()
        // The first section is shown only if it has data. For example, sections [A, B, C] put A in
        // the first row and B and C in the section list.
        if (first == null || first.data.isNullOrEmpty()) {
            firstTitle.visibility = View.GONE
            firstRow.visibility = View.GONE
        } else {
            firstTitle.visibility = View.VISIBLE
            firstRow.visibility = View.VISIBLE
            firstTitle.text = first.section_title
            firstRow.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            firstRow.adapter = FirstRowAdapter(first.data, first, context)
        }

        val sectionList = root.findViewById<RecyclerView>(R.id.rv_sections_home)
        sectionList.layoutManager = LinearLayoutManager(context)
        // drop(1) leaves out the first section even when it was hidden for having no data. An
        // empty sections list gives an empty section list.
        sectionList.adapter = MainAdapter(ArrayList(sections.drop(1)), context)

        val categories = readList<HomeAllCategoryModleList>(json, "all_categories",
            object : TypeToken<ArrayList<HomeAllCategoryModleList>>() {})
        val grid = root.findViewById<RecyclerView>(R.id.rv_all_categories_home)
        // The spacing decoration is added only once; without the count check each reload would
        // stack another and widen the gaps.
        if (grid.itemDecorationCount == 0) grid.addItemDecoration(GridSpacingDecoration(3, 10, true))
        grid.layoutManager = GridLayoutManager(context, 3)
        grid.adapter = CategoryAdapter(categories, context)
        val gridVisibility = if (categories.isEmpty()) View.GONE else View.VISIBLE
        grid.visibility = gridVisibility
        root.findViewById<TextView>(R.id.tv_all_categories_home).visibility = gridVisibility
    }

    /**
     * Converts the named JSON array to the given list type with Gson. A missing key or a non-array
     * value gives an empty list instead of an exception.
     */
    private fun <T> readList(json: JSONObject, key: String, type: TypeToken<ArrayList<T>>): ArrayList<T> {
        val array = json.optJSONArray(key) ?: return ArrayList()
        return gson.fromJson(array.toString(), type.type)
    }

    private fun saveToken(response: String?) {
        if (response == null) return
        val json = JSONObject(response)
        // A missing or JSON-null token leaves everything as it is, so no reload happens without a
        // new token.
        if (json.has("token") && !json.isNull("token")) {
            val token = json.getString("token")
            // The token is written to both session.SessionManager and SessionPreferences, along
            // with a flag marking it generated. loadHome then repeats the feed request.
            session.SessionManager.setToken(token)
            SessionManager.SessionPreferences.putString("Token", token)
            SessionManager.SessionPreferences.putBoolean("isTokenGenerated", true)
            loadHome()
        }
    }
}
