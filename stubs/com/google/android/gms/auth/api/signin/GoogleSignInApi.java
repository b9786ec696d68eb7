// Stand-in for Google Sign-In's GoogleSignInApi (play-services-auth): the sign-in intent, and its result carrying
// the account given to standin.SignInAccounts (none given: the sign-in fails).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.common.api.GoogleApiClient;
import standin.SignInAccounts;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent(GoogleApiClient client) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.setPackage(client.getContext().getPackageName());
        return intent;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String[] account = SignInAccounts.nextGoogle();
        if (data == null || account == null) return new GoogleSignInResult(null);
        String name = (account[1] + " " + account[2]).trim();
        return new GoogleSignInResult(new GoogleSignInAccount(account[0], name, account[1], account[2], account[3],
                Uri.parse("https://lh3.example/photo/" + account[0] + ".png")));
    }
}
