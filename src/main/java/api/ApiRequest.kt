/*
 * Declares the Retrofit service for the backend. Each method maps to one POST path relative to the
 * configured base URL and returns a Call whose body is the reply as a String. getNewToken is the
 * only method without the token-type and token headers; its reply is where the token the other
 * calls carry comes from. @Body objects are serialized by the converter set on the Retrofit
 * instance. The two multipart methods send each form field as its own part, plus one file part for
 * the logo.
 */
package api

import app.network.DeviceIdRequest
import app.network.LoginRequest
import app.network.RegisterRequest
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
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/** The app's backend calls, as ApiRepository makes them; every reply is the raw JSON text. */
interface ApiRequest {
    @POST("api/token")
    fun getNewToken(@Body params: DeviceIdRequest): Call<String?>

    @POST("api/login")
    fun loginUser(@Header("token-type") type: String, @Header("token") token: String, @Body params: LoginRequest): Call<String?>

    @POST("api/register")
    fun registerUser(@Header("token-type") type: String, @Header("token") token: String, @Body params: RegisterRequest): Call<String?>

    @POST("api/social_login")
    fun socialLogin(@Header("token-type") type: String, @Header("token") token: String, @Body params: SocialLoginObject): Call<String?>

    @POST("api/forgot_password")
    fun forgotPassword(@Header("token-type") type: String, @Header("token") token: String, @Body params: ForgotPassword): Call<String?>

    @POST("api/change_password")
    fun changePassword(@Header("token-type") type: String, @Header("token") token: String, @Body params: ChangePassword): Call<String?>

    /**
     * The path id is placed into the URL, so id "7" posts to api/profile/7. The body carries the
     * profile fields.
     */
    @POST("api/profile/{id}")
    fun updateMyProfile(@Path("id") id: String, @Header("token-type") type: String, @Header("token") token: String, @Body params: MyProfileObject): Call<String?>

    /**
     * No body is sent, only the two headers.
     */
    @POST("api/languages")
    fun getLanguages(@Header("token-type") type: String, @Header("token") token: String): Call<String?>

    @POST("api/business_list")
    fun getBusinessList(@Header("token-type") type: String, @Header("token") token: String, @Body params: BusinessListObject): Call<String?>

    @POST("api/business")
    fun addBusiness(@Header("token-type") type: String, @Header("token") token: String, @Body params: AddBusinessObject): Call<String?>

    @Multipart
    @POST("api/business_logo")
    fun addBusinessWithImage(
        @Header("token-type") type: String, @Header("token") token: String,
        @Part("user_id") user_id: RequestBody, @Part("business_fullname") business_fullname: RequestBody,
        @Part("business_email") business_email: RequestBody, @Part("business_phone") business_phone: RequestBody,
        @Part("business_website") business_website: RequestBody, @Part("business_address") business_address: RequestBody,
        @Part("instagram") instagram: RequestBody, @Part("facebook") facebook: RequestBody,
        @Part("youtube") youtube: RequestBody, @Part("twitter") twitter: RequestBody,
        @Part("linkedin") linkedin: RequestBody, @Part("whatsapp") whatsapp: RequestBody,
        @Part image: MultipartBody.Part
    ): Call<String?>

    /**
     * Takes the same body as addBusiness, with the business id in the path selecting the record to
     * update.
     */
    @POST("api/business/{id}")
    fun updateBusiness(@Path("id") business_id: String, @Header("token-type") type: String, @Header("token") token: String, @Body params: AddBusinessObject): Call<String?>

    /**
     * Works like addBusinessWithImage, with the record chosen by the path id. Every parameter is
     * non-null, so this form always sends the twelve text parts and a logo part. updateBusiness is
     * the JSON form without a logo.
     */
    @Multipart
    @POST("api/business_logo/{id}")
    fun updateBusinessWithImage(
        @Path("id") business_id: String, @Header("token-type") type: String, @Header("token") token: String,
        @Part("user_id") user_id: RequestBody, @Part("business_fullname") business_fullname: RequestBody,
        @Part("business_email") business_email: RequestBody, @Part("business_phone") business_phone: RequestBody,
        @Part("business_website") business_website: RequestBody, @Part("business_address") business_address: RequestBody,
        @Part("instagram") instagram: RequestBody, @Part("facebook") facebook: RequestBody,
        @Part("youtube") youtube: RequestBody, @Part("twitter") twitter: RequestBody,
        @Part("linkedin") linkedin: RequestBody, @Part("whatsapp") whatsapp: RequestBody,
        @Part image: MultipartBody.Part
    ): Call<String?>

    /**
     * Deletion is a POST with the id in the path and no body.
     */
    @POST("api/business_delete/{id}")
    fun deleteBusiness(@Path("id") business_id: String, @Header("token-type") type: String, @Header("token") token: String): Call<String?>

    @POST("api/categories")
    fun getCategories(@Header("token-type") type: String, @Header("token") token: String, @Body params: CategoriesObject): Call<String?>

    @POST("api/posters")
    fun getPosterListCategories(@Header("token-type") type: String, @Header("token") token: String, @Body params: PosterListCategoriesObject): Call<String?>

    /**
     * The id in the path picks the poster whose related posters come back.
     */
    @POST("api/related_posters/{id}")
    fun getRelatedPosters(@Path("id") id: String, @Header("token-type") type: String, @Header("token") token: String, @Body params: RelatedPosterObject): Call<String?>

    @POST("api/saved_posters")
    fun getSavedPosters(@Header("token-type") type: String, @Header("token") token: String, @Body params: SavePosterObject): Call<String?>

    /**
     * Records a view. The reply still comes back as text for the caller to check.
     */
    @POST("api/add_view")
    fun addView(@Header("token-type") type: String, @Header("token") token: String, @Body params: AddViewObject): Call<String?>

    @POST("api/home")
    fun getHomeCategories(@Header("token-type") type: String, @Header("token") token: String, @Body params: HomeCategoriesObject): Call<String?>
}
