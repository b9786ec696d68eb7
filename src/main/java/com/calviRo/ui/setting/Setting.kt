/*
 * Lets the user choose content languages and the notification setting, then stores both and moves
 * on to HomeActivity. onCreate runs initViews only when the network is available, or after
 * NoInternet returns RESULT_OK. initViews hands languageList to LanguageAdapter as the same list
 * instance, so entries that loadSavedLanguages or fetchLanguages add later show once the adapter
 * is notified. The adapter's callback replaces selectedLanguageIds. Saving writes three things
 * into SessionPreferences: the whole list as JSON, the selected codes as one comma-separated
 * string, and the switch state.
 */
package com.calviRo.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calviRo.ui.selectLanguage.LanguageAdapter
import com.calviRo.ui.selectLanguage.LanguageViewModel

import com.calviRo.customView.ButtonBold
import com.calviRo.modle.LanguageListModle
import com.calviRo.ui.home.HomeActivity
import com.calviRo.ui.noInternet.NoInternet
import com.calviro.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.onesignal.OneSignal

import ids.ViewIds

import app.util.AppUtils
import app.util.SessionManager
import app.network.DeviceIdRequest

import decoration.GridSpacingDecoration

import base.BaseActivity

import java.lang.reflect.Type

import org.json.JSONArray
import org.json.JSONObject

class Setting : BaseActivity(), View.OnClickListener {
    var adapter: LanguageAdapter? = null
    /**
     * Replaced on every adapter callback with the ids the adapter passes; saveLanguages reads it
     * and then clears it.
     */
    var selectedLanguageIds = ArrayList<String>()
    var languageList = java.util.ArrayList<LanguageListModle>()

    fun initViews() {
        val recyclerView: RecyclerView = findViewById(ViewIds.recyclerView)
        val dividerDecoration =
            GridSpacingDecoration(1, 10, true)
        recyclerView.addItemDecoration(dividerDecoration)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        // The adapter must exist before loadSavedLanguages runs, since that method writes into
        // adapter.checkedStates.
        adapter = LanguageAdapter(languageList,
            object : LanguageAdapter.LanguageClickListener {
                override fun onLanguageSelected(
                    position: Int,
                    modle: LanguageListModle,
                    languageIds: ArrayList<String>,
                ) {
                    selectedLanguageIds = languageIds
                }
            }, this)
        recyclerView.adapter = adapter
        loadSavedLanguages()

        val saveButton: ButtonBold = findViewById(ViewIds.saveButton)
        saveButton.setOnClickListener(this)

        // Restores the switch from the flag that saveNotificationSetting stored; when the flag is
        // false the switch is left as inflated.
        if (SessionManager.SessionPreferences.getBoolean("advance_notifaction")){
            val notificationSwitch: SwitchCompat = findViewById(ViewIds.notificationSwitch)
            notificationSwitch.isChecked = true
        }
    }

    /**
     * When nothing is selected this needs a non-empty languageList, because it falls back to the
     * first entry's code. Example: ids en and hi build "en,hi,", and cutting at the last comma
     * stores "en,hi" under language.
     */
    fun saveLanguages() {
        if (selectedLanguageIds.isEmpty()) {
            selectedLanguageIds.add(languageList[0].languageCode.toString())
        }
        // Join the selected language IDs into a comma-separated string
        val sb = StringBuilder()
        for (languageId in selectedLanguageIds) {
            sb.append(languageId)
            sb.append(",")
        }
        val formattedString = sb.substring(0, sb.lastIndexOf(","))
        Log.i("Language", formattedString)
        SessionManager.SessionPreferences.putString("language", formattedString.toString())
        selectedLanguageIds.clear()

    }

    override fun onClick(v: View?) {
        // v!! throws on a null view. Only the save button id is handled, and any other click is
        // ignored.
        if (v!!.id == R.id.btn_save_setting) {
            val list = languageList
            val gson = Gson()
            val json = gson.toJson(list)
            // The full list is stored first, so loadSavedLanguages can rebuild it next time
            // without a server call.
            SessionManager.SessionPreferences.putString("languageArray", json.toString())
            saveLanguages()
            saveNotificationSetting()
            val intent = Intent(this@Setting, HomeActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        if (AppUtils.isNetworkAvailable(this)) {
            initViews()
        } else {
            // Registered inside onCreate, as the activity result API requires. initViews runs only
            // when NoInternet ends with RESULT_OK; any other result leaves the screen without its
            // list.
            val onInternetResult = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    initViews()
                }
            }
            val intent = Intent(this, NoInternet::class.java)
            onInternetResult.launch(intent)
        }
    }

    /**
     * Any failure, such as a missing key or malformed JSON, is logged and languageList is left as
     * it was. With nothing stored (SelectLanguage was never passed), the list comes from the server.
     */
    fun loadSavedLanguages() {
        try {
            val gson = Gson()
            val json =
                SessionManager.SessionPreferences.getString("languageArray")
            Log.i("language", json)
            val jsonArray = JSONArray(json)
            val type: Type = object : TypeToken<ArrayList<LanguageListModle?>?>() {}.type
            languageList.addAll(gson.fromJson(jsonArray.toString(), type))
            for (i in 0 until languageList.size){
                // Stored entries whose selected field is the string "true" flip the adapter's
                // checked state at the same index.
                if(languageList[i].selected == "true"){
                    adapter?.checkedStates?.put(i,!adapter!!.checkedStates.get(i))
                }
            }
        } catch (e: java.lang.Exception) {
            Log.e("language", "Exception$e")
        }
        // Reached after both success and failure, so an empty or unreadable stored array falls
        // back to the server.
        if (languageList.isEmpty()) fetchLanguages()
    }

    /**
     * Loads the content languages as SelectLanguage does; code 900 gets a new token and asks again.
     */
    fun fetchLanguages() {
        val viewModel = ViewModelProvider(this)[LanguageViewModel::class.java]
        viewModel.loadLanguages().observe(this) { response ->
            if (response != null) {
                val jsonObject = JSONObject(response)
                if (jsonObject.has("code") && jsonObject.getInt("code") == 900) {
                    // Uses the device id that the splash screen saved. Only a non-null token is
                    // stored under Token, after which the whole request is repeated, each time
                    // observing a new LiveData.
                    viewModel.requestToken(DeviceIdRequest(session.SessionManager.getDeviceId())).observe(this) { token ->
                        val tokenJson = token?.let { JSONObject(it) }
                        if (tokenJson != null && !tokenJson.isNull("token")) {
                            SessionManager.SessionPreferences.putString("Token", tokenJson.getString("token"))
                            fetchLanguages()
                        }
                    }
                } else {
                    val type: Type = object : TypeToken<ArrayList<LanguageListModle?>?>() {}.type
                    // Appends the reply's languages array and notifies the adapter, which holds
                    // this same list.
                    languageList.addAll(Gson().fromJson(jsonObject.getJSONArray("languages").toString(), type))
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }
    fun saveNotificationSetting(){
        // The switch state is passed to OneSignal.disablePush as is. It is also saved under
        // advance_notifaction, which initViews reads to set the switch next time.
        OneSignal.disablePush(findViewById<SwitchCompat>(ViewIds.notificationSwitch).isChecked)
        SessionManager.SessionPreferences.putBoolean("advance_notifaction",findViewById<SwitchCompat>(ViewIds.notificationSwitch).isChecked)
    }
}
