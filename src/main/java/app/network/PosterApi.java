package app.network;

import com.jalrofen.marketing.models.FramesModel;
import com.jalrofen.marketing.models.VectorModel;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface PosterApi {

    /**
     * All paths here are relative to the base URL set in ApiClientFactory.
     */
    @FormUrlEncoded
    @POST("api/save_poster")
    Call<Object> savePoster(@Field("poster_id") String posterId,
                           @Field("user_id") String userId);

    // The editor's view report: the same endpoint and fields as savePoster
    @FormUrlEncoded
    @POST("api/save_poster")
    Call<Object> addPosterView(@Field("poster_id") String posterId,
                               @Field("user_id") String userId);

    // Load all vectors
    @POST("api/vector")
    Call<VectorModel> getVectors();

    // Load all frames
    @GET("api/frames")
    Call<FramesModel> getFrames();

}
