package com.calviRo.ui.noInternet

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import app.util.AppUtils
import base.BaseActivity
import com.calviro.R

/**
 * Shown, for result, by the screens that need the server while the device is offline. It says there is no
 * connection, checks again every second and on "Try again", and finishes with RESULT_OK once a network is back.
 */
class NoInternet : BaseActivity() {
    private val handler = Handler(Looper.getMainLooper())
    private val recheck = object : Runnable {
        override fun run() {
            if (!finishIfOnline()) handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_internet)
        findViewById<Button>(R.id.btn_try_again_no_internet)?.setOnClickListener { finishIfOnline() }
    }

    override fun onResume() {
        super.onResume()
        handler.post(recheck)
    }

    override fun onPause() {
        handler.removeCallbacks(recheck)
        super.onPause()
    }

    private fun finishIfOnline(): Boolean {
        if (isFinishing || !AppUtils.isNetworkAvailable(this)) return false
        setResult(Activity.RESULT_OK)
        finish()
        return true
    }
}
