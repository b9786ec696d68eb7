/*
 * Wraps one main category id, serialized by Gson as main_category_id.
 */
package com.calviRo.modle

import com.google.gson.annotations.SerializedName

class CategoriesObject( main_category_id:String) {

    @SerializedName("main_category_id")
    private var main_category_id: String = main_category_id

}
