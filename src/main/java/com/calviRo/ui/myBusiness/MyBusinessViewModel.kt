/*
 * Lets MyBusiness request a business deletion by passing the id to a repository that this view
 * model creates.
 */
package com.calviRo.ui.myBusiness

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import repository.ApiRepository

class MyBusinessViewModel : ViewModel() {

    private val repository = ApiRepository()

    /**
     * Returns the LiveData from repository.deleteBusiness for this id.
     */
    fun deleteBusiness(Business_id: String): LiveData<String?> {

        return repository.deleteBusiness(Business_id)

    }
}
