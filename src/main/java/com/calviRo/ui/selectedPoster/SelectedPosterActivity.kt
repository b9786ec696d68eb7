/*
 * Shows one poster (an image, or a video that starts playing) above a three-column grid of related
 * posters, and lets a logged-in user pick a business and go on to create a post from the chosen
 * poster. onCreate checks the network and calls setupUi. setupUi looks at which intent extra is
 * present and starts one of three loaders: loadPostersByCategory, loadCategoryFromIntent or
 * loadRelatedPosters. Each loader observes a ViewModel result, refills the shared allPosters list,
 * picks the poster to show and refreshes whichever posterAdapter was assigned last. Every
 * displayed poster is also serialized into posterJson, and showBusinessSheet forwards that JSON,
 * together with the selected business's contact fields, to MainActivity.
 */
package com.calviRo.ui.selectedPoster

import app.select.BusinessSelectAdapter
import app.select.PosterSelectAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaPlayer.OnPreparedListener
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.VideoView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.agrawalsuneet.loaderspack.loaders.ArcProgressLoader
import com.bumptech.glide.Glide
import com.calviRo.customView.ButtonBold
import com.calviRo.modle.AddViewObject
import com.calviRo.modle.BusinessListModle
import com.calviRo.modle.CategoriesModle
import com.calviRo.modle.ListPosterModle
import com.calviRo.modle.PosterListCategoriesObject
import com.calviRo.modle.RelatedPosterObject
import com.calviRo.modle.homeModleList
import com.calviRo.ui.UserLogin.UserLogin
import com.calviRo.ui.noInternet.NoInternet
import com.calviro.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalrofen.marketing.MainActivity
import decoration.GridSpacingDecoration
import ids.ViewIds
import app.network.DeviceIdRequest
import org.json.JSONArray
import org.json.JSONObject
import session.SessionManager
import app.util.AppUtils
import app.util.SessionManager.SessionPreferences
import java.lang.reflect.Type
import java.util.Objects

/**
 * The activity also serves as the click listener for the create-post button; onClick only decides
 * between opening the business sheet and sending the user to login.
 */
class SelectedPosterActivity : BaseActivity(), View.OnClickListener {


    /**
     * Assigned only in the "mainarray" branch of setupUi, so reading it on any other path throws
     * Kotlin's uninitialized-lateinit exception.
     */
    lateinit var homeSection : homeModleList
    /**
     * Assigned first thing in onCreate because every loader, and recordPosterView, calls into it;
     * a load started before this assignment would throw.
     */
    lateinit var selectedPosterViewModle: SelectedPosterViewModel


    /**
     * Filled only by loadCategoryFromIntent from the Serializable "modle" extra.
     */
    private var selectedCategory: CategoriesModle? = null
    /**
     * Business whose contact fields go into the create-post intent; showBusinessSheet resets it to
     * the guest entry each time the sheet opens.
     */
    var selectedBusiness: BusinessListModle? = null

    /**
     * Poster currently shown at the top; it is serialized into posterJson whenever it changes.
     */
    private var selectedPoster: ListPosterModle? = null

    /**
     * JSON form of selectedPoster, sent to MainActivity as the "string" extra; it stays null until
     * some poster has been displayed.
     */
    private var posterJson: String? = null
    /**
     * Media URL of the poster last chosen through onPosterSelected: videoUrl for videos, imageUrl
     * otherwise.
     */
    private var posterUrl: String? = null

    /**
     * Id taken from the intent ("id", "userModleId" or "saveposter"). It is used as the category
     * id for some requests and is matched against poster ids to choose which poster to display.
     * loadRelatedPosters dereferences it with !!, so it must be set before that call.
     */
    private var requestId: String? = null
    /**
     * Attached with setBitmap to each poster picked through onPosterSelected, before that poster
     * is serialized.
     */
    private var thumbnail: Bitmap? = null
    /**
     * Full list from the latest successful response. Each load clears and refills it in place, so
     * an adapter built on this same list only needs notifyDataSetChanged to show the new items.
     */
    val allPosters = ArrayList<ListPosterModle>()
    /**
     * Rebuilt from allPosters on every image-filter click and never touched by the loaders; for
     * allPosters typed [image, video, image] it holds the two image entries.
     */
    val imagePosters = ArrayList<ListPosterModle>()
    /**
     * Video counterpart of imagePosters; for the same [image, video, image] list it holds one
     * entry.
     */
    val videoPosters = ArrayList<ListPosterModle>()
    /**
     * Cleared and rebuilt every time the business sheet opens, so repeated openings do not pile up
     * duplicates.
     */
    val businessList = ArrayList<BusinessListModle>()


    /**
     * Replaced by each filter click and by each setupUi branch. The loaders call
     * notifyDataSetChanged on whatever instance this field holds at callback time, which can be a
     * filtered adapter.
     */
    var posterAdapter: PosterSelectAdapter? = null
    /**
     * Created in showBusinessSheet; its selection callback reads this field, so it must be
     * assigned before any row can be tapped.
     */
    var businessAdapter: BusinessSelectAdapter? = null


    private val logTag = "SelectPoster"
    /**
     * Shared by onPosterSelected; the loader callbacks build their own Gson instances instead.
     */
    private val gson: Gson = Gson()

    /**
     * The ViewModel is obtained before setContentView and before any load. The action bar
     * background is set here once, and everything else waits until setupUi runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        selectedPosterViewModle = ViewModelProvider(this)[SelectedPosterViewModel::class.java]
        setContentView(R.layout.activity_selected_poster)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.backgroundColor)))

        // With a connection, setupUi runs at once. Without one, the NoInternet screen is opened
        // and the UI is built only if that screen returns RESULT_OK; any other result leaves the
        // layout empty.
        if (AppUtils.isNetworkAvailable(this)) {
            setupUi()
        } else {
            // Registering inside onCreate satisfies the AndroidX rule that result launchers be
            // registered before the activity reaches STARTED; registering later would throw.
            val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    setupUi()
                }
            }
            launcher.launch(Intent(this, NoInternet::class.java))
        }
    }

    /**
     * Loads the banner ad, sets up the poster grid and the two filter buttons, and then chooses a
     * data source from the first matching extra, checked in this order: "mainarray",
     * "userModleId", "modle", "saveposter". If none is present, no poster request is made. Finally
     * it styles the status bar and action bar and wires the create-post button.
     * loadPostersByCategory calls this method again after refreshing a token, so every step here
     * runs again on that path.
     */
    fun setupUi() {


        val adRequest = AdRequest.Builder().build()
        // The ad view is looked up inside its container view rather than directly on the activity
        // layout.
        findViewById<View>(ViewIds.adContainer)
            .findViewById<AdView>(ViewIds.adView).loadAd(adRequest)

        val colors = resources.getIntArray(R.array.colors_rgb)

        ArcProgressLoader(
            this,
            10, 20, 10f, 180f, colors
        )

        val recyclerView = findViewById<RecyclerView>(ViewIds.rvPosters)
        recyclerView.addItemDecoration(
            GridSpacingDecoration(
                3,
                10,
                true
            )
        )
        // Three columns; the adapter is attached later, by a filter click or by the data-source
        // branch below.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.getContext(), 3)

        // Image filter: copies the "image" entries of allPosters into imagePosters and swaps in a
        // new adapter for that subset. allPosters itself is left as it was.
        findViewById<ImageView>(ViewIds.imgFilterImage).setOnClickListener { view ->

            imagePosters.clear()

            for (i in allPosters.indices) {
                if (allPosters[i].type == "image") {
                    imagePosters.add(allPosters[i])
                }
            }

            // The click handler shows the tapped poster via the activity's onPosterSelected and
            // then scrolls the NestedScrollView back up to show it.
            posterAdapter = PosterSelectAdapter(
                imagePosters,
                object : PosterSelectAdapter.OnPosterClickListener {
                    override fun onPosterSelected(position: Int, modle: ListPosterModle) {
                        this@SelectedPosterActivity.onPosterSelected(position, modle)

                        val nestedScrollView = findViewById<NestedScrollView>(ViewIds.nestedScrollView)
                        nestedScrollView.scrollTo(
                            0,
                            nestedScrollView.top
                        ) // Scroll to top to see detail
                    }
                }, this@SelectedPosterActivity
            )

            recyclerView.setAdapter(posterAdapter)

            // The filter branches pass 1 to runLayoutAnimation, as do the "mainarray" and "modle"
            // branches; the "userModleId" and "saveposter" branches pass 2.
            BaseActivity.runLayoutAnimation(recyclerView, 1)
        }

        // Video filter: same flow as the image filter, but it keeps entries whose type is exactly
        // "video".
        findViewById<ImageView>(ViewIds.imgFilterVideo).setOnClickListener { view ->

            videoPosters.clear()

            for (i in allPosters.indices) {
                if (allPosters[i].type == "video") {
                    videoPosters.add(allPosters[i])
                }
            }

            posterAdapter = PosterSelectAdapter(
                videoPosters,
                object : PosterSelectAdapter.OnPosterClickListener {
                    override fun onPosterSelected(position: Int, modle: ListPosterModle) {
                        this@SelectedPosterActivity.onPosterSelected(position, modle)

                        val nestedScrollView = findViewById<NestedScrollView>(ViewIds.nestedScrollView)
                        nestedScrollView.scrollTo(
                            0,
                            nestedScrollView.top
                        ) // Scroll to top to see detail

                    }
                },
                this@SelectedPosterActivity
            )
            recyclerView.setAdapter(posterAdapter)

            BaseActivity.runLayoutAnimation(recyclerView, 1)
        }

        // Home-section entry point: the adapter is attached before the request starts, so the
        // callback's notifyDataSetChanged has an adapter to refresh.
        if (intent.hasExtra("mainarray")) {

            posterAdapter = PosterSelectAdapter(
                allPosters,
                object : PosterSelectAdapter.OnPosterClickListener {
                    override fun onPosterSelected(position: Int, modle: ListPosterModle) {
                        this@SelectedPosterActivity.onPosterSelected(position, modle)

                        val nestedScrollView = findViewById<NestedScrollView>(ViewIds.nestedScrollView)
                        nestedScrollView.scrollTo(
                            0,
                            nestedScrollView.top
                        ) // Scroll to top to see detail
                    }
                }, this@SelectedPosterActivity
            )

            recyclerView.setAdapter(posterAdapter)

            BaseActivity.runLayoutAnimation(recyclerView, 1)

            // The Serializable "mainarray" extra is required here. requireNonNull throws with the
            // given message if it is absent, and the cast throws if it holds another type.
            homeSection = Objects.requireNonNull(
                intent.getSerializableExtra("mainarray"),
                "null cannot be cast to non-null type com.calviRo.modle.homeModleList"
            ) as homeModleList

            val categoryType = homeSection.type
            requestId = intent.getStringExtra("id")

            // Three cases. Type "category" loads by the "id" extra and shows the first poster.
            // Otherwise a non-null category_id loads that category and shows the poster whose id
            // equals the "id" extra. Anything else falls back to the related-posters request.
            if (categoryType == "category") {
                // requestId!! throws if the "id" extra is missing in the category case.
                loadPostersByCategory(requestId!!, "category")
            } else if (homeSection.category_id != null) {
                // The category id is turned into a String; the "poster" type makes the loader
                // search for requestId rather than take the first item.
                loadPostersByCategory(homeSection.category_id.toString() + "", "poster")
                Log.i("mainidcayr", homeSection.category_id.toString() + "")
            } else {
                loadRelatedPosters()
            }


        } else if (intent.hasExtra("userModleId")) {
            // User entry point: the extra id is used as a category id, and the first poster
            // returned is displayed.
            requestId = intent.getStringExtra("userModleId")
            // Here the request starts before posterAdapter is assigned on the next line. The
            // callback dereferences posterAdapter with !!, so the adapter has to exist by the time
            // the response arrives.
            loadPostersByCategory(requestId!!, "category")

            posterAdapter = PosterSelectAdapter(
                allPosters,
                object : PosterSelectAdapter.OnPosterClickListener {
                    override fun onPosterSelected(position: Int, modle: ListPosterModle) {
                        this@SelectedPosterActivity.onPosterSelected(position, modle)

                        val nestedScrollView = findViewById<NestedScrollView>(ViewIds.nestedScrollView)
                        nestedScrollView.scrollTo(
                            0,
                            nestedScrollView.top
                        ) // Scroll to top to see detail
                    }
                }, this@SelectedPosterActivity
            )
            recyclerView.setAdapter(posterAdapter)

            BaseActivity.runLayoutAnimation(recyclerView, 2)
        } else if (intent.hasExtra("modle")) {
            // Category entry point: shows the category's own image at once, then fills the grid
            // with that category's posters.
            loadCategoryFromIntent()

            posterAdapter = PosterSelectAdapter(
                allPosters,
                object : PosterSelectAdapter.OnPosterClickListener {
                    override fun onPosterSelected(position: Int, modle: ListPosterModle) {
                        this@SelectedPosterActivity.onPosterSelected(position, modle)

                        val nestedScrollView = findViewById<NestedScrollView>(ViewIds.nestedScrollView)
                        nestedScrollView.scrollTo(
                            0,
                            nestedScrollView.top
                        ) // Scroll to top to see detail
                    }
                }, this@SelectedPosterActivity
            )

            recyclerView.setAdapter(posterAdapter)

            BaseActivity.runLayoutAnimation(recyclerView, 1)
        } else if (intent.hasExtra("saveposter")) {
            // Saved-poster entry point: the extra is the poster id to highlight, and the
            // related-posters response must contain a poster with that id for it to be displayed.
            requestId = intent.getStringExtra("saveposter")
            loadRelatedPosters()

            posterAdapter = PosterSelectAdapter(
                allPosters,
                object : PosterSelectAdapter.OnPosterClickListener {
                    override fun onPosterSelected(position: Int, modle: ListPosterModle) {
                        this@SelectedPosterActivity.onPosterSelected(position, modle)

                        val nestedScrollView = findViewById<NestedScrollView>(ViewIds.nestedScrollView)
                        nestedScrollView.scrollTo(
                            0,
                            nestedScrollView.top
                        ) // Scroll to top to see detail
                    }
                }, this@SelectedPosterActivity
            )
            recyclerView.setAdapter(posterAdapter)

            BaseActivity.runLayoutAnimation(recyclerView, 2)
        }

        // Status bar styling
        AppUtils.setStatusBarStyle(this, true)

        // ActionBar customization
        val actionBar: ActionBar? = supportActionBar
        // Shows the up arrow; onOptionsItemSelected finishes the activity when it is tapped.
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setHomeButtonEnabled(true)

        // The built-in back-arrow drawable is required; the !! throws if the resource cannot be
        // resolved.
        val upArrow: Drawable =
            ContextCompat.getDrawable(
                this@SelectedPosterActivity,
                R.drawable.abc_ic_ab_back_material
            )!!
        // Tints the arrow with the black colour resource before it becomes the home-as-up
        // indicator.
        AppUtils.tintDrawable(
            upArrow, ContextCompat.getColor(
                this@SelectedPosterActivity, R.color.black
            )
        )
        actionBar?.setHomeAsUpIndicator(upArrow)

        // The activity title is wrapped in an HTML font tag with a fixed colour string, and the
        // parsed result becomes the action bar title.
        val customTitle =
            AppUtils.fromHtmlString("<font color='#00000000'>" + title + "</font>")
        actionBar?.setTitle(customTitle)

        // Button click listener
        val openSheetBtn = findViewById<ButtonBold>(ViewIds.btnCreatePost)
        // Clicks on this button are routed to onClick below, which filters them by view id.
        openSheetBtn.setOnClickListener(this)


    }

    /**
     * Displays the chosen poster in the top area and makes it the one a new post will use. Both
     * branches record a view for the poster, attach the thumbnail, and serialize the poster into
     * posterJson before loading media. For example, choosing a poster whose type is "video" hides
     * the image, shows the spinner and plays videoUrl; choosing any other type shows imageUrl
     * through Glide.
     */
    fun onPosterSelected(position: Int, modle: ListPosterModle) {
        if (modle.type == "video") {
            val imageView = findViewById<ImageView>(ViewIds.imgPoster)
            // INVISIBLE rather than GONE keeps the image's space in the layout while the video
            // loads.
            imageView.setVisibility(View.INVISIBLE)
            findViewById<ProgressBar>(ViewIds.pbVideoLoading).setVisibility(
                View.VISIBLE
            )

            posterUrl = modle.videoUrl
            recordPosterView(modle.id.toString() + "")

            modle.setBitmap(thumbnail)
            selectedPoster = modle

            // Serialized only after setBitmap and the assignment, so the JSON includes the
            // thumbnail field as set here.
            posterJson = gson.toJson(selectedPoster)

            findViewById<VideoView>(ViewIds.videoView).setVisibility(View.VISIBLE)
            findViewById<VideoView>(ViewIds.videoView)
                .setVideoURI(posterUrl.toString().toUri())

            findViewById<VideoView>(ViewIds.videoView).requestFocus()
            // start is called before preparation completes. VideoView holds that request until the
            // media is prepared, and the prepared listener below also calls start again.
            findViewById<VideoView>(ViewIds.videoView).start()


            // When the media is ready, the loading spinner is hidden.
            findViewById<VideoView>(ViewIds.videoView).setOnPreparedListener { mp ->
                findViewById<ProgressBar>(ViewIds.pbVideoLoading).setVisibility(View.GONE)
                findViewById<VideoView>(ViewIds.videoView).start()
            }
        } else {
            // Image branch: the video view and spinner are hidden first, so media left over from a
            // previously chosen video poster is no longer visible.
            findViewById<VideoView>(ViewIds.videoView).setVisibility(
                View.GONE
            )
            findViewById<ProgressBar>(ViewIds.pbVideoLoading).setVisibility(
                View.GONE
            )
            findViewById<ImageView>(ViewIds.imgPoster).setVisibility(View.VISIBLE)

            posterUrl = modle.imageUrl
            recordPosterView(modle.id.toString() + "")

            modle.setBitmap(thumbnail)
            selectedPoster = modle

            posterJson = gson.toJson(selectedPoster)


            // Glide shows the loading drawable until the image arrives and the error drawable if
            // the load fails.
            Glide.with(this)
                .load(posterUrl)
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.image_error).into(findViewById<ImageView>(ViewIds.imgPoster))

        }
    }


    /**
     * Every menu item is reported as handled because the method always returns true; only the home
     * (up) item has an effect, which is closing this screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }


    /**
     * Builds and shows a bottom sheet listing the businesses a post can be made for. Index 0 is
     * always a guest entry with id "0", built from the logged-in user's stored profile and social
     * fields and preselected. Saved businesses parsed from the "modleclass" preference follow it.
     * The sheet's button sends posterJson and the selected business's fields to MainActivity.
     */
    fun showBusinessSheet() {
        businessList.clear()
        val bottomSheetDialog = BottomSheetDialog(this)

        val guestBusiness = BusinessListModle()
        guestBusiness.id = "0"
        guestBusiness.businessFullname = SessionPreferences.getString("user_name")
        guestBusiness.businessEmail = SessionPreferences.getString("user_email")
        guestBusiness.businessPhone = SessionPreferences.getString("user_phone")
        guestBusiness.instagram = SessionPreferences.getString("instagram")
        guestBusiness.facebook = SessionPreferences.getString("facebook")
        guestBusiness.youtube = SessionPreferences.getString("youtube")
        guestBusiness.whatsapp = SessionPreferences.getString("whatsapp")
        guestBusiness.linkedin = SessionPreferences.getString("linkedin")
        guestBusiness.twitter = SessionPreferences.getString("twitter")
        // Inserted at index 0 and made the default selection, so a post can be created even if the
        // user taps no business.
        businessList.add(0, guestBusiness)
        selectedBusiness = guestBusiness

        // Any failure while reading or parsing the stored list is logged, and the sheet still
        // opens with only the guest entry.
        try {
            // Get the stored JSON string
            val parser = Gson()
            val jsonString = SessionPreferences.getString("modleclass")
            Log.i("selectposter", jsonString)
            // Parsing into a JSONArray first means text that is not a JSON array throws here,
            // before Gson runs.
            val jsonArray = JSONArray(jsonString)

            val listType = object : TypeToken<ArrayList<BusinessListModle?>?>() {}.type


            // Gson maps each array element to a BusinessListModle using the TypeToken's generic
            // list type.
            val savedBusinesses = parser.fromJson<ArrayList<BusinessListModle>>(jsonArray.toString(), listType)

            businessList.addAll(savedBusinesses)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.i("SelectPoster error", e.toString() + "")
        }
        Log.i("bottomsheet", "Bottomsheet")
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_dailog_chose_business)
        val rvBusiness =
            bottomSheetDialog.findViewById<RecyclerView>(R.id.rv_select_business_selected_poster)
        val btnCreatePost = bottomSheetDialog.findViewById<Button>(R.id.btn_create_post_select_poster)

        // One column, so each business takes a full row.
        rvBusiness!!.setLayoutManager(GridLayoutManager(rvBusiness.getContext(), 1))
        Log.i("SelectPoster aa", businessList.toString() + "")
        businessAdapter =
            BusinessSelectAdapter(
                businessList,
                object : BusinessSelectAdapter.OnBusinessClickListener {
                    // Stores the tapped business, then passes a single space to setSelectedId.
                    override fun onBusinessSelected(position: Int, modle: BusinessListModle?) {
                        selectedBusiness = modle
                        businessAdapter!!.setSelectedId(" ")
                    }
                },
                this
            )
        rvBusiness.setAdapter(businessAdapter)
        // Passes "0", the guest entry's id, matching the default selection set above.
        businessAdapter!!.setSelectedId("0")

        // Each business field is sent as its own string extra. Fields the selected business lacks,
        // or a null selectedBusiness, give null extras. posterJson is null if no poster has been
        // displayed yet.
        btnCreatePost!!.setOnClickListener { view ->
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.putExtra("string", posterJson)
            mainIntent.putExtra("business_name", selectedBusiness?.businessFullname)
            mainIntent.putExtra("business_phone", selectedBusiness?.businessPhone)
            mainIntent.putExtra("business_email", selectedBusiness?.businessEmail)
            mainIntent.putExtra("business_website", selectedBusiness?.businessWebsite)
            mainIntent.putExtra("business_address", selectedBusiness?.businessAddress)
            mainIntent.putExtra("instagram", selectedBusiness?.instagram)
            mainIntent.putExtra("facebook", selectedBusiness?.facebook)
            mainIntent.putExtra("youtube", selectedBusiness?.youtube)
            mainIntent.putExtra("twitter", selectedBusiness?.twitter)
            mainIntent.putExtra("linkedin", selectedBusiness?.linkedin)
            mainIntent.putExtra("whatsapp", selectedBusiness?.whatsapp)
            // The business's url field is sent under the "logo" key.
            mainIntent.putExtra("logo", selectedBusiness?.url)
            mainIntent.putExtra(
                "user_id",
                SessionPreferences.getString("id")
            )



            startActivity(mainIntent)
        }
        bottomSheetDialog.show()
    }

    /**
     * Reacts only when the clicked view has the id
     * btn_create_post_open_bottom_sheet_select_poster; clicks from views with any other id do
     * nothing.
     */
    override fun onClick(v: View) {
        if (v.getId() == R.id.btn_create_post_open_bottom_sheet_select_poster) {
            // Logged-in users get the business sheet; everyone else is sent to the login screen,
            // and this activity stays on the back stack.
            if (SessionPreferences.isLoggedIn) {
                showBusinessSheet()
            } else {
                val mainIntent = Intent(this, UserLogin::class.java)
                startActivity(mainIntent)
            }
        }
    }

    /**
     * Reads the Serializable "modle" extra as a category, records a view with the category's id,
     * and shows the category's own image at the top. It then requests that category's posters in
     * the stored language and fills the grid. A response with code 900 fetches a new device token,
     * stores it, and calls this method again from the start.
     */
    fun loadCategoryFromIntent() {
        // Throws with this message when the extra is absent, and the cast throws when it holds
        // another type.
        selectedCategory = Objects.requireNonNull(
            intent.getSerializableExtra("modle"),
            "null cannot be cast to non-null type com.calviRo.modle.CategoriesModle"
        ) as CategoriesModle
        val category = selectedCategory!!
        val categoryId = category.id.toString()+""
        val posterUrl = category.url

        // The category's id, not a poster id, is the value sent to recordPosterView here.
        recordPosterView(category.id.toString()+"")

        // Load category image
        Glide.with(this)
            .load(posterUrl).placeholder(R.drawable.image_loading)
            .error(R.drawable.image_error).into(findViewById<ImageView>(ViewIds.imgPoster))

        /**
         * Uses :- get all posters via category id
         */
        val request = PosterListCategoriesObject(
            SessionPreferences.getString("language"), categoryId
        )

        // The callback runs with this activity as lifecycle owner, so it stops once the activity
        // is destroyed.
        selectedPosterViewModle.fetchCategoryPosters(request).observe(this) { response ->
            Log.d(logTag + "response", "" + response)

            val parser = Gson()
            if (response != null) {
                val categoryObject = JSONObject(response)
                // Code 900 is handled by asking for a fresh token with this device's id instead of
                // reading posters.
                if (categoryObject.has("code") && categoryObject.getInt("code") == 900) {
                    val deviceTokenReq = DeviceIdRequest(
                        SessionManager.getDeviceId()
                    )
                    selectedPosterViewModle.fetchDeviceToken(deviceTokenReq).observe(this) { tokenResponse ->
                        Log.d(logTag + "response", "token response received")
                        if (tokenResponse != null) {
                            val tokenObject = JSONObject(tokenResponse)
                            // A token response that is null, lacks "token" or has a JSON null
                            // there is ignored: nothing is stored, no retry happens, and the grid
                            // stays as it was.
                            if (tokenObject.has("token") && !tokenObject.isNull("token")) {
                                val token = tokenObject.getString("token")
                                Log.d(logTag, "Token received")

                                // The token is stored both in SessionManager and under "Token"
                                // with "isTokenGenerated" set to true, before the retry runs.
                                SessionManager.setToken(token)
                                SessionPreferences.apply {

                                    putString("Token", token)
                                    putBoolean("isTokenGenerated", true)

                                }

                                // Re-entering from the top repeats the view record and the image
                                // load, then sends the category request again with the new token.
                                loadCategoryFromIntent()

                            }
                        }
                    }
                } else {
                    // A response without code 900 and without a "posters" array (an error
                    // reply) counts as an empty list.
                    val postersArray = categoryObject.optJSONArray("posters") ?: JSONArray()
                    // The content area and the create-post button are shown before the list is
                    // parsed; if the parsed list is empty they are hidden again and the
                    // empty-state layout is shown.
                    if (postersArray != null) {
                        findViewById<LinearLayout>(ViewIds.llPosterContent).setVisibility(
                            View.VISIBLE
                        )
                        findViewById<ButtonBold>(ViewIds.btnCreatePost).setVisibility(
                            View.VISIBLE
                        )
                        val typeToken: Type =
                            object : TypeToken<ArrayList<ListPosterModle?>?>() {
                            }.type //load all posters by category id

                        // Cleared in place, so an adapter built on allPosters sees the new
                        // contents after notifyDataSetChanged.
                        allPosters.clear()
                        allPosters.addAll(
                            parser.fromJson<ArrayList<ListPosterModle>>(
                                postersArray.toString(),
                                typeToken
                            )
                        )

                        // With zero posters, only the empty-state layout stays visible. The top
                        // image, already loaded above, is not reset.
                        if (allPosters.isEmpty()) {
                            findViewById<ConstraintLayout>(ViewIds.clEmptyPoster).setVisibility(
                                View.VISIBLE
                            )
                            findViewById<LinearLayout>(ViewIds.llPosterContent).setVisibility(
                                View.GONE
                            )
                            findViewById<ButtonBold>(ViewIds.btnCreatePost).setVisibility(
                                View.GONE
                            )
                        }
                        // Refreshes whichever adapter posterAdapter holds at this moment; the !!
                        // requires that one has been assigned.
                        this.posterAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Requests posters for categoryId in the stored language, fills allPosters, and picks the
     * poster to show. With type "category" that is the first poster. With any other type it is the
     * poster whose id equals requestId; for requestId "42" and ids ["10", "42"] the second one is
     * shown, and with no match the top area is left as it was. A code-900 response refreshes the
     * device token and then reruns all of setupUi.
     */
    fun loadPostersByCategory(categoryId: String, type: String) {
        /**
         * Uses :- get all posters via category id
         */
        val request = PosterListCategoriesObject(
            SessionPreferences.getString("language"), categoryId
        )


        // Uses fetchCategoryList, while loadCategoryFromIntent uses fetchCategoryPosters; the
        // request object is built the same way for both.
        selectedPosterViewModle.fetchCategoryList(request).observe(this) { response ->
            Log.d(logTag + "response" + requestId, "" + response)

            val parser = Gson()

            if (response != null) {
                val categoryObject = JSONObject(response)
                // Same token-refresh rule as loadCategoryFromIntent, except that the retry goes
                // through setupUi and so depends on the intent extras still being present.
                if (categoryObject.has("code") && categoryObject.getInt("code") == 900) {
                    val deviceTokenReq = DeviceIdRequest(
                        SessionManager.getDeviceId()
                    )
                    selectedPosterViewModle.fetchDeviceToken(deviceTokenReq).observe(this) { tokenResponse ->

                        Log.d(logTag + "response", "token response received")

                        if (tokenResponse != null) {
                            val tokenObject = JSONObject(tokenResponse)
                            if (tokenObject.has("token") && !tokenObject.isNull("token")) {
                                val token = tokenObject.getString("token")
                                Log.d(logTag, "Token received")

                                SessionManager.setToken(token)
                                SessionPreferences.apply {

                                    putString("Token", token)
                                    putBoolean("isTokenGenerated", true)

                                }

                                // setupUi runs again in full: it reloads the ad, adds another item
                                // decoration, builds new adapters and starts the request again.
                                setupUi()
                            }
                        }
                    }
                } else {
                    // Same rule as in loadCategoryFromIntent: a response without code 900 and
                    // without a "posters" array counts as an empty list.
                    val posterListArray = categoryObject.optJSONArray("posters") ?: JSONArray()

                    //Loading Ui
                    findViewById<ArcProgressLoader>(ViewIds.arcLoader).setVisibility(
                        View.GONE
                    )
                    // The content area is made visible before parsing; an empty list reverses this
                    // just below.
                    findViewById<LinearLayout>(ViewIds.llPosterContent).setVisibility(
                        View.VISIBLE
                    )
                    findViewById<ButtonBold>(ViewIds.btnCreatePost).setVisibility(
                        View.VISIBLE
                    )

                    if (posterListArray != null) {
                        val typeToken: Type =
                            object : TypeToken<ArrayList<ListPosterModle?>?>() {
                            }.type


                        allPosters.clear()
                        allPosters.addAll(
                            parser.fromJson<ArrayList<ListPosterModle>>(
                                posterListArray.toString(),
                                typeToken
                            )
                        )
                        // An empty result shows the empty-state layout, hides the content and the
                        // create-post button, and selects nothing.
                        if (allPosters.isEmpty()) {
                            findViewById<ConstraintLayout>(ViewIds.clEmptyPoster).setVisibility(
                                View.VISIBLE
                            )
                            findViewById<LinearLayout>(ViewIds.llPosterContent).setVisibility(
                                View.GONE
                            )
                            findViewById<ButtonBold>(ViewIds.btnCreatePost).setVisibility(
                                View.GONE
                            )
                        } else {

                            // Category mode always takes index 0, which is safe here because the
                            // list was just checked to be non-empty.
                            if (type == "category") {


                                selectedPoster = allPosters[0]
                                // Video case: the image view is hidden and the spinner shown, the
                                // video view is made visible, then the image view is set visible
                                // again, and playback of videoUrl begins.
                                if (selectedPoster?.type == "video") {


                                    findViewById<ImageView>(ViewIds.imgPoster).setVisibility(View.GONE)
                                    findViewById<ProgressBar>(ViewIds.pbVideoLoading).setVisibility(View.VISIBLE)
                                    val videoUrl = selectedPoster?.videoUrl
                                    posterJson = parser.toJson(selectedPoster)
                                    findViewById<VideoView>(ViewIds.videoView)
                                        .setVisibility(View.VISIBLE)
                                    findViewById<ImageView>(ViewIds.imgPoster).setVisibility(
                                        View.VISIBLE
                                    )
                                    // The view record is sent with the poster's id as text; "null"
                                    // is the text sent if the poster has no id.
                                    recordPosterView(selectedPoster?.id.toString() + "")
                                    posterJson = parser.toJson(selectedPoster)
                                    findViewById<VideoView>(ViewIds.videoView)
                                        .setVideoURI(videoUrl.toString().toUri())

                                    findViewById<VideoView>(ViewIds.videoView).requestFocus()
                                    findViewById<VideoView>(ViewIds.videoView).start()

                                    // This listener only hides the spinner, unlike the one in
                                    // onPosterSelected, which also calls start.
                                    findViewById<VideoView>(ViewIds.videoView)
                                        .setOnPreparedListener(OnPreparedListener { mp ->
                                            findViewById<ProgressBar>(ViewIds.pbVideoLoading).setVisibility(
                                                View.GONE
                                            )
                                        })


                                } else {

                                    // Image case: Glide loads imageUrl into the top image with the
                                    // same loading and error drawables used elsewhere.
                                    val imageUrl = selectedPoster?.imageUrl
                                    posterJson = parser.toJson(selectedPoster)


                                    Glide.with(this)
                                        .load(imageUrl)
                                        .placeholder(R.drawable.image_loading)
                                        .error(R.drawable.image_error)
                                        .into(findViewById<ImageView>(ViewIds.imgPoster))
                                    recordPosterView(selectedPoster?.id.toString() + "")


                                }


                            } else {
                                // Linear search by string equality against requestId; the first
                                // match is displayed and break ends the loop.
                                for (i in allPosters.indices) {
                                    if (allPosters.get(i).id == requestId) {
                                        if (allPosters.get(i).type == "video") {
                                            findViewById<ImageView>(ViewIds.imgPoster).setVisibility(View.GONE)
                                            findViewById<ProgressBar>(ViewIds.pbVideoLoading).setVisibility(
                                                View.VISIBLE
                                            )
                                            // Same video setup as the category case, but for the
                                            // matched poster.
                                            val videoUrl = allPosters.get(i).videoUrl
                                            selectedPoster = allPosters.get(i)

                                            posterJson = parser.toJson(selectedPoster)

                                            findViewById<VideoView>(ViewIds.videoView)
                                                .setVisibility(View.VISIBLE)
                                            findViewById<ImageView>(ViewIds.imgPoster).setVisibility(
                                                View.VISIBLE
                                            )
                                            recordPosterView(selectedPoster?.id.toString() + "")

                                            posterJson = parser.toJson(selectedPoster)

                                            findViewById<VideoView>(ViewIds.videoView)
                                                .setVideoURI(videoUrl.toString().toUri())

                                            findViewById<VideoView>(ViewIds.videoView)
                                                .requestFocus()
                                            findViewById<VideoView>(ViewIds.videoView).start()


                                            findViewById<VideoView>(ViewIds.videoView)
                                                .setOnPreparedListener(
                                                    OnPreparedListener { mp ->
                                                        findViewById<ProgressBar>(ViewIds.pbVideoLoading).setVisibility(
                                                            View.GONE
                                                        )
                                                    })

                                        } else {
                                            // The matched poster is serialized and recorded before
                                            // its image request is sent.
                                            val imageUrl = allPosters.get(i).imageUrl
                                            selectedPoster = allPosters.get(i)
                                            posterJson = parser.toJson(selectedPoster)

                                            recordPosterView(selectedPoster?.id.toString() + "")
                                            Glide.with(this)
                                                .load(imageUrl)
                                                .placeholder(R.drawable.image_loading)
                                                .error(R.drawable.image_error)
                                                .into(findViewById<ImageView>(ViewIds.imgPoster))

                                        }
                                        break
                                    }
                                }
                            }


                        }
                        // Runs for both the empty and non-empty outcomes, so the grid also clears
                        // when nothing came back.
                        this.posterAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Requests posters related to requestId in the stored language, fills allPosters, and displays
     * the poster whose id equals requestId. When no poster matches, the top area is left as it was
     * and only the grid changes. An empty list switches to the empty-state layout.
     */
    fun loadRelatedPosters() {

        val request = RelatedPosterObject(
            SessionPreferences.getString("language")
        )


        // requestId!! throws if no id was set by the calling branch of setupUi.
        selectedPosterViewModle.fetchRelatedPosters(request, requestId!!)
            .observe(this) { response ->

                Log.d(logTag + "response", "" + response)
                val parser = Gson()
                if (response != null) {
                    val categoryObject = JSONObject(response)

                    // A response carrying "token" with code 900 stores that token and repeats the
                    // request with the same requestId. Otherwise only success == 1 is handled; any
                    // other value shows a toast and leaves the list untouched.
                    if (categoryObject.has("token") && categoryObject.getInt("code") == 900) {
                        // The token is taken from this same response; it is stored only in
                        // SessionManager, not in the "Token" preference the other loaders write.
                        val token = categoryObject.getString("token")
                        Log.d(logTag, "Token received")
                        SessionManager.setToken(token)
                        // Repeats the request with the new token. Another token response would
                        // repeat it again, with no limit on the number of retries.
                        loadRelatedPosters()

                    } else if (categoryObject.getInt("success") == 1) {

                        // getJSONArray throws if "posters" is missing, unlike the optJSONArray
                        // fallback used in the other two loaders.
                        val posterListArray = categoryObject.getJSONArray("posters")

                        //Loading Ui
                        findViewById<ArcProgressLoader>(ViewIds.arcLoader).setVisibility(
                            View.GONE
                        )
                        findViewById<LinearLayout>(ViewIds.llPosterContent).setVisibility(
                            View.VISIBLE
                        )
                        findViewById<ButtonBold>(ViewIds.btnCreatePost).setVisibility(
                            View.VISIBLE
                        )

                        // The loading indicator is hidden and the content shown before the list is
                        // checked; the empty case below reverses the content and button
                        // visibility.
                        if (posterListArray != null) {
                            val typeToken: Type =
                                object : TypeToken<ArrayList<ListPosterModle?>?>() {
                                }.type


                            allPosters.clear()
                            allPosters.addAll(
                                parser.fromJson<ArrayList<ListPosterModle>>(
                                    posterListArray.toString(),
                                    typeToken
                                )
                            )

                            // A non-empty list leads to a search for requestId; an empty list
                            // leads to the empty-state layout.
                            if (!allPosters.isEmpty()) {

                                for (i in allPosters.indices) {
                                    if (allPosters[i].id == requestId) {

                                        // Video branch: playback of the matched poster starts.
                                        // recordPosterView is not called in this branch, while the
                                        // image branch below does call it.
                                        if (allPosters.get(i).type == "video") {

                                            findViewById<ImageView>(ViewIds.imgPoster).setVisibility(
                                                View.GONE
                                            )
                                            findViewById<ProgressBar>(ViewIds.pbVideoLoading).setVisibility(
                                                View.VISIBLE
                                            )
                                            val videoUrl = allPosters.get(i).videoUrl
                                            selectedPoster = allPosters.get(i)

                                            posterJson = parser.toJson(selectedPoster)

                                            findViewById<VideoView>(ViewIds.videoView)
                                                .setVisibility(View.VISIBLE)
                                            findViewById<ImageView>(ViewIds.imgPoster).setVisibility(
                                                View.VISIBLE
                                            )

                                            // posterJson is set twice from the same
                                            // selectedPoster, so both assignments give the same
                                            // text.
                                            posterJson = parser.toJson(selectedPoster)

                                            findViewById<VideoView>(ViewIds.videoView)
                                                .setVideoURI(videoUrl.toString().toUri())

                                            findViewById<VideoView>(ViewIds.videoView)
                                                .requestFocus()
                                            findViewById<VideoView>(ViewIds.videoView).start()


                                            // The prepared listener only hides the spinner;
                                            // playback relies on the start call just above.
                                            findViewById<VideoView>(ViewIds.videoView)
                                                .setOnPreparedListener(
                                                    OnPreparedListener { mp ->
                                                        findViewById<ProgressBar>(ViewIds.pbVideoLoading).setVisibility(
                                                            View.GONE
                                                        )
                                                    })

                                        } else {


                                            // Image branch: the matched poster is serialized, its
                                            // view recorded, and its image loaded through Glide.
                                            val imageUrl = allPosters.get(i).imageUrl
                                            selectedPoster = allPosters.get(i)
                                            posterJson = parser.toJson(selectedPoster)

                                            recordPosterView(allPosters.get(i).id.toString() + "")
                                            Glide.with(this)
                                                .load(imageUrl)
                                                .placeholder(R.drawable.image_loading)
                                                .error(R.drawable.image_error)
                                                .into(findViewById<ImageView>(ViewIds.imgPoster))

                                        }
                                        // Stops at the first matching id, so a list containing
                                        // duplicate ids still shows only one poster.
                                        break
                                    }
                                }

                            } else {
                                findViewById<ConstraintLayout>(ViewIds.clEmptyPoster).setVisibility(
                                    View.VISIBLE
                                )
                                findViewById<LinearLayout>(ViewIds.llPosterContent).setVisibility(
                                    View.GONE
                                )
                                findViewById<ButtonBold>(ViewIds.btnCreatePost).setVisibility(
                                    View.GONE
                                )
                            }
                            // Reached only for success == 1 responses, and refreshes whichever
                            // adapter posterAdapter holds at this moment.
                            this.posterAdapter!!.notifyDataSetChanged()
                        }
                    } else {
                        // Every response that is neither a token refresh nor success == 1 shows
                        // this toast, and allPosters and the grid are left unchanged.
                        Toast.makeText(
                            this,
                            R.string.something_went_wrong_please_try_again,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            }
    }

    /**
     * Sends the logged-in user's stored "id" together with the given id to the add-view request.
     * Callers pass poster ids, except loadCategoryFromIntent, which passes a category id.
     */
    fun recordPosterView(posterId: String) {
        /**
         * Add Poster View Record One By One
         */
        val request = AddViewObject(
            SessionPreferences.getString("id"), posterId
        )

        // The result is observed with this activity as owner, but the empty callback ignores it,
        // so a failed record has no visible effect.
        selectedPosterViewModle.fetchAddViewResult(request).observe(this) { }
    }
}
