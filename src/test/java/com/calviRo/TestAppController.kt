package com.calviRo

/**
 * The application Robolectric runs the tests and the start with (it picks "Test" + the manifest's application class).
 * It does the host's part before AppController starts: the device keystore (stand-in provider) is registered, and
 * Retrofit is told it runs on Android (java.vm.name "Dalvik", as on a device) so that it hands callbacks to the main
 * thread; OkHttp, set up first, keeps its JVM platform. Retrofit's platform is fixed on first use. Each test is a new
 * process on a device, so Glide's process-wide instance and FileProvider's static cache of paths (each test has its
 * own files folder) from an earlier test are dropped.
 */
class TestAppController : AppController() {
    override fun onCreate() {
        standin.KeyStoreProvider.install()
        com.bumptech.glide.Glide.tearDown()
        val paths = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache")
        paths.isAccessible = true
        (paths.get(null) as MutableMap<*, *>).clear()
        okhttp3.OkHttpClient()
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            retrofit2.Retrofit.Builder()
        } finally {
            System.setProperty("java.vm.name", vm)
        }
        super.onCreate()
    }
}
