// Stand-in for the Facebook SDK's AccessToken (facebook-core): the token of the current Facebook login.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() { return current; }

    public static void setCurrentAccessToken(AccessToken accessToken) { current = accessToken; }

    public String getToken() { return token; }

    public String getUserId() { return userId; }

    @Override public String toString() { return "{AccessToken token:" + token + " userId:" + userId + "}"; }
}
