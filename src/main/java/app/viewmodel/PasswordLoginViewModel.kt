/*
 * Hands login and device-token requests to the UI layer. Each is passed to this ViewModel's own
 * ApiRepository, and the LiveData from that call is returned unchanged.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.network.DeviceIdRequest
import app.network.LoginRequest
import repository.ApiRepository

class PasswordLoginViewModel : ViewModel() {
    private val repository = ApiRepository()

    fun login(params: LoginRequest): LiveData<String?> {
        // Delegates to loginUser.
        return repository.loginUser(params)
    }

    fun generateToken(params: DeviceIdRequest): LiveData<String?> {
        return repository.getNewToken(params)
    }
}
