package com.calviRo.modle

import sa.c_2

/**
 * Holds only a user id, fixed at construction; null is rejected.
 */
class BusinessListObject(user_id: String) {

    @c_2("user_id")
    private var user_id: String=user_id

}
