/*
 * Pairs a user id with a language value for Gson serialization under the keys user_id and
 * language.
 */
package com.calviRo.modle

import com.google.gson.annotations.SerializedName

class HomeCategoriesObject(user_id: String,
                           language: String) {

    @SerializedName("user_id")
    private var user_id: String = user_id

    @SerializedName("language")
    private var language: String = language
    }
