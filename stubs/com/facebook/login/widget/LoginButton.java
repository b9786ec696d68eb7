// Stand-in for the Facebook SDK's LoginButton (facebook-login): a button that starts the Facebook login through
// LoginManager with its permissions.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatButton;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import java.util.ArrayList;
import java.util.List;

public class LoginButton extends AppCompatButton {
    private List<String> permissions = new ArrayList<>();
    private String authType = "rerequest";

    public LoginButton(Context context) { this(context, null); }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText() == null || getText().length() == 0) setText("Continue with Facebook");
        setOnClickListener(v -> {
            Context c = getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (c instanceof Activity) LoginManager.getInstance().logIn((Activity) c, permissions);
        });
    }

    public void setPermissions(List<String> permissions) { this.permissions = new ArrayList<>(permissions); }

    public List<String> getPermissions() { return permissions; }

    public String getAuthType() { return authType; }

    /**
     * The auth type is kept but never given to LoginManager here, unlike the SDK button, which
     * passes it on to the login.
     */
    public void setAuthType(String authType) { this.authType = authType; }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }
}
