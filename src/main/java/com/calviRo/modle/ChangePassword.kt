package com.calviRo.modle

import sa.c_2

class ChangePassword(user_id: String,
                     oldPassword: String,
                     newPassword: String) {

    @c_2("user_id")
    private var user_id: String = user_id

    /**
     * Property names differ from their tags, for example oldPassword is tagged "old_password".
     */
    @c_2("old_password")
    private var oldPassword: String = oldPassword

    @c_2("new_password")
    private var newPassword: String = newPassword


}
