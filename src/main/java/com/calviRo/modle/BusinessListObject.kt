/*
 * Wraps one user id, serialized by Gson under the key user_id.
 */
package com.calviRo.modle

import com.google.gson.annotations.SerializedName

class BusinessListObject(user_id: String) {

    @SerializedName("user_id")
    private var user_id: String=user_id

}
