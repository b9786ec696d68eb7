/*
 * Gives the selected-poster screen one entry point per server call. Each method passes its params,
 * and for related posters the id, straight to the single ApiRepository this ViewModel holds for
 * its whole life. It returns that repository's LiveData<String?> unchanged, so callers observe and
 * parse the raw reply themselves.
 */
package com.calviRo.ui.selectedPoster

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.calviRo.modle.AddViewObject
import com.calviRo.modle.BusinessListObject
import com.calviRo.modle.PosterListCategoriesObject
import com.calviRo.modle.RelatedPosterObject

import repository.ApiRepository

import app.network.DeviceIdRequest

class SelectedPosterViewModel : ViewModel() {
    private val repository = ApiRepository()

    fun fetchAddViewResult(params: AddViewObject): LiveData<String?> {
        return repository.addView(params)
    }

    fun fetchBusinessListResult(params: BusinessListObject): LiveData<String?> {
        return repository.getBusinessList(params)
    }

    fun fetchCategoryList(params: PosterListCategoriesObject): LiveData<String?>{
        return repository.getPosterListCategories(params)
    }
    /**
     * Makes the same repository call as fetchCategoryList, with the same argument type.
     */
    fun fetchCategoryPosters(params: PosterListCategoriesObject):LiveData<String?>{
        return repository.getPosterListCategories(params)
    }

    fun fetchRelatedPosters(params: RelatedPosterObject, id: String): LiveData<String?> {
        return repository.getRelatedPosters(params, id)
    }

    fun fetchDeviceToken(params: DeviceIdRequest): LiveData<String?>{
        return repository.getNewToken(params)
    }
}
