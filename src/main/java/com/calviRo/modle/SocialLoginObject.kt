package com.calviRo.modle

import sa.c_2

/**
 * All six values are required non-null Strings, fixed at construction, with no accessors.
 */
class SocialLoginObject(oauth_uid: String,
                        first_name: String,
                        last_name: String,
                        email: String,
                        profile_image: String,
                        oauth_provider: String) {

    @c_2("oauth_uid")
    private var oauth_uid: String = oauth_uid

    @c_2("first_name")
    private var first_name: String = first_name

    @c_2("last_name")
    private var last_name: String = last_name

    @c_2("email")
    private var email: String = email

    @c_2("profile_image")
    private var profile_image: String = profile_image

    @c_2("oauth_provider")
    private var oauth_provider: String = oauth_provider

}
