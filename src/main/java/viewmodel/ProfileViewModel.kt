package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.network.DeviceIdRequest
import com.calviRo.modle.MyProfileObject
import repository.ApiRepository

/**
 * Profile update for MyProfile and PersonalInfo: each call returns the repository's LiveData of the
 * raw reply (null when the call failed).
 */
class ProfileViewModel : ViewModel() {
    private val repository = ApiRepository()

    fun updateProfileRequest(params: MyProfileObject): LiveData<String?> = repository.updateMyProfile(params)

    fun fetchToken(params: DeviceIdRequest): LiveData<String?> = repository.getNewToken(params)
}
