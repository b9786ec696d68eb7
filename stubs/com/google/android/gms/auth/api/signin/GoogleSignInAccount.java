// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-base): the signed-in account's profile.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id, displayName, givenName, familyName, email;
    private final Uri photoUrl;

    /**
     * This public constructor exists only in this stub; in the library, Google Sign-In builds the
     * account, not the app.
     */
    public GoogleSignInAccount(String id, String displayName, String givenName, String familyName, String email, Uri photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getId() { return id; }
    public String getDisplayName() { return displayName; }
    public String getGivenName() { return givenName; }
    public String getFamilyName() { return familyName; }
    public String getEmail() { return email; }
    public Uri getPhotoUrl() { return photoUrl; }
}
