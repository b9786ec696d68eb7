package com.calviRo.modle

import sa.c_2

/**
 * Every value is a required non-null String, so Kotlin rejects null at the call site.
 */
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
    /**
     * Fields are private with no accessors, so the object is fixed once constructed.
     */
    @c_2("user_id")
    private var user_id: String = user_id

    @c_2("business_fullname")
    private var business_fullname: String = business_fullname

    @c_2("business_email")
    private var business_email: String = business_email

    @c_2("business_phone")
    private var business_phone: String = business_phone

    @c_2("business_website")
    private var business_website: String = business_website

    @c_2("business_address")
    private var business_address: String = business_address

    @c_2("instagram")
    private var instagram: String = instagram

    @c_2("facebook")
    private var facebook: String = facebook

    @c_2("youtube")
    private var youtube: String = youtube

    @c_2("twitter")
    private var twitter: String = twitter

    @c_2("linkedin")
    private var linkedin: String = linkedin

    @c_2("whatsapp")
    private var whatsapp: String = whatsapp
}
