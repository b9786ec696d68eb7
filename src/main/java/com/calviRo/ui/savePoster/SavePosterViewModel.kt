/*
 * Passes the saved-posters request and the token request to an ApiRepository it owns, and returns
 * each call's LiveData of raw reply text.
 */
package com.calviRo.ui.savePoster

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.network.DeviceIdRequest
import com.calviRo.modle.SavePosterObject
import repository.ApiRepository

class SavePosterViewModel : ViewModel() {

    private val repository = ApiRepository()

    fun loadSavedPosters(params: SavePosterObject): LiveData<String?> {
        return repository.getSavedPosters(params);
    }


    fun requestToken(params: DeviceIdRequest): LiveData<String?> {
        return repository.getNewToken(params)
    }
}
