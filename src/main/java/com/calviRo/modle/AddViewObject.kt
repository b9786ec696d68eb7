package com.calviRo.modle

import sa.c_2

/**
 * Both ids are required non-null Strings, fixed at construction.
 */
class AddViewObject(user_id: String,
                    poster_id: String) {

    @c_2("user_id")
    private var user_id: String = user_id

    @c_2("poster_id")
    private var poster_id: String = poster_id

    }
