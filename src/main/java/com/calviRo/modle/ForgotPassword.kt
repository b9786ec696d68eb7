/*
 * Wraps an email address, serialized by Gson under the key email.
 */
package com.calviRo.modle

import com.google.gson.annotations.SerializedName

class ForgotPassword(email: String) {

    @SerializedName("email")
    private var email: String = email
}
