package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.network.DeviceIdRequest
import com.calviRo.modle.SocialLoginObject
import repository.ApiRepository

/** Sign-in hub: the social-login exchange with the backend and the app-token request. */
class LoginViewModel : ViewModel() {
    private val repository = ApiRepository()

    fun socialLogin(params: SocialLoginObject): LiveData<String?> = repository.socialLogin(params)

    fun generateToken(params: DeviceIdRequest): LiveData<String?> = repository.getNewToken(params)
}
