// Stand-in for the Facebook SDK's LoginStatusCallback (facebook-common).
package com.facebook;

public interface LoginStatusCallback {
    void onCompleted(AccessToken accessToken);

    void onFailure();

    void onError(Exception exception);
}
