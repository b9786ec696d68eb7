/*
 * Hosts the main screen: a toolbar, a drawer opened from the end side with a RecyclerView menu,
 * and a navigation host. onCreate sets up the toolbar and, 300 ms later, checks the network.
 * setupHomeScreen runs then, or only after the NoInternet screen returns RESULT_OK, in which case
 * the registered fragment is also asked to refresh. setupHomeScreen counts the open, fills the
 * header from session preferences, wires the menu image and toolbar navigation click to open or
 * close the drawer, and builds the menu, whose clicks are dispatched by title. Back closes an open
 * drawer before leaving.
 */
package com.calviRo.ui.home

import CustomViews.TextViewRegular
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import app.home.adapter.NavAdapter
import app.util.AppUtils
import app.util.SessionManager
import com.calviRo.modle.NavModel
import com.calviRo.ui.myBusiness.MyBusiness
import com.calviRo.ui.myProfile.MyProfile
import com.calviRo.ui.noInternet.NoInternet
import com.calviRo.ui.savePoster.SavePoster
import com.calviRo.ui.setting.Setting
import com.calviro.R
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.google.android.material.navigation.NavigationView

class HomeActivity : BaseActivity() {

    /**
     * Resolved on first access, which happens in setupHomeScreen after setContentView has run.
     */
    private val navRecycler: RecyclerView by lazy { findViewById(R.id.rv_nav_menu) }

    /**
     * Both are assigned only in setupHomeScreen; menuImage's click toggles the drawer like the
     * toolbar navigation click.
     */
    internal lateinit var navController:NavController
    internal lateinit var menuImage:ImageView
    private val versionTextView:TextView by lazy { findViewById<TextView>(R.id.powerd) }
    private val appTextView:TextView by lazy { findViewById<TextView>(R.id.app_version) }
    private val userNameTextView:TextViewRegular by lazy { findViewById<TextViewRegular>(R.id.user_name_tv) }
    private val userPhoneNo:TextViewRegular by lazy { findViewById<TextViewRegular>(R.id.user_phone_tv) }
    /**
     * Set in onCreate before anything reads it; the menu listener later uses it with !!.
     */
    var homeViewModel : HomeAdsViewModel? = null
    /**
     * Called only when NoInternet returns RESULT_OK, after setupHomeScreen; a later
     * setFragmentRefreshListener call replaces it.
     */
    var refreshListener: FragmentRefreshListener? = null
    /**
     * Assigned only in setupHomeScreen. Reading it before then throws
     * UninitializedPropertyAccessException, so onBackPressed checks that it is set.
     */
    internal lateinit var drawerLayout: DrawerLayout
    private lateinit var toolbar : Toolbar



    interface FragmentRefreshListener {
        fun refresh()
    }

    override fun onCreate(savedInstanceSate: Bundle?) {
        super.onCreate(savedInstanceSate)
        homeViewModel = ViewModelProvider(this).get(HomeAdsViewModel::class.java)
        setContentView(R.layout.activity_main)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // setSupportActionBar has just been given the toolbar, so the action bar is non-null here.
        // Zero elevation and, from Lollipop on where outlineProvider exists, a null outline remove
        // the toolbar shadow.
        supportActionBar!!.elevation = 0f

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            toolbar.outlineProvider = null
        }

        // For these 300 ms the drawer, header and menu are still empty; setup only follows from
        // this callback or from the NoInternet result.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                checkNetworkAndSetup()
            },
            300
        )

    }

    /**
     * Offline, setup is deferred to the noInternet callback; a result other than RESULT_OK leaves
     * it undone.
     */
    private fun checkNetworkAndSetup() {
        if (AppUtils.isNetworkAvailable(this)) {
            setupHomeScreen()
        } else {
            noInternet.launch(Intent(this@HomeActivity, NoInternet::class.java))
        }
    }

    // Registered while the activity is being created; registering once it has started is not allowed.
    private val noInternet =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Refresh follows setup, and runs only if a fragment has registered a listener.
                setupHomeScreen()
                refreshListener?.refresh()
            }
        }





    fun setFragmentRefreshListener(fragmentRefreshListener: FragmentRefreshListener) {
        this.refreshListener = fragmentRefreshListener
    }


    /**
     * Each run adds one to openCount in session preferences before maybeRequestReview is called,
     * and rebuilds the header, drawer wiring and menu.
     */
    internal fun setupHomeScreen() {
        val sessionPreferences = SessionManager.SessionPreferences

        sessionPreferences.putInt("openCount", sessionPreferences.getInt("openCount") + 1)
        homeViewModel?.maybeRequestReview(this)
        val version = resources.getString(R.string.version)
        versionTextView.text = "$version 1.0.2"

        appTextView.text = "${resources.getString(R.string.powered_by)} ${resources.getString(R.string.app_name)}"

        var userName = sessionPreferences.getString("user_name")
        var phoneNo = sessionPreferences.getString("user_phone")

        // Each value that is the literal "null" is blanked.
        if (userName == "null")
        {
            userName = " "
        }
        if (phoneNo == "null")
        {
            phoneNo = " "
        }

        userNameTextView.text = userName
        userPhoneNo.text = phoneNo

        drawerLayout = findViewById(R.id.drawer_layouts)

        // The drawer indicator is disabled, so a navigation click on the toolbar goes to the
        // listener set below rather than to the toggle's own handling; that listener and the menu
        // image both work on the END drawer.
        val toggle: ActionBarDrawerToggle = object : ActionBarDrawerToggle(
            this, drawerLayout, toolbar, R.string.nav_app_bar_open_drawer_description,
            R.string.choose_language
        ) {
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
            }
        }
        toggle.isDrawerIndicatorEnabled = false


        menuImage = findViewById(R.id.imgview_home_menu)
        menuImage.setOnClickListener {
            onMenuImageClick(it)
        }

        toggle.setToolbarNavigationClickListener {
            onDrawerButtonClick(it)
        }

        // Registered as a listener and synced so the toggle follows the drawer's open state.
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()


        val navView: NavigationView = findViewById(R.id.nav_view)

       navController= Navigation.findNavController(this,R.id.nav_host_fragment)
        val appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.nav_home
            ), drawerLayout
        ) { false }

        // Entries are built in a fixed order with none selected; the click listener matches them
        // by title, not by position.
        val navActivityList = arrayListOf<NavModel>()

        val home = resources.getString(R.string.home)
        navActivityList.add(NavModel(R.drawable.ic_menu_home, home, false))

        val profile = resources.getString(R.string.profile)
        navActivityList.add(NavModel(R.drawable.ic_menu_profile, profile, false))

        val business = resources.getString(R.string.my_business)
        navActivityList.add(NavModel(R.drawable.ic_menu_my_business, business, false))

        val saved = resources.getString(R.string.saved)
        navActivityList.add(NavModel(R.drawable.ic_menu_saves, saved, false))

        val setting = resources.getString(R.string.setting)
        navActivityList.add(NavModel(R.drawable.ic_menu_setting, setting, false))



        val share = resources.getString(R.string.share_with_friends)
        navActivityList.add(NavModel(R.drawable.ic_menu_share, share, false))

        val policyPrivacy = resources.getString(R.string.policy)
        navActivityList.add(NavModel(R.drawable.ic_menu_policy, policyPrivacy, false))

        val rateUs = resources.getString(R.string.rate_us)
        navActivityList.add(NavModel(R.drawable.ic_menu_rate_us, rateUs, false))

        // Exit is listed only for a logged-in session.
        if (sessionPreferences.isLoggedIn) {
            val exit = resources.getString(R.string.exit)
            navActivityList.add(NavModel(R.drawable.ic_menu_exit, exit, false))
        }

        val layoutManager = LinearLayoutManager(this)
        navRecycler.layoutManager = layoutManager

        val listener = object : NavAdapter.OnNavItemClickListener {
            override fun onItemSelected(position: Int, navModel: NavModel) {

                // The drawer closes first, then the chosen action runs.
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END)
                }

                val title = navModel.title
                // Titles are compared with the string resources in the order below; the first
                // equal one wins, and a title matching none does nothing. Example: tapping the
                // Saved entry fails the home, profile and business checks and opens SavePoster.
                when {
                    title == navRecycler.resources.getString(R.string.home) -> {
                        // Already on the home screen
                    }
                    title == navRecycler.resources.getString(R.string.profile) -> {
                        startActivity(Intent(this@HomeActivity, MyProfile::class.java))
                    }
                    title == navRecycler.resources.getString(R.string.my_business) -> {
                        startActivity(Intent(this@HomeActivity, MyBusiness::class.java))
                    }
                    title == navRecycler.resources.getString(R.string.saved) -> {
                        startActivity(Intent(this@HomeActivity, SavePoster::class.java))
                    }
                    title == navRecycler.resources.getString(R.string.share_with_friends) -> {
                        homeViewModel!!.shareApp(this@HomeActivity)
                    }
                    title == navRecycler.resources.getString(R.string.setting) -> {
                        startActivity(Intent(this@HomeActivity, Setting::class.java))

                    }
                    title == navRecycler.resources.getString(R.string.policy) -> {
                        val privacyPolicy = "https://policy.example/privacy"

                        navRecycler.context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicy))
                        )
                    }
                    title == navRecycler.resources.getString(R.string.rate_us) -> {
                        homeViewModel!!.openPlayStore(this@HomeActivity)
                    }
                    // logoutFacebook only starts an asynchronous request, so the session logout
                    // and finish happen without waiting for it.
                    title == navRecycler.resources.getString(R.string.exit) -> {
                        logoutFacebook()
                        SessionManager(this@HomeActivity).logout()
                        finish()
                    }

                }
                // Runs after every item, including ones that left the screen; the title is null
                // when there is no current destination or it has no label.
                toolbar.title=navController.currentDestination?.label



            }
        }

        navRecycler.adapter = NavAdapter(this, navActivityList, listener)


    }


    /**
     * isDrawerVisible is true also while the drawer is sliding, so a click mid-animation closes
     * it.
     */
    private fun onDrawerButtonClick(view: View) {
        val drawerVisible = drawerLayout.isDrawerVisible(GravityCompat.END)

        if (drawerVisible)
        {
            drawerLayout.closeDrawer(GravityCompat.END)
        }
        else
        {
            drawerLayout.openDrawer(GravityCompat.END)
        }

    }

    /**
     * Same toggle as onDrawerButtonClick, reached from the menu image instead of the toolbar
     * navigation click.
     */
    private fun onMenuImageClick(view: View) {
        val drawerVisible = drawerLayout.isDrawerVisible(GravityCompat.END)

        if (drawerVisible)
        {
            drawerLayout.closeDrawer(GravityCompat.END)
        }
        else
        {
            drawerLayout.openDrawer(GravityCompat.END)
        }

    }

    override fun onBackPressed() {

        // Back closes an open drawer first. Only a closed drawer, or none yet (before the delayed
        // setup, or after NoInternet returned without OK), lets back leave the screen.
        if (::drawerLayout.isInitialized && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END)
        }
        else
        {
            super.onBackPressed()
            finish()
        }

    }

    /**
     * Does nothing without a current access token. Otherwise it sends a DELETE to the Graph API's
     * /me/permissions edge, which revokes the app's permissions. It logs out of LoginManager in
     * the callback, so the local logout waits for the request to finish, whatever its outcome.
     */
    fun logoutFacebook() {
        if (AccessToken.getCurrentAccessToken() == null) {
            return
        }

        GraphRequest(
            AccessToken.getCurrentAccessToken(),
            "/me/permissions/",
            null,
            HttpMethod.DELETE,
        ) {
            LoginManager.getInstance().logOut()
        }.executeAsync()
    }

}
