/*
 * Passes sign-up and token requests straight to one ApiRepository and returns its LiveData, which
 * carries a nullable string result for callers to observe.
 */
package registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.network.DeviceIdRequest
import app.network.RegisterRequest
import repository.ApiRepository

/** Register: the sign-up request and the app-token request. */
class RegisterViewModel : ViewModel() {
    private val repository = ApiRepository()

    fun register(params: RegisterRequest): LiveData<String?> = repository.registerUser(params)

    fun generateToken(params: DeviceIdRequest): LiveData<String?> = repository.getNewToken(params)
}
