package app.network;

import com.jalrofen.marketing.models.FramesModel;
import com.jalrofen.marketing.models.VectorModel;

import fd.b_2;

import id.c_2;
import id.e_2;
import id.f_2;
import id.o_2;

public interface PosterApi {

    /**
     * All paths here are relative to the base URL set in ApiClientFactory.
     */
    @e_2
    @o_2("api/save_poster")
    b_2<Object> savePoster(@c_2("poster_id") String posterId,
                           @c_2("user_id") String userId);

    // Load all vectors
    @o_2("api/vector")
    b_2<VectorModel> getVectors();

    // Load all frames
    @f_2("api/frames")
    b_2<FramesModel> getFrames();

}
