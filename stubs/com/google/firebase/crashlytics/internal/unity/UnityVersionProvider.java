// Stand-in for Crashlytics' com.google.firebase.crashlytics.internal.unity.UnityVersionProvider (only in
// firebase-crashlytics 17.x, which is not served; 18.x replaced it): the provider interface.
package com.google.firebase.crashlytics.internal.unity;

public interface UnityVersionProvider {
    String getUnityVersion();
}
