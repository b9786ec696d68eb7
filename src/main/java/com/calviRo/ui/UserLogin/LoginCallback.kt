/*
 * Implements Facebook's login-status callback with empty bodies, so every outcome of the check is
 * ignored.
 */
package com.calviRo.ui.UserLogin

import com.facebook.AccessToken
import com.facebook.LoginStatusCallback

class LoginCallback : LoginStatusCallback {
    override fun onError(exception: Exception) {
    }

    override fun onFailure() {
    }

    override fun onCompleted(accessToken: AccessToken) {
    }
}
