/*
 * Pairs a language value with a category id for Gson serialization under the keys language and
 * category_id.
 */
package com.calviRo.modle

import com.google.gson.annotations.SerializedName

class PosterListCategoriesObject(   language:String,category_id:String) {

    @SerializedName("language")
    private var language: String = language

    @SerializedName("category_id")
    private var category_id: String = category_id

}
