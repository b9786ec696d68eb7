package com.calviRo.modle

import sa.c_2

/**
 * Unlike AddBusinessObject there is no user_id field; all nine values are required non-null
 * Strings.
 */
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
    @c_2("user_fullname")
    private var user_fullname: String = user_fullname

    @c_2("user_email")
    private var user_email: String = user_email

    @c_2("user_phone")
    private var user_phone: String = user_phone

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
