/*
 * Wraps one language value, serialized by Gson under the key language.
 */
package com.calviRo.modle

import com.google.gson.annotations.SerializedName

class RelatedPosterObject(language:String) {


    @SerializedName("language")
    private var language: String = language
}
