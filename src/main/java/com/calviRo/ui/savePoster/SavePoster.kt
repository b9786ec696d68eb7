/*
 * Shows the signed-in user's saved posters in a three-column grid. onCreate checks the network and
 * the login first. When offline it opens NoInternet and builds the grid only if that screen
 * returns RESULT_OK. When logged out it sends the user to UserLogin and finishes. setupPosterGrid
 * attaches an adapter to the shared posters list and then calls fetchSavedPosters, which observes
 * the ViewModel's LiveData and passes the raw reply to handlePostersResponse. A reply with code
 * 900 requests a new token, and handleTokenResponse saves it and fetches again.
 */
package com.calviRo.ui.savePoster

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.agrawalsuneet.loaderspack.loaders.ArcProgressLoader
import com.calviRo.modle.ListPosterModle
import com.calviRo.modle.SavePosterObject
import com.calviRo.ui.UserLogin.UserLogin
import com.calviRo.ui.noInternet.NoInternet
import com.calviro.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.util.AppUtils
import app.util.SessionManager.SessionPreferences
import session.SessionManager
import app.network.DeviceIdRequest
import ids.ViewIds
import decoration.GridSpacingDecoration
import base.BaseActivity
import org.json.JSONObject

class SavePoster : BaseActivity() {
    private var logTag = "SavePoster"
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place and never
     * reassigned.
     */
    val posters = ArrayList<ListPosterModle>()
    /**
     * Assigned in setupPosterGrid before the first fetch, so handlePostersResponse can always call
     * notifyDataSetChanged on it.
     */
    lateinit var adapter: SavePosterAdapter
    private lateinit var viewModel: SavePosterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider returns the same instance for this activity across configuration
        // changes.
        viewModel = ViewModelProvider(this)[SavePosterViewModel::class.java]
        setContentView(R.layout.activity_save_poster)
        if (AppUtils.isNetworkAvailable(this)) {
            if (SessionPreferences.isLoggedIn){
                setupPosterGrid()
            }else{
                val intent: Intent? = Intent(this, UserLogin::class.java)
                intent?.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        } else {
            val intent = Intent(this, NoInternet::class.java)
            // Registered during onCreate, because the Activity Result API requires registration
            // before the activity reaches STARTED.
            val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    setupPosterGrid()
                }
            }
            launcher.launch(intent)
        }

    }


    fun setupPosterGrid() {
        val colors = resources.getIntArray(R.array.colors_rgb)

        var loader =
            ArcProgressLoader(this, 10, 20, 10f, 180f, colors)
        val gridRecyclerView = findViewById<RecyclerView>(ViewIds.posterRecycler)
        gridRecyclerView.addItemDecoration(GridSpacingDecoration(3, 10, true))
        // A span count of 3 gives three posters per row.
        gridRecyclerView.setLayoutManager(GridLayoutManager(gridRecyclerView.context, 3))
        adapter = SavePosterAdapter(posters, this)
        gridRecyclerView.setAdapter(adapter)
        BaseActivity.runLayoutAnimation(gridRecyclerView,1)

        // The fetch must come after the adapter is set, because the reply handler notifies it.
        fetchSavedPosters()

    }


    fun fetchSavedPosters() {
        // The request carries the value stored in SessionPreferences under "id".
        val params = SavePosterObject(SessionPreferences.getString("id"))
        // Each call adds a new observer tied to this activity's lifecycle, and it is removed when
        // the activity is destroyed.
        viewModel.loadSavedPosters( params).observe(this) { response ->
            handlePostersResponse(response)
        }
    }




    private fun handlePostersResponse(response: String?) {
        Log.d(logTag + "response", "" + response)
        val gson = Gson()
        if (response != null) {
            // Text that is not a JSON object makes this constructor throw JSONException, and
            // nothing here catches it.
            val js = JSONObject(response)
            // Code 900 is treated as a token problem. A new token is requested with the device id,
            // and the loader stays visible until the retried fetch answers.
            if(js.has("code") && js.getInt("code")==900){
                val params = DeviceIdRequest(SessionManager.getDeviceId())
                viewModel.requestToken(params).observe(this) { response ->
                    handleTokenResponse(response)
                }
            }else{
                // An error reply without a "posters" array gives null and the toast below.
                val array = js.optJSONArray("posters")
                // The loader is hidden whether or not the reply carried an array.
                findViewById<ArcProgressLoader>(ViewIds.progressLoader).setVisibility(View.GONE)
                if (array != null) {
                    findViewById<ConstraintLayout>(ViewIds.emptyLayout).setVisibility(View.GONE)

                    // The TypeToken keeps the generic type, so Gson builds ListPosterModle
                    // elements rather than maps.
                    val listType = object : TypeToken<ArrayList<ListPosterModle?>?>() {}.type
                    // The list is replaced in place. For example, a reply with 5 entries replaces
                    // whatever was shown with those 5.
                    posters.clear()
                    posters.addAll(gson.fromJson(array.toString(), listType))
                    adapter.notifyDataSetChanged()
                } else {
                    val toast = Toast.makeText(
                        this, R.string.something_went_wrong_please_try_again,
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                }
                // This check runs after both branches. An empty array, or a failed first load,
                // shows the empty layout. A failed reload keeps the earlier posters on screen.
                if(posters.isEmpty()) findViewById<ConstraintLayout>(ViewIds.emptyLayout).setVisibility(View.VISIBLE)
            }
        }

    }
    private fun handleTokenResponse(response: String?) {
        Log.d(logTag + "response", "token response received")
        if (response != null) {
            val jsonObject = JSONObject(response)
            // has() alone is true for a JSON null, so isNull is checked too. A missing or null
            // token ends here with no retry.
            if (jsonObject.has("token") && !jsonObject.isNull("token")) {
                val token: String = jsonObject.getString("token")
                Log.d(logTag, "Token received")
                SessionManager.saveToken(token)
                // The retry starts after SessionManager has the token but before the token is
                // written to SessionPreferences.
                fetchSavedPosters()
                SessionPreferences.putString("Token", token)
                SessionPreferences.putBoolean("isTokenGenerated", true)
            }
        }
    }


}
