package com.calviRo

/**
 * The application Robolectric runs the tests with (it picks "Test" + the manifest's application class): the host's
 * device keystore (stand-in provider) is registered before AppController opens the encrypted session store.
 */
class TestAppController : AppController() {
    override fun onCreate() {
        standin.KeyStoreProvider.install()
        super.onCreate()
    }
}
