/*
 * Passes forgot-password and token requests straight to one ApiRepository held for the ViewModel's
 * life. Each call returns the repository's LiveData of the reply text.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.network.DeviceIdRequest
import com.calviRo.modle.ForgotPassword
import repository.ApiRepository

/** Forgot password: the reset request and the app-token request. */
class ForgotPasswordViewModel : ViewModel() {
    private val repository = ApiRepository()

    fun requestReset(params: ForgotPassword): LiveData<String?> = repository.forgotPassword(params)

    fun fetchToken(params: DeviceIdRequest): LiveData<String?> = repository.getNewToken(params)
}
