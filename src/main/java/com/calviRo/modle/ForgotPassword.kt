package com.calviRo.modle

import sa.c_2

/**
 * Holds only an email, fixed at construction; null is rejected.
 */
class ForgotPassword(email: String) {

    @c_2("email")
    private var email: String = email
}
