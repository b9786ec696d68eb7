package splashscreen

import android.os.Bundle
import callback.StartupCallbacks
import com.calviRo.Utils.OpenAppManager
import com.calviRo.ui.splashScreen.SplashScreenActivity
import app.warning.PrivacyWarningSheet

/**
 * Decline closes the whole task; accept enables the two OpenAppManager flags before moving to the
 * next screen.
 */
object SplashNavigator {

    fun showStartupDialog(mContext: SplashScreenActivity) {
        val dialog = PrivacyWarningSheet(object : StartupCallbacks {
            override fun onAccept() {
                OpenAppManager.setRetainActivity(true)
                OpenAppManager.setLoggingEnabled(true)
                mContext.navigateNext()
            }

            override fun onDecline() {
               mContext.finishAffinity()
            }
        })
        dialog.setStoredContext(mContext)
        // When isAdded is true the sheet is not added to the fragment manager again. Otherwise it
        // gets an empty argument Bundle and is added under its own tag.
        if (dialog.isAdded) {
            dialog.dismiss()
        } else {
            dialog.setArguments(Bundle())
            val transaction = mContext.supportFragmentManager.beginTransaction()
            transaction.add(dialog, dialog.tag)
            transaction.commitAllowingStateLoss()
        }
    }
}
