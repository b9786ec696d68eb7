/*
 * Lets the user pick one or more languages, saves the choice, and moves on to a screen chosen by
 * the "user" intent extra. onCreate builds the list and the adapter, and the adapter's listener
 * hands over the adapter's own list of selected codes. fetchLanguages loads the languages. A code
 * 900 reply refreshes the token and then loads again. The continue button stores the whole list as
 * JSON and three flags. If at least one code is selected, it joins the codes into "language",
 * starts the next screen with CLEAR_TOP and finishes.
 */
package com.calviRo.ui.selectLanguage

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calviRo.customView.ButtonBold
import com.calviRo.modle.LanguageListModle
import com.calviRo.ui.businessInfoEnter.BusinessInfoEnter
import com.calviRo.ui.home.HomeActivity
import com.calviRo.ui.personalInfoEnter.PersonalInfo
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
import org.json.JSONArray
import org.json.JSONObject

class SelectLanguage : BaseActivity(), View.OnClickListener {
    private lateinit var viewModel: LanguageViewModel
    lateinit var adapter: LanguageAdapter
    val languages = ArrayList<LanguageListModle>()
    private var logTag = "Language"
    private var languagesJson: JSONArray? = null
    /**
     * Starts as a separate empty list and, after the first tap, points to the adapter's list.
     * Clearing it in saveSelectedLanguages therefore clears the adapter's list as well.
     */
    var selectedIds: ArrayList<String> = ArrayList()
    /**
     * Holds the last joined string, and stays null until saveSelectedLanguages runs with at least
     * one code.
     */
    private var selectedLanguage: String? = null
    private var englishSelected = true
    private var gujaratiSelected = false
    private var hindiSelected = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[LanguageViewModel::class.java]
        setContentView(R.layout.activity_select_language)
        AppUtils.setStatusBarStyle(this, true)
        val continueButton = findViewById<ButtonBold>(ViewIds.selectLanguageContinueButton)!!
        continueButton.setOnClickListener(this)

        val gridRecyclerView = findViewById<RecyclerView>(ViewIds.languageRecycler)!!
        gridRecyclerView.addItemDecoration(GridSpacingDecoration(1, 10, true))
        gridRecyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        // Only the reference is kept, so the adapter's refill after the callback is what onClick
        // later reads.
        adapter = LanguageAdapter(languages, object : LanguageAdapter.LanguageClickListener {
            override fun onLanguageSelected(
                position: Int,
                selectedLanguage: LanguageListModle,
                languageIds: ArrayList<String>
            ) {
                // This is the adapter's own list, not a copy. The adapter refills it after each tap
                // from the checked states of all rows.
                selectedIds = languageIds

            }
        },this)
        gridRecyclerView.setAdapter(adapter)
        fetchLanguages()
    }


    fun fetchLanguages() {
        val params = HashMap<String, String?>()
        params["language"] = SessionPreferences.getString("language")
        // This is also called after a token refresh, and each call observes a new LiveData.
        viewModel.loadLanguages().observe(this) { response ->
            handleLanguagesResponse(response)
        }
    }

    private fun handleLanguagesResponse(response: String?) {
        Log.d(logTag + "response", "" + response)
        val gson = Gson()
        if (response != null) {
            val jsonObject = JSONObject(response)
            // Code 900 gets a new token with the device id. The list is left as it is until
            // handleTokenResponse loads it again.
            if(jsonObject.has("code") && jsonObject.getInt("code")==900){
                val params = DeviceIdRequest(SessionManager.getDeviceId())
                viewModel.requestToken(params).observe(this) { response ->
                    handleTokenResponse(response)
                }
            }else{
                // getJSONArray throws JSONException when "languages" is absent or is not an array,
                // and nothing here catches it.
                languagesJson = jsonObject.getJSONArray("languages")
                if (languagesJson != null) {
                    val listType = object : TypeToken<ArrayList<LanguageListModle?>?>() {}.type
                    // The list is replaced in place because the adapter holds it. The adapter
                    // keeps checked states by position, so after a reload they apply to whatever
                    // language now sits at each position.
                    languages.clear()
                    languages.addAll(gson.fromJson(languagesJson.toString(), listType))
                }

                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun handleTokenResponse(response: String?) {
        Log.d(logTag + "response", "token response received")
        if (response != null) {
            val jsonObject = JSONObject(response)
            // A missing or null token ends the flow with no reload.
            if (jsonObject.has("token") && !jsonObject.isNull("token")) {
                val token: String = jsonObject.getString("token")
                Log.d(logTag, "Token received")
                SessionManager.saveToken(token)
                SessionPreferences.putString("Token", token)
                SessionPreferences.putBoolean("isTokenGenerated", true)
                // Here the token is in SessionPreferences before the reload starts.
                fetchLanguages()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_continue_select_language -> {
                var gson= Gson()
                // Serializes every language, including the "true" or "false" selected value the
                // adapter writes while binding.
                val json= gson.toJson(languages)
                SessionPreferences.putString("languageArray",json)
                SessionPreferences.putBoolean("eng_lang", englishSelected)
                SessionPreferences.putBoolean("guj_lang", gujaratiSelected)
                SessionPreferences.putBoolean("hindi_lang", hindiSelected)
                // With no codes selected, only the toast shows and the screen stays.
                if (selectedIds.isNotEmpty() && selectedIds.size >0){
                    // This must run before navigation, because it writes "language" and then
                    // clears selectedIds.
                    saveSelectedLanguages()
                    val intent: Intent
                    if (this.intent.hasExtra("user")) {
                        val user = this.intent.getStringExtra("user")
                        // "FirstTime" goes to PersonalInfo, "noBusienss" to BusinessInfoEnter and
                        // "hasBusiness" to HomeActivity. Any other value, including a null from
                        // getStringExtra, returns without navigating, after the languages are
                        // already saved.
                        when (user) {
                            "FirstTime" -> {
                                intent = Intent(this, PersonalInfo::class.java)
                            }
                            "noBusienss" -> {
                                intent = Intent(this, BusinessInfoEnter::class.java)
                            }
                            "hasBusiness" -> {
                                intent = Intent(this, HomeActivity::class.java)
                            }
                            else -> {
                                return
                            }
                        }
                    } else {
                        // With no "user" extra, the next screen is HomeActivity.
                        intent = Intent(this, HomeActivity::class.java)
                    }
                    // Assignment replaces any earlier flags. CLEAR_TOP removes activities above
                    // the target if that activity is already in the task.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                }else{
                    val toast = Toast.makeText(
                        this, R.string.please_select_at_least_one_language,
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                }

            }
        }

    }


    fun saveSelectedLanguages() {
        try {
            if (selectedIds.size > 0) {
                val sb = StringBuilder()
                for (id in selectedIds) {
                    sb.append(id)
                    sb.append(",")
                }
                // A comma is added after each code and the last one is cut. For example, ["1","3"]
                // becomes "1,3," and then "1,3".
                selectedLanguage= sb.substring(0, sb.lastIndexOf(","))
                Log.i("Language",selectedLanguage.toString())
                SessionPreferences.putString("language",selectedLanguage.toString())
                // After any tap this is the adapter's list, so the adapter's selected codes are
                // emptied too.
                selectedIds.clear()
            } else {
                Log.i("Language",selectedLanguage.toString())
            }
        } catch (e: Exception) {
            Log.i("Error",e.toString())
        }
    }


}
