/*
 * Shows the logged-in user's businesses in a single-column list and lets them add, edit or delete
 * entries. onCreate sends the user to a no-internet screen or the login screen, or calls
 * initViews. initViews builds the view models, wires the add button, starts fetchBusinessList and
 * attaches a new adapter over the shared businessList. fetchBusinessList fills that list from the
 * server reply; reply code 900 first refreshes the device token and then repeats the fetch.
 * Activity results and the delete observer call initViews again to rebuild the screen, and
 * findCachedView memoises view lookups by id.
 */
package com.calviRo.ui.myBusiness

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
import adapters.BusinessListAdapter
import base.BaseActivity
import session.SessionManager as ApiConfig
import ids.ViewIds
import app.network.DeviceIdRequest
import app.util.AppUtils
import app.util.SessionManager
import app.warning.ConfirmDialog
import com.agrawalsuneet.loaderspack.loaders.ArcProgressLoader
import com.calviRo.customView.ButtonBold
import com.calviRo.modle.BusinessListModle
import com.calviRo.modle.BusinessListObject
import com.calviRo.ui.UserLogin.UserLogin
import com.calviRo.ui.addBusiness.AddBusiness
import com.calviRo.ui.noInternet.NoInternet
import com.calviRo.ui.selectedPoster.SelectedPosterViewModel
import com.calviro.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONObject

class MyBusiness : BaseActivity(), View.OnClickListener {
    var logTag = "MyBusiness"
    private var businessViewModel: MyBusinessViewModel? = null
    /**
     * The list is changed in place with clear, addAll and removeAt and is never reassigned; the
     * adapter is given this same reference.
     */
    val businessList: ArrayList<BusinessListModle> = ArrayList()
    var adapter: BusinessListAdapter? = null
    private var businessListViewModel: SelectedPosterViewModel? = null

    /**
     * This is the request code for edits, while additions use 1; onActivityResult checks only the
     * result code, so both are handled the same way.
     */
    private val REQUEST_CODE = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_business)

        if (!AppUtils.isNetworkAvailable(this)) {
            // The launcher is registered inside onCreate, which the Activity Result API requires
            // before the activity starts; initViews runs only if NoInternet returns RESULT_OK.
            val noInternetLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) {
                    val data = result.data
                    // The activity returned a result
                    initViews()
                }
            }

            val intent = Intent(this, NoInternet::class.java)
            noInternetLauncher.launch(intent)
        } else {
            // When online, a user who is not logged in is sent to UserLogin with
            // FLAG_ACTIVITY_CLEAR_TOP, and this activity finishes without building its views.
            if (SessionManager.SessionPreferences.isLoggedIn) {
                initViews()
            } else {
                val i = Intent(this, UserLogin::class.java)
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(i)
                finish()
            }
        }
    }

    /**
     * initViews runs again after each RESULT_OK and after each delete, and every run creates a new
     * adapter and listener and starts a new fetch.
     */
    fun initViews() {
        val res = resources
        val colors = res.getIntArray(R.array.colors_rgb)
        val loader = ArcProgressLoader(this, 10, 20, 10f, 180f, colors)
        businessListViewModel = ViewModelProvider(this)[SelectedPosterViewModel::class.java]
        businessViewModel = ViewModelProvider(this)[MyBusinessViewModel::class.java]
        (findCachedView(ViewIds.addBusinessButton) as ButtonBold).setOnClickListener(this)
        (findCachedView(ViewIds.addBusinessButton) as ButtonBold).visibility = View.VISIBLE

        // Replies are handled with adapter!!, so the adapter assigned below must exist before the
        // first reply is delivered.
        fetchBusinessList()
        (findCachedView(ViewIds.businessRecyclerView) as RecyclerView).setLayoutManager(
            GridLayoutManager(
                (findCachedView(ViewIds.businessRecyclerView) as RecyclerView).getContext(),
                1
            )
        )
        // onEdit opens AddBusiness with the chosen model under "businessModle", and onDelete
        // ignores its id argument and asks for confirmation with the model and position.
        adapter = BusinessListAdapter(businessList, object : BusinessListAdapter.BusinessItemListener {
            override fun onEdit(
                position: Int,
                businessListModle: BusinessListModle
            ) {
                val i = Intent(this@MyBusiness, AddBusiness::class.java)
                i.putExtra("businessModle", businessListModle)
                startActivityForResult(i, REQUEST_CODE)
            }

            override fun onDelete(
                position: Int,
                businessListModle: BusinessListModle,
                id: String
            ) {
                confirmDelete (businessListModle, position)
            }
        },this)
        (findCachedView(ViewIds.businessRecyclerView) as RecyclerView).adapter = adapter
        BaseActivity.runLayoutAnimation(findCachedView(ViewIds.businessRecyclerView) as RecyclerView, 2)
    }

    fun fetchBusinessList() {
        var listRequest: BusinessListObject
        with(SessionManager.SessionPreferences) {
            listRequest = BusinessListObject(getString("id"))
            Log.i("$logTag"+"userId",getString("id").toString())
            // The reply string is parsed into a JSONObject outside the try below, so only failures
            // while reading the "user" array are caught. A null reply changes nothing, and the
            // loader stays visible.
            businessListViewModel!!.fetchBusinessListResult(listRequest).observe(this@MyBusiness) {
                Log.d(logTag + "response", it.toString())
                val replyJson = it?.let { replyText -> JSONObject(replyText) }
                val gson = Gson()

                if (it != null) {

                    // For code 900, a device token is requested with ApiConfig's device id. When
                    // the reply has a non-null "token", that token goes to ApiConfig and to the
                    // "Token" and "isTokenGenerated" preferences, and the fetch repeats. A token
                    // reply without it ends here.
                    if (replyJson!!.has("code") && replyJson!!.getInt("code") == 900) {
                        val deviceidReq = DeviceIdRequest(ApiConfig.getDeviceId())

                        businessListViewModel!!.fetchDeviceToken(deviceidReq).observe(this@MyBusiness) {
                            if (it!= null) {
                                val jObject = JSONObject(it)
                                if (jObject.has("token") && !jObject.isNull("token")) {
                                    val token = jObject.getString("token")
                                    Log.d(logTag, "Token received")
                                    ApiConfig.setToken(token)
                                    SessionManager.SessionPreferences.apply {
                                        putString("Token", token)
                                        putBoolean("isTokenGenerated", true)
                                    }
                                    fetchBusinessList()
                                }
                            }
                        }
                    } else {
                        try {
                            // getJSONArray throws when "user" is missing or is not an array, and
                            // control then passes to the catch.
                            val array: JSONArray? = replyJson!!.getJSONArray("user")
                            if (array != null) {
                                (findCachedView(ViewIds.progressLoader) as ArcProgressLoader).visibility = View.GONE
                                (findCachedView(ViewIds.contentLayout) as ConstraintLayout).visibility =
                                    View.VISIBLE
                                (findCachedView(ViewIds.emptyLayout) as ConstraintLayout).visibility = View.GONE
                                //Converting JsonArray To ArrayList
                                val type: Type =
                                    object : TypeToken<ArrayList<BusinessListModle?>?>() {}.type
                                // Clearing and then adding replaces the contents. For example, a
                                // reply with 3 entries after an earlier fetch of 5 leaves exactly
                                // 3.
                                businessList.clear()
                                val data: ArrayList<BusinessListModle> =
                                    gson.fromJson(
                                        array.toString(),
                                        type
                                    )
                                businessList.addAll(data)
                                // The raw array JSON is also stored in preferences under
                                // "modleclass".
                                SessionManager.SessionPreferences.putString(
                                    "modleclass",
                                    array.toString()
                                );
                                adapter!!.notifyDataSetChanged()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.i(logTag + "error", e.toString())
                            // A reply without a usable "user" array still ends the loading.
                            (findCachedView(ViewIds.progressLoader) as ArcProgressLoader).visibility = View.GONE
                        }

                        // This check runs after the try, so both an empty "user" array and a
                        // failed parse show emptyLayout.
                        if (businessList.isEmpty()) {
                            (findCachedView(ViewIds.emptyLayout) as ConstraintLayout).visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    override fun onClick(view: View?) {
        // Only the add button is handled, and the view is asserted non-null. It opens AddBusiness
        // with no extras and request code 1.
        when (view!!.id) {
            R.id.btn_add_my_business -> {
                val i = Intent(this, AddBusiness::class.java)
                startActivityForResult(i, 1)
            }
        }
    }

    /**
     * Any RESULT_OK, whatever the request code, rebuilds the screen through initViews, which
     * fetches the list again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            initViews()
        }
    }

    //delete business
    fun confirmDelete(businessModle: BusinessListModle, position: Int) {
        //initializing dialog for alert

        val confirmDeletDialog = ConfirmDialog(this@MyBusiness, object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                Log.i(logTag + "id", businessModle.getId().toString())
                // getId() is asserted non-null, so a model without an id throws here instead of
                // sending a request.
                deleteBusiness(businessModle.getId()!!, position)
            }

            override fun onCancel() {

            }
        });
        confirmDeletDialog.show()
    }

    /**
     * On a non-null reply, this shows the reply's "message", removes the entry at position and
     * rebuilds the screen. A null reply shows try_again and leaves the list unchanged. The
     * position is the one captured when delete was tapped, and it must still index businessList.
     */
    fun deleteBusiness(business_id: String, position: Int) {
        businessViewModel!!.deleteBusiness(business_id).observe(this@MyBusiness) {
            Log.d(logTag + "response", it.toString())
            if (it != null) {
                val jObject = JSONObject(it)
                Toast.makeText(
                    this@MyBusiness,
                    jObject.getString("message"),
                    Toast.LENGTH_SHORT
                ).show()
                businessList.removeAt(position)
                // initViews attaches a new adapter and starts a new fetch, so the locally
                // shortened list is then replaced by the server's list.
                initViews()
                adapter!!.notifyDataSetChanged()
                if (businessList.isEmpty()) {
                    (findCachedView(ViewIds.emptyLayout) as ConstraintLayout).visibility = View.VISIBLE
                }

            } else {
                Toast.makeText(this@MyBusiness, R.string.try_again, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Views are cached by id and are only ever added, never removed.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    // Looks a view up by id, caching it once found
    fun findCachedView(id: Int): View? {
        // Only successful lookups are cached, so an id that is not found is looked up again on
        // every call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
