// Stand-in for the Facebook SDK's LoginManager (facebook-common): logIn starts the login activity for result
// (request code 0xface); a RESULT_OK then logs in the account given to standin.SignInAccounts (none: error).
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoginStatusCallback;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import standin.SignInAccounts;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static LoginManager instance;
    private Set<String> permissions = new LinkedHashSet<>();

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        this.permissions = new LinkedHashSet<>(permissions);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(activity.getPackageName());
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, callback));
    }

    /**
     * Ignores the returned intent, unlike the SDK, which reads the result from it: any code but
     * RESULT_OK cancels, and RESULT_OK takes the next SignInAccounts entry, a random UUID as token
     * and the requested permissions as granted.
     */
    private boolean onLoginResult(int resultCode, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return true;
        }
        String[] account = SignInAccounts.nextFacebook();
        if (account == null) {
            callback.onError(new FacebookException("Login failed"));
            return true;
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), account[0]);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(account[0], account[1], account[2]));
        callback.onSuccess(new LoginResult(token, permissions));
        return true;
    }

    public void retrieveLoginStatus(Context context, LoginStatusCallback callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) callback.onCompleted(token);
        else callback.onFailure();
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
