// Placeholder, built only while src/main/java/com/calviRo/AppController.kt is excluded (issue #3): the instance the
// business forms (issue #7) read their package name from.
package com.calviRo

class AppController : android.app.Application() {
    override fun onCreate() {
        super.onCreate()
        setInstance(this)
    }

    companion object {
        private lateinit var instance: AppController

        fun getInstance(): AppController = instance

        fun setInstance(p: AppController) {
            instance = p
        }
    }
}
