// Placeholder, built only while src/main/java/com/calviRo/ui/selectedPoster/SelectedPosterViewModel.kt is excluded (issue #6):
// the two calls the business list (MyBusiness, issue #7) makes, forwarded as that file forwards them.
package com.calviRo.ui.selectedPoster

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.network.DeviceIdRequest
import com.calviRo.modle.BusinessListObject
import repository.ApiRepository

class SelectedPosterViewModel : ViewModel() {
    private val repository = ApiRepository()

    fun fetchBusinessListResult(params: BusinessListObject): LiveData<String?> = repository.getBusinessList(params)

    fun fetchDeviceToken(params: DeviceIdRequest): LiveData<String?> = repository.postData(params)
}
