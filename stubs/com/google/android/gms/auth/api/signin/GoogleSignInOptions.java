// Stand-in for Google Sign-In's GoogleSignInOptions (play-services-base): which profile data a sign-in asks for.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);
    /**
     * Only the email request is kept; the library's options also hold scopes and token requests.
     */
    private final boolean email;

    private GoogleSignInOptions(boolean email) { this.email = email; }

    public boolean requestsEmail() { return email; }

    public static final class Builder {
        private boolean email;

        public Builder(GoogleSignInOptions base) { email = base.email; }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() { return new GoogleSignInOptions(email); }
    }
}
