/*
 * Passes a DeviceIdRequest to a per-ViewModel ApiRepository and returns the token LiveData it
 * gives back, unchanged.
 */
package splashscreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.network.DeviceIdRequest
import repository.ApiRepository

class SplashViewModel : ViewModel() {
   private val repository = ApiRepository()
    fun load(params: DeviceIdRequest):
            LiveData<String?> {
        return repository.getNewToken(params)
    }
}
