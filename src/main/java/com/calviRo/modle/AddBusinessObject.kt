/*
 * Holds a user id plus a business's name, email, phone, website, address and six social-media
 * handles for JSON serialization by Gson. Each constructor argument is copied into a private field
 * of the same name. The @SerializedName annotations fix the keys Gson writes, so renaming a field
 * leaves the JSON unchanged. There are no getters, so the values are only read back through
 * serialization.
 */
package com.calviRo.modle

import com.google.gson.annotations.SerializedName

class AddBusinessObject(
    user_id: String,
    business_fullname: String,
    business_email: String,
    business_phone: String,
    business_website: String,
    business_address: String,
    instagram: String,
    facebook: String,
    youtube: String,
    twitter: String,
    linkedin: String,
    whatsapp: String
) {
    @SerializedName("user_id")
    private var user_id: String = user_id

    @SerializedName("business_fullname")
    private var business_fullname: String = business_fullname

    @SerializedName("business_email")
    private var business_email: String = business_email

    @SerializedName("business_phone")
    private var business_phone: String = business_phone

    @SerializedName("business_website")
    private var business_website: String = business_website

    @SerializedName("business_address")
    private var business_address: String = business_address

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
