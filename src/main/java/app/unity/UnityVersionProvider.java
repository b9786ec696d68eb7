/*
 * Reads the Unity editor version from a string resource named by the Crashlytics key. After the
 * first hit it caches the result in static fields shared by all instances, so the resource lookup
 * is not repeated for the rest of the process. Instances delegate to the static resolver with the
 * context they were constructed with.
 */
package app.unity;

import android.content.Context;
import android.content.res.Resources;

import com.google.firebase.crashlytics.internal.Logger;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

public class UnityVersionProvider implements com.google.firebase.crashlytics.internal.unity.UnityVersionProvider {

    private static final String UNITY_VERSION_KEY = "com.google.firebase.crashlytics.unity_version";
    private final Context appContext;
    private static boolean unityVersionCached = false;
    private static String cachedUnityVersion;

    // Returns null if Unity version is not available.
    public static synchronized String resolveUnityVersion(Context context) {
        // The method is synchronized on the class, so the flag and the cached value are read and
        // set together across threads.
        if (unityVersionCached) {
            return cachedUnityVersion;
        }

        final int unityVersionStringId =
                CommonUtils.getResourcesIdentifier(context, UNITY_VERSION_KEY, "string");

        // An id of 0 means no such string resource exists; nothing is cached then, so later calls
        // look again and return null until one is found.
        if (unityVersionStringId != 0) {
            final Resources resources = context.getResources();
            cachedUnityVersion = resources.getString(unityVersionStringId);
            unityVersionCached = true;
            Logger.getLogger().i("Unity Editor version is: " + cachedUnityVersion);
        }

        return cachedUnityVersion;
    }

    public UnityVersionProvider(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public String getUnityVersion() {
        return resolveUnityVersion(appContext);
    }
}
