package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.network.DeviceIdRequest
import app.network.LoginRequest
import repository.ApiRepository

class ListViewModel : ViewModel() {
    /**
     * Created with the ViewModel, so it is kept across configuration changes.
     */
    private val repository = ApiRepository()

    fun loadCategories(params: LoginRequest): LiveData<String?> {
        // Delegates to loginUser.
        return repository.loginUser(params)
    }

    fun loadDetails(params: DeviceIdRequest): LiveData<String?> {
        return repository.getNewToken(params)
    }
}
