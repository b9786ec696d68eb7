/*
 * Holds a user id with old and new passwords for Gson serialization.
 */
package com.calviRo.modle

import com.google.gson.annotations.SerializedName

class ChangePassword(user_id: String,
                     oldPassword: String,
                     newPassword: String) {

    @SerializedName("user_id")
    private var user_id: String = user_id

    /**
     * The camelCase fields are written as old_password and new_password through their annotations.
     */
    @SerializedName("old_password")
    private var oldPassword: String = oldPassword

    @SerializedName("new_password")
    private var newPassword: String = newPassword


}
