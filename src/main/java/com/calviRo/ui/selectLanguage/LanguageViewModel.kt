/*
 * Gives the language screen two LiveData sources of raw reply text, the language list and a new
 * token, both from an ApiRepository it owns.
 */
package com.calviRo.ui.selectLanguage

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.network.DeviceIdRequest
import repository.ApiRepository

class LanguageViewModel : ViewModel() {

    private val repository = ApiRepository()

    fun loadLanguages(): LiveData<String?> {
        return repository.getLanguages();
    }

    fun requestToken(params: DeviceIdRequest): LiveData<String?> {
        return repository.getNewToken(params)
    }
}
