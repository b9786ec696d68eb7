// Stand-in for Google Play services' ConnectionResult (play-services-basement): only the type the app names.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    private final int statusCode;

    public ConnectionResult(int statusCode) { this.statusCode = statusCode; }

    public int getErrorCode() { return statusCode; }
}
