/*
 * Bridges screen code to an ApiRepository for adding and editing business records and for
 * requesting a device token. Every public method hands its arguments to one repository method and
 * returns that method's LiveData<String?> unchanged, so observers see whatever the repository
 * posts. The plain and image variants differ only in argument shape: one takes an
 * AddBusinessObject, the other takes multipart RequestBody fields plus one image part.
 */
package app.business

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.calviRo.modle.AddBusinessObject
import app.network.DeviceIdRequest
import okhttp3.MultipartBody
import okhttp3.RequestBody
import repository.ApiRepository

class BusinessViewModel : ViewModel() {

    /**
     * Created once per ViewModel instance and shared by every call below.
     */
    private val repository: ApiRepository = ApiRepository()



    fun addBusiness(params: AddBusinessObject): LiveData<String?> {
        return repository.addBusiness(params)
    }
    /**
     * Callers build each field as a RequestBody themselves; arguments are forwarded by position,
     * so swapping two here would send a value under the wrong field.
     */
    fun addBusinessWithImage(user_id:RequestBody,
                             business_fullname:RequestBody,
                             business_email:RequestBody,
                             business_phone:RequestBody,
                             business_website:RequestBody,
                             business_address:RequestBody,
                             instagram:RequestBody,
                             facebook:RequestBody,
                             youtube:RequestBody,
                             twitter:RequestBody,
                             linkedin:RequestBody,
                             whatsapp:RequestBody,
                             image:MultipartBody.Part): LiveData<String?> {
        return repository.addBusinessWithImage(user_id, business_fullname, business_email, business_phone, business_website, business_address, instagram, facebook, youtube, twitter, linkedin, whatsapp,image)
    }


    /**
     * Delegates to the repository's getNewToken.
     */
    fun requestDeviceToken(params: DeviceIdRequest): LiveData<String?> {
        return repository.getNewToken(params)
    }

    /**
     * business_id is passed alongside the same AddBusinessObject used for adding.
     */
    fun editBusiness(params: AddBusinessObject,business_id:String): LiveData<String?> {
        return repository.updateBusiness(params,business_id)
    }

    /**
     * Unlike the multipart fields, business_id is a plain String, and it is forwarded first.
     */
    fun editBusinessWithImage(business_id:String,user_id:RequestBody,
                             business_fullname:RequestBody,
                             business_email:RequestBody,
                             business_phone:RequestBody,
                             business_website:RequestBody,
                             business_address:RequestBody,
                             instagram:RequestBody,
                             facebook:RequestBody,
                             youtube:RequestBody,
                             twitter:RequestBody,
                             linkedin:RequestBody,
                             whatsapp:RequestBody,
                            image:MultipartBody.Part): LiveData<String?> {
        return repository.updateBusinessWithImage(business_id,user_id, business_fullname, business_email, business_phone, business_website, business_address, instagram, facebook, youtube, twitter, linkedin, whatsapp,image)
    }
}
