/*
 * Holds a user's full name, email, phone and six social-media handles for Gson serialization. Each
 * argument is copied into a private field whose @SerializedName fixes its JSON key, so the key
 * survives a field rename. Unlike AddBusinessObject, it carries no user id.
 */
package com.calviRo.modle

import com.google.gson.annotations.SerializedName

class MyProfileObject(
    user_fullname: String,
    user_email: String,
    user_phone: String,
    instagram: String,
    facebook: String,
    youtube: String,
    twitter: String,
    linkedin: String,
    whatsapp: String
) {
    @SerializedName("user_fullname")
    private var user_fullname: String = user_fullname

    @SerializedName("user_email")
    private var user_email: String = user_email

    @SerializedName("user_phone")
    private var user_phone: String = user_phone

    @SerializedName("instagram")
    private var instagram: String = instagram

    @SerializedName("facebook")
    private var facebook: String = facebook

    @SerializedName("youtube")
    private var youtube: String = youtube

    @SerializedName("twitter")
    private var twitter: String = twitter

    @SerializedName("linkedin")
    private var linkedin: String = linkedin

    @SerializedName("whatsapp")
    private var whatsapp: String = whatsapp
}
