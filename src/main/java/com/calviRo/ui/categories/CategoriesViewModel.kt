/*
 * Passes category and token requests to one ApiRepository owned by the view model, returning each
 * raw reply string as LiveData.
 */
package com.calviRo.ui.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.calviRo.modle.CategoriesObject
import app.network.DeviceIdRequest
import repository.ApiRepository

class CategoriesViewModel:ViewModel() {
        private val repository = ApiRepository()

        fun fetchCategories(params: CategoriesObject): LiveData<String?> = repository.getCategories(params)

        fun generateToken(params: DeviceIdRequest): LiveData<String?> = repository.getNewToken(params)
}
