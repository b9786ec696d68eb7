/*
 * Shows a two-column grid of categories fetched from the server, with an ad banner loaded when the
 * device is online at start. onCreate either builds the grid at once or opens NoInternet, and a
 * RESULT_OK reply from that screen builds the grid later. setupViews must run before
 * loadCategories because it creates the adapter that the response handler notifies. Each reply
 * either refills the shared categories list, which the adapter reads directly, or, for code 900,
 * fetches a new token, stores it and calls loadCategories again.
 */
package com.calviRo.ui.categories

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.agrawalsuneet.loaderspack.loaders.ArcProgressLoader
import com.calviRo.modle.CategoriesModle
import com.calviRo.modle.CategoriesObject
import com.calviRo.ui.noInternet.NoInternet
import com.calviro.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import decoration.GridSpacingDecoration
import kotlinx.android.synthetic.main.activity_categories.*
import app.network.DeviceIdRequest
import org.json.JSONArray
import org.json.JSONObject
import session.SessionManager
import app.util.AppUtils
import app.util.SessionManager.SessionPreferences

class CategoriesActivity : BaseActivity() {
    private var logTag = "CategoriesActivity"
    var adapter: CategoriesAdapter? = null
    private var categoryId: String?=null

    /**
     * The adapter holds this same list, so the response handler clears and refills it in place,
     * and the adapter shows the new rows after notifyDataSetChanged.
     */
    val categories = ArrayList<CategoriesModle>()
    lateinit var categoriesViewModle: CategoriesViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_categories)
        categoriesViewModle = ViewModelProvider(this).get(CategoriesViewModel::class.java)

        // When offline, neither the ad nor the grid is set up here. After NoInternet returns
        // RESULT_OK, only setupViews runs, so the ad request is not made.
        if (AppUtils.isNetworkAvailable(this)) {
            val adRequest = AdRequest.Builder().build()
            frame_ad_view.findViewById<AdView>(R.id.adView).loadAd(adRequest)
            setupViews()
        } else {
            goToInternetActivity()
        }
    }

    private fun goToInternetActivity() {

        // registerForActivityResult has to be called before the activity is started. This method
        // is only reached from onCreate, which keeps that order.
        val resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback { result -> onInternetResult(result) })
        var intent = Intent(
            this,
            NoInternet::class.java
        )
        resultLauncher.launch(intent)
    }

    private fun onInternetResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            setupViews()
        }
    }

    fun setupViews() {

        val recyclerView = findViewById<RecyclerView>(R.id.rv_categories)
        recyclerView.addItemDecoration(GridSpacingDecoration(2, 20, true))
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        // The adapter must exist before loadCategories runs, because handleCategoriesResponse
        // calls notifyDataSetChanged on it through a non-null assertion.
        adapter = CategoriesAdapter(categories, this)
        recyclerView.adapter = adapter
        BaseActivity.runLayoutAnimation(recyclerView, 2)

        loadCategories()
    }

    fun loadCategories() {

        val arc = findViewById<ArcProgressLoader>(R.id.arc_categories)
        val colorList = resources.getIntArray(R.array.colors_rgb)
        ArcProgressLoader(this, 10, 20, 10f, 180f, colorList)

        // Without an "id" extra, the request is sent with a single space as the id. An extra that
        // is present but null becomes the text "null" through toString below.
        categoryId = if(intent.hasExtra("id")){
            intent.getStringExtra("id")
        }
        else{
            " "
        }
        val categoriesObject = CategoriesObject(categoryId.toString())
        categoriesViewModle.fetchCategories(categoriesObject).observe(this) { response ->
            handleCategoriesResponse(arc, response)
        }
    }

    private fun handleCategoriesResponse(arc: ArcProgressLoader, response: String?) {
        Log.d(logTag + "response", "" + response)
        var gson = Gson()
        // The loader is hidden as soon as any reply arrives, including null. A null reply
        // therefore leaves the list unchanged and shows no message.
        arc.visibility = View.GONE
        if (response != null) {
            var jsonObject = JSONObject(response)

            // code 900: the token has to be regenerated before loading again
            if (jsonObject.has("code") && jsonObject.getInt("code") == 900) {
                // saveToken retries the load once the new token for this device id has been
                // stored.
                val deviceId = DeviceIdRequest(SessionManager.getDeviceId())
                categoriesViewModle.generateToken(deviceId).observe(this) { response ->
                    saveToken(response)
                }

            } else {
                // An error reply without a "categories" array counts as an empty list.
                var jsonArray = jsonObject.optJSONArray("categories") ?: JSONArray()
                val type = object : TypeToken<ArrayList<CategoriesModle?>?>() {}.type

                // Clearing first makes a repeated load replace the rows instead of appending them
                // a second time.
                categories.clear()
                categories.addAll(gson.fromJson(jsonArray.toString(), type))

                // An empty or missing array shows the empty-state image.
                if (categories.isEmpty()) {
                   imgView_category_empty.visibility =View.VISIBLE
                }

                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * A null reply, or one without a non-null "token", ends the flow with the loader already
     * hidden and no reload.
     */
    private fun saveToken(response: String?) {
        Log.d(logTag + "response", "token response received")
        if (response != null) {
            val jsonObject = JSONObject(response)
            if (jsonObject.has("token") && !jsonObject.isNull("token")) {
                val token = jsonObject.getString("token")
                Log.d(logTag, "Token received")
                SessionManager.setToken(token)
                SessionPreferences.putString("Token",token)
                SessionPreferences.putBoolean("isTokenGenerated",true)
                loadCategories()
            }
        }
    }
}
