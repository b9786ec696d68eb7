/*
 * Hands the change-password screen two calls on its own ApiRepository, the password change and an
 * app-token request, each returning that call's LiveData of a nullable string.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.network.DeviceIdRequest
import com.calviRo.modle.ChangePassword
import repository.ApiRepository

/** Change password: the change request and the app-token request. */
class ChangePasswordViewModel : ViewModel() {
    private val repository = ApiRepository()

    fun changePassword(params: ChangePassword): LiveData<String?> = repository.changePassword(params)

    fun generateToken(params: DeviceIdRequest): LiveData<String?> = repository.getNewToken(params)
}
