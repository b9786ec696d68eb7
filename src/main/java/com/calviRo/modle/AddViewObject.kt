/*
 * Pairs a user id and a poster id for Gson serialization under keys user_id and poster_id.
 */
package com.calviRo.modle

import com.google.gson.annotations.SerializedName

class AddViewObject(user_id: String,
                    poster_id: String) {

    @SerializedName("user_id")
    private var user_id: String = user_id

    @SerializedName("poster_id")
    private var poster_id: String = poster_id

    }
