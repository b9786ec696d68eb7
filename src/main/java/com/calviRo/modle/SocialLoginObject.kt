/*
 * Holds an OAuth user id, first and last name, email, profile image and provider name for Gson
 * serialization. Every field is private and set once from the constructor, and each JSON key
 * matches its field name through @SerializedName.
 */
package com.calviRo.modle

import com.google.gson.annotations.SerializedName

class SocialLoginObject(oauth_uid: String,
                        first_name: String,
                        last_name: String,
                        email: String,
                        profile_image: String,
                        oauth_provider: String) {

    @SerializedName("oauth_uid")
    private var oauth_uid: String = oauth_uid

    @SerializedName("first_name")
    private var first_name: String = first_name

    @SerializedName("last_name")
    private var last_name: String = last_name

    @SerializedName("email")
    private var email: String = email

    @SerializedName("profile_image")
    private var profile_image: String = profile_image

    @SerializedName("oauth_provider")
    private var oauth_provider: String = oauth_provider

}
