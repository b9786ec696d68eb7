/*
 * Wraps each endpoint of ApiRequest in a method that starts an asynchronous Retrofit call and
 * returns a new LiveData that will later hold the raw reply text. Most methods read the token type
 * and token from SessionManager when they are called and pass them ahead of the request arguments.
 * getNewToken sends only its request object. Each reply comes back through a small nested Callback
 * class for that endpoint, which posts the body string on success and null when the call fails or
 * the response has no body. Observers therefore cannot tell those two null cases apart. Parsing
 * the string is left to whoever observes the returned LiveData.
 */
package repository

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.ApiRequest
import api.RetrofitClient

import com.calviRo.modle.AddBusinessObject
import com.calviRo.modle.AddViewObject
import com.calviRo.modle.BusinessListObject
import com.calviRo.modle.CategoriesObject
import com.calviRo.modle.ChangePassword
import com.calviRo.modle.ForgotPassword
import com.calviRo.modle.HomeCategoriesObject
import com.calviRo.modle.MyProfileObject
import com.calviRo.modle.PosterListCategoriesObject
import com.calviRo.modle.RelatedPosterObject
import com.calviRo.modle.SavePosterObject
import com.calviRo.modle.SocialLoginObject

import app.network.DeviceIdRequest
import app.network.LoginRequest
import app.network.RegisterRequest

import okhttp3.MultipartBody
import okhttp3.RequestBody

import app.util.SessionManager.SessionPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import session.SessionManager

/**
 * The only state it holds is the shared service proxy, so one instance can issue many calls at
 * once. Each call owns its own LiveData and Callback, and results never mix between calls.
 */
class ApiRepository {
    /**
     * Built once per repository from the shared Retrofit instance. The non-null assertion throws
     * NullPointerException during construction if RetrofitClient has no instance yet, so that
     * instance must exist before any ApiRepository is created.
     */
    private val apiService = RetrofitClient.retrofitInstance!!.create(ApiRequest::class.java)

    companion object {
        // Shared by all the nested callback classes. Because they are nested rather than inner,
        // they reach it through the companion and hold no reference to the repository.
        val TAG: String = ApiRepository::class.java.simpleName

    }

    /**
     * Unlike every other method here, this one passes no stored token type or token to ApiRequest,
     * only the device-id request. TokenCallback posts the reply.
     */
    fun getNewToken(
        params: DeviceIdRequest
    ): LiveData<String?> {
        Log.d(TAG, "Post Data::$params")
        // A new MutableLiveData per call means each caller sees only its own result. The value
        // stays unset until Retrofit runs the callback, then becomes either the body string or
        // null.
        val data = MutableLiveData<String?>()
        // enqueue returns at once and sends the request off the calling thread. The method
        // therefore returns the still-empty LiveData before any reply exists. A late observer
        // still receives the value, because LiveData hands its current value to new observers.
        apiService.getNewToken(params)
            .enqueue(TokenCallback(data))
        return data
    }
    fun addView(
        params: AddViewObject
    ): LiveData<String?> {
        Log.d(TAG, "Post Data::$params")
        Log.d(
            TAG,
            "Post Data:: has token " + !SessionManager.getToken().isNullOrEmpty()
        )
        val data = MutableLiveData<String?>()
        apiService.addView(SessionManager.getTokenType().toString(), SessionManager.getToken().toString(), params)
            .enqueue(AddViewCallback())
        return data
    }
    /**
     * Sends the social-login request together with whatever session values are stored right now.
     * The request object is also handed to SocialLoginCallback, which uses it only to log it
     * beside the reply.
     */
    fun socialLogin(
        params: SocialLoginObject
    ): LiveData<String?> {
        Log.d(TAG, "Post Data::$params")
        Log.d(
            TAG,
            "Post Data:: has token " + !SessionManager.getToken().isNullOrEmpty()
        )
        val data = MutableLiveData<String?>()
        // Both session values are read at enqueue time, so a token saved after this line does not
        // affect this request. Kotlin's toString on a null String gives the text null instead of
        // throwing, so the call is still made without a stored token.
        apiService.socialLogin( SessionManager.getTokenType().toString(), SessionManager.getToken().toString(),params)
            .enqueue(SocialLoginCallback(params,data))
        return data
    }
    /**
     * Posts the registration request. RegisterUserCallback delivers the reply text, or null if the
     * call failed or the response had no body.
     */
    fun registerUser(
        params: RegisterRequest
    ): LiveData<String?> {
        Log.d(TAG, "Post Data::$params")
        Log.d(
            TAG, "Post Data:: has token " + !SessionManager.getToken().isNullOrEmpty()
        )
        Log.d(TAG, "Post Data::" + SessionManager.getTokenType())
        val data = MutableLiveData<String?>()
        apiService.registerUser(SessionManager.getTokenType().toString(), SessionManager.getToken().toString(), params)
            .enqueue(RegisterUserCallback(data))
        return data
    }
    /**
     * Follows the common pattern: session values first, then the request object.
     * PosterListCategoriesCallback posts the reply.
     */
    fun getPosterListCategories(
        params: PosterListCategoriesObject
    ): LiveData<String?> {
        Log.d(TAG, "Post Data::$params")
        Log.d(
            TAG,
            "Post Data:: has token " + !SessionManager.getToken().isNullOrEmpty()
        )
        val data = MutableLiveData<String?>()
        apiService.getPosterListCategories(SessionManager.getTokenType().toString(), SessionManager.getToken().toString(), params)
            .enqueue(PosterListCategoriesCallback(data))
        return data
    }
    /**
     * Fetches saved posters with the current session values. SavedPostersCallback maps the outcome
     * to the reply text or null.
     */
    fun getSavedPosters(
        params: SavePosterObject
    ): LiveData<String?> {
        Log.d(TAG, "Post Data::$params")
        Log.d(
            TAG,
            "Post Data:: has token " + !SessionManager.getToken().isNullOrEmpty()
        )
        val data = MutableLiveData<String?>()
        apiService.getSavedPosters(SessionManager.getTokenType().toString(), SessionManager.getToken().toString(), params)
            .enqueue(SavedPostersCallback(data))
        return data
    }
    /**
     * Same flow as the other list fetches. HomeCategoriesCallback turns the reply into the
     * LiveData value.
     */
    fun getHomeCategories(
        params: HomeCategoriesObject
    ): LiveData<String?> {
        Log.d(TAG, "Post Data::$params")
        Log.d(
            TAG,
            "Post Data:: has token " + !SessionManager.getToken().isNullOrEmpty()
        )
        val data = MutableLiveData<String?>()
        apiService.getHomeCategories(SessionManager.getTokenType().toString(), SessionManager.getToken().toString(), params)
            .enqueue(HomeCategoriesCallback(data))
        return data
    }
    /**
     * The id goes to ApiRequest first, before the session values and the request object. The
     * argument order must match the parameter order that ApiRequest declares.
     */
    fun getRelatedPosters(
        params: RelatedPosterObject,
        id: String
    ): LiveData<String?> {
        Log.d(TAG, "Post Data::$params")
        Log.d(
            TAG,
            "Post Data:: has token " + !SessionManager.getToken().isNullOrEmpty()
        )
        val data = MutableLiveData<String?>()
        // The id is passed through unchecked, so whatever the caller supplies reaches the service
        // as is.
        apiService.getRelatedPosters(id,SessionManager.getTokenType().toString(), SessionManager.getToken().toString(), params)
            .enqueue(RelatedPosterCallback(data))
        return data
    }
    /**
     * Unlike most methods here, this one logs nothing before sending. The reply arrives through
     * CategoriesCallback.
     */
    fun getCategories(
        params: CategoriesObject
    ): LiveData<String?> {
        val data = MutableLiveData<String?>()
        apiService.getCategories(
            SessionManager.getTokenType().toString(),
            SessionManager.getToken().toString(),
            params
        ).enqueue(CategoriesCallback(data))
        return data
    }
    /**
     * Sends no request object, only the business id followed by the two session values.
     * DeleteBusinessCallback posts the reply text or null.
     */
    fun deleteBusiness(
        business_id: String
    ): LiveData<String?> {
        val data = MutableLiveData<String?>()
        apiService.deleteBusiness(business_id,
            SessionManager.getTokenType().toString(),
            SessionManager.getToken().toString()
        ).enqueue(DeleteBusinessCallback(data))
        return data
    }
    /**
     * Updates the profile of the user whose id is stored in SessionPreferences. MyProfileCallback
     * delivers the result.
     */
    fun updateMyProfile(
        params: MyProfileObject
    ): LiveData<String?> {
        Log.d(TAG, "Post Data::$params")
        Log.d(
            TAG,
            "Post Data:: has token " + !SessionManager.getToken().isNullOrEmpty()
        )
        val data = MutableLiveData<String?>()
        // The first argument is read from SessionPreferences under the key id each time this runs.
        // The profile targeted is whichever id is stored at that moment, not one chosen by the
        // caller.
        apiService.updateMyProfile(SessionPreferences.getString("id"),SessionManager.getTokenType().toString(), SessionManager.getToken().toString(), params)
            .enqueue(MyProfileCallback(data))
        return data
    }
    /**
     * The parameter order here differs from the service call. The request object comes first in
     * this signature, while ApiRequest receives business_id first.
     */
    fun updateBusiness(
        params: AddBusinessObject,
        business_id: String
    ): LiveData<String?> {
        Log.d(TAG, "Post Data::$params")
        Log.d(
            TAG,
            "Post Data:: has token " + !SessionManager.getToken().isNullOrEmpty()
        )
        val data = MutableLiveData<String?>()
        apiService.updateBusiness(business_id,SessionManager.getTokenType().toString(), SessionManager.getToken().toString(), params)
            .enqueue(UpdateBusinessCallback(data))
        return data
    }
    /**
     * Creates a business from a plain request object without an image. SaveBusinessCallback posts
     * the reply. addBusinessWithImage is the multipart form of the same operation.
     */
    fun addBusiness(
        params: AddBusinessObject
    ): LiveData<String?> {
        Log.d(TAG, "Post Data::$params")
        Log.d(
            TAG,
            "Post Data:: has token " + !SessionManager.getToken().isNullOrEmpty()
        )
        val data = MutableLiveData<String?>()
        apiService.addBusiness(SessionManager.getTokenType().toString(), SessionManager.getToken().toString(), params)
            .enqueue(SaveBusinessCallback(data))
        return data
    }
    /**
     * Requests the business list with the current session values. BusinessListCallback hands back
     * the reply text.
     */
    fun getBusinessList(
        params: BusinessListObject
    ): LiveData<String?> {
        Log.d(TAG, "Post Data::$params")
        Log.d(
            TAG,
            "Post Data:: has token " + !SessionManager.getToken().isNullOrEmpty()
        )
        val data = MutableLiveData<String?>()
        apiService.getBusinessList(SessionManager.getTokenType().toString(), SessionManager.getToken().toString(), params)
            .enqueue(BusinessListCallback(data))
        return data
    }
    /**
     * Logs the token type as well as whether a token exists before sending. ForgotPasswordCallback
     * delivers the reply.
     */
    fun forgotPassword(
        params: ForgotPassword
    ): LiveData<String?> {
        Log.d(TAG, "Post Data::$params")
        Log.d(
            TAG,
            "Post Data:: has token " + !SessionManager.getToken().isNullOrEmpty()
        )

        Log.d(
            TAG,
            "Post Data::" + SessionManager.getTokenType()
        )
        val data = MutableLiveData<String?>()
        apiService.forgotPassword(SessionManager.getTokenType().toString(), SessionManager.getToken().toString(), params)
            .enqueue(ForgotPasswordCallback(data))
        return data
    }
    /**
     * Multipart form of addBusiness. Each text field arrives already wrapped as a RequestBody, and
     * the image as a MultipartBody.Part. The caller builds every part, and this method only
     * forwards them in a fixed order after the session values.
     */
    fun addBusinessWithImage(
        user_id: RequestBody,
        business_fullname: RequestBody,
        business_email: RequestBody,
        business_phone: RequestBody,
        business_website: RequestBody,
        business_address: RequestBody,
        instagram: RequestBody,
        facebook: RequestBody,
        youtube: RequestBody,
        twitter: RequestBody,
        linkedin: RequestBody,
        whatsapp: RequestBody,
        image: MultipartBody.Part,
    ): LiveData<String?> {
        Log.d(
            TAG,
            "Post Data:: has token " + !SessionManager.getToken().isNullOrEmpty()
        )
        val data = MutableLiveData<String?>()
        // The thirteen part arguments are positional: twelve RequestBody fields, then the image.
        // Swapping two RequestBody values still compiles because they share one type, so this
        // order must follow the ApiRequest declaration exactly.
        apiService.addBusinessWithImage(SessionManager.getTokenType().toString(), SessionManager.getToken().toString(),
            user_id, business_fullname,business_email,business_phone,business_website,
            business_address,instagram,facebook,youtube,twitter,
            linkedin,whatsapp,image)
            .enqueue(AddBusinessWithImageCallback(data))
        return data
    }
    /**
     * Takes the same parts as addBusinessWithImage, plus business_id as a plain String.
     */
    fun updateBusinessWithImage(
        business_id: String,
        user_id: RequestBody,
        business_fullname: RequestBody,
        business_email: RequestBody,
        business_phone: RequestBody,
        business_website: RequestBody,
        business_address: RequestBody,
        instagram: RequestBody,
        facebook: RequestBody,
        youtube: RequestBody,
        twitter: RequestBody,
        linkedin: RequestBody,
        whatsapp: RequestBody,
        image: MultipartBody.Part,
    ): LiveData<String?> {
        Log.d(
            TAG,
            "Post Data:: has token " + !SessionManager.getToken().isNullOrEmpty()
        )
        val data = MutableLiveData<String?>()
        // business_id goes first, before the session values and then the thirteen parts in the
        // same order as in addBusinessWithImage. UpdateBusinessWithImageCallback delivers the
        // result.
        apiService.updateBusinessWithImage(business_id,SessionManager.getTokenType().toString(), SessionManager.getToken().toString(),
            user_id, business_fullname,business_email,business_phone,business_website,
            business_address,instagram,facebook,youtube,twitter,
            linkedin,whatsapp,image)
            .enqueue(UpdateBusinessWithImageCallback(data))
        return data
    }
    /**
     * Sends the password change with the stored session values. ChangePasswordCallback posts the
     * reply, and on failure also logs the throwable text.
     */
    fun changePassword(
        params: ChangePassword
    ): LiveData<String?> {
        Log.d(TAG, "Post Data::$params")
        Log.d(
            TAG,
            "Post Data:: has token " + !SessionManager.getToken().isNullOrEmpty()
        )

        Log.d(
            TAG,
            "Post Data::" + SessionManager.getTokenType()
        )
        val data = MutableLiveData<String?>()
        apiService.changePassword(SessionManager.getTokenType().toString(), SessionManager.getToken().toString(), params)
            .enqueue(ChangePasswordCallback(data))
        return data
    }
    /**
     * Takes no request object, so only the two session values are sent.
     */
    fun getLanguages(
    ): LiveData<String?> {

        Log.d(
            TAG,
            "Post Data:: has token " + !SessionManager.getToken().isNullOrEmpty()
        )

        Log.d(
            TAG,
            "Post Data::" + SessionManager.getTokenType()
        )
        val data = MutableLiveData<String?>()
        // LanguagesCallback posts the reply text or null, and on failure logs the throwable text
        // as well.
        apiService.getLanguages(SessionManager.getTokenType().toString(), SessionManager.getToken().toString())
            .enqueue(LanguagesCallback(data))
        return data
    }
    /**
     * The stored token type and token are sent even for login, so whatever is stored at that
     * moment goes along with the credentials.
     */
    fun loginUser(
        params: LoginRequest
    ): LiveData<String?> {
        Log.d(TAG, "Post Data::$params")
        Log.d(
            TAG,
            "Post Data:: has token " + !SessionManager.getToken().isNullOrEmpty()
        )
        val data = MutableLiveData<String?>()
        // LoginUserCallback turns the reply into the LiveData value.
        apiService.loginUser(SessionManager.getTokenType().toString(), SessionManager.getToken().toString(), params)
            .enqueue(LoginUserCallback(data))
        return data
    }

    /**
     * Maps the token reply onto the LiveData. A response with a body posts the body string. A
     * network failure, or a response whose body() is null, posts null.
     */
    internal class TokenCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        /**
         * Retrofit calls this for transport errors such as a lost connection or a timeout, and for
         * failures converting the body. Posting null still notifies observers, so they do not wait
         * forever.
         */
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            // postValue may be called from any thread and delivers on the main thread. If several
            // values are posted before the main thread runs, observers receive only the last one.
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
            // Retrofit gives a null body() for non-2xx replies. A 401 or 500, for example, reaches
            // onResponse rather than onFailure, takes the else branch below, and posts null.
            if (response.body() != null) {
                // The reply carries the new token, so only its arrival is logged.
                Log.d(TAG, "onResponse data:: token reply received")
                // body() is already a String, so toString() returns the same text and only drops
                // the nullable type.
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    internal class AddViewCallback() :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
        }
    }
    /**
     * Handles the reply the same way as the other callbacks. It also keeps the original request
     * object, only so it can log it beside the reply.
     */
    internal class SocialLoginCallback(
        private val params: SocialLoginObject,
        private val liveData: MutableLiveData<String?>
    ) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {

            Log.d(
                TAG, "onResponse response::" + SessionManager.getTokenType()
                        + ""
            )
            Log.d(
                TAG, "onResponse response:: has token "
                        + !SessionManager.getToken().isNullOrEmpty()
            )
            Log.d(TAG, "onResponse response:: $params")
            Log.d(TAG, "onResponse response:: $response")
            // Example: a 200 reply with body text T posts T. A 404 leaves body() null and posts
            // null, the same value a timeout produces through onFailure.
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    /**
     * Uses the same success and null mapping as the other callbacks, except that the first
     * response line is logged under a longer tag.
     */
    internal class CategoriesCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG + "categor", "onResponse response:: $response")
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    /**
     * A delete returns nothing beyond the server's reply text. Observers judge success by parsing
     * that text or by receiving null.
     */
    internal class DeleteBusinessCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    /**
     * Receives the result of the multipart create. Any non-null body is posted, whatever its
     * content, so success or failure reported inside the text must be read by the observer.
     */
    internal class AddBusinessWithImageCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    /**
     * Counterpart of AddBusinessWithImageCallback for the multipart update, with identical mapping
     * of failure and missing body to null.
     */
    internal class UpdateBusinessWithImageCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    /**
     * Completes updateMyProfile. A reply without a body and a network failure both leave the
     * observer with null.
     */
    internal class MyProfileCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    /**
     * Completes updateBusiness for the request without an image. The body text is posted
     * unchanged.
     */
    internal class UpdateBusinessCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    /**
     * Completes addBusiness. It is named for saving, but it is the callback enqueued by
     * addBusiness.
     */
    internal class SaveBusinessCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    /**
     * Delivers the business-list reply as unparsed text. Turning it into list items is left to the
     * observer.
     */
    internal class BusinessListCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    /**
     * Completes forgotPassword. On failure it logs the throwable in two ways before posting null.
     */
    internal class ForgotPasswordCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            // Logs the throwable's own string, which includes its message, in addition to the
            // stack trace printed above.
            Log.d(TAG, "onFailure error:: $t")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    /**
     * Completes changePassword, with the same extra throwable logging on failure as
     * ForgotPasswordCallback.
     */
    internal class ChangePasswordCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            Log.d(TAG, "onFailure error:: $t")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    /**
     * Completes getLanguages. The reply text is posted unchanged for the observer to parse.
     */
    internal class LanguagesCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            Log.d(TAG, "onFailure error:: $t")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    /**
     * Completes getHomeCategories, mapping a missing body or a failed call to null.
     */
    internal class HomeCategoriesCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    /**
     * Completes getRelatedPosters. The reply is not checked against the id that was requested.
     */
    internal class RelatedPosterCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    /**
     * Completes getSavedPosters. The body text passes straight through to the LiveData.
     */
    internal class SavedPostersCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    /**
     * Completes getPosterListCategories, with the same success and null rules as the other
     * callbacks.
     */
    internal class PosterListCategoriesCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    /**
     * Completes loginUser. It stores nothing in SessionManager itself, so saving any token from
     * the reply is up to the observer.
     */
    internal class LoginUserCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
    /**
     * Completes registerUser. On failure it logs the throwable text as well as the stack trace
     * before posting null.
     */
    internal class RegisterUserCallback(private val liveData: MutableLiveData<String?>) :
        Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
            t.printStackTrace()
            Log.d(TAG, "onFailure error:: $Unit")
            Log.d(TAG, "onFailure error:: $t")
            liveData.postValue(null)
        }

        override fun onResponse(call: Call<String?>, response: Response<String?>) {
            Log.d(TAG, "onResponse response:: $response")
            if (response.body() != null) {
                Log.d(TAG, "onResponse data:: " + response.body())
                liveData.postValue(response.body().toString())
            } else {
                Log.d(TAG, "onResponse data:: null")
                liveData.postValue(null)
            }
        }
    }
}
