package com.calviRo.modle

import sa.c_2

/**
 * Both values are required non-null Strings with no accessors.
 */
class HomeCategoriesObject(user_id: String,
                           language: String) {

    @c_2("user_id")
    private var user_id: String = user_id

    @c_2("language")
    private var language: String = language
    }
