package com.calviRo.Utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.calviRo.AppController

/**
 * Tracks the most recently started or resumed activity in a static field shared by every instance.
 */
class OpenAppManager(private val appController: AppController) : Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private val tag = "OpenAppManager"

    init {
        Log.d(tag, "init")
        // Callbacks begin as soon as the instance is constructed.
        appController.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    companion object {
        /** Current activity */
        private var currentActivity: Activity? = null

        /** Flag to check whether we need to retain current activity instance or remove it */
        private var retainActivity = true

        /** Set this flag to true for enabling logs, false otherwise */
        private var loggingEnabled = false

        /**
         * Returns the current activity
         **/
        fun getCurrentActivity(): Activity? {
            // Null before any activity has started, or after the tracked activity's destroy when
            // retainActivity is false.
            return currentActivity
        }

        /**
         * Saves the current activity instance
         */
        fun setCurrentActivity(activity: Activity?) {
            currentActivity = activity
        }

        fun setRetainActivity(retain: Boolean) {
            retainActivity = retain
        }

        fun setLoggingEnabled(enabled: Boolean) {
            loggingEnabled = enabled
        }
    }


    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }


    override fun onActivityDestroyed(activity: Activity) {
        // When retention is off, destroying the tracked activity clears the reference; the
        // destroy of an activity already replaced by another leaves it.
        if (!retainActivity && currentActivity === activity) {
            Log.i(tag, "null")
            currentActivity = null
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Both start and resume set it, so the latest visible activity wins.
        currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    /**
     * Fires on the process lifecycle, when the app as a whole comes to the foreground; logs only
     * if enabled.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        if (loggingEnabled) {
            Log.d(tag, "onStart")
        }
    }



}
