/*
 * Backs the home screen with an interstitial ad, an in-app review prompt, Play Store links and
 * share intents, and passes two network calls straight to ApiRepository. The interstitial is the
 * one piece of shared state: initAdRequest must run before loadInterstitialAd, which stores the
 * loaded ad, and showInterstitialAd shows that ad and then loads the next one as soon as it is on
 * screen. maybeRequestReview decides from SessionPreferences whether to ask for a review, and
 * requestInAppReview records the next allowed date before it starts the review flow; if the flow
 * request fails, openPlayStore is used instead. The share methods build ACTION_SEND intents, and
 * only the media share falls back to a store listing when no app can take the intent.
 */
package com.calviRo.ui.home

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.network.DeviceIdRequest
import app.util.AppUtils
import app.util.SessionManager
import com.calviRo.modle.HomeCategoriesObject
import com.calviro.R
import repository.ApiRepository
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback

class HomeAdsViewModel : ViewModel() {
    /**
     * Holds the ad from the most recent load. It is null until a load succeeds and again after a
     * failed load, and in that case showInterstitialAd goes straight to its result.
     */
    private var interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    private val repository: ApiRepository = ApiRepository()
    /**
     * Set by initAdRequest. Reading it before that call throws
     * UninitializedPropertyAccessException, so loadInterstitialAd depends on that order.
     */
    private lateinit var adRequest: AdRequest
    val logTag: String = "adsHOmeMOdle"

    /**
     * Asks the package manager for the package's info; NameNotFoundException means the package is
     * not installed on this device.
     */
    private fun isPackageInstalled(packageName: String, pm: PackageManager): Boolean {
        return try {
            pm.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }


    /**
     * The date a week ahead is written before the review flow even starts. Whatever the flow's
     * outcome, maybeRequestReview stays quiet until that date has passed.
     */
    private fun requestInAppReview(context: Context) {
        AppUtils.getDateAfterWeek().let {
            SessionManager.SessionPreferences.putString(
                "reviewLastOpenDate",
                it
            )
        }
        val reviewManager = com.google.android.play.core.review.ReviewManagerFactory.create(context)
        val request = reviewManager.requestReviewFlow()
        // The request completes asynchronously. onReviewFlowReady then either launches the review
        // card or, if the request failed, sends the user to the store listing.
        request.addOnCompleteListener { task ->
            onReviewFlowReady(reviewManager, context, this, task)
        }
    }

    /**
     * Returns LiveData that receives true once the screen may go on: after the ad is dismissed,
     * after it fails to show, or at once when no ad is loaded. LiveData keeps its last value, so
     * an observer added after the else branch has already set true still receives it.
     */
    fun showInterstitialAd(activity: Activity): LiveData<Boolean?> {
        val result = MutableLiveData<Boolean?>()
        if (interstitialAd != null) {
            interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    AppUtils.logError(
                        logTag,
                        "Ad was dismissed."
                    )
                    result.setValue(true)
                }

                override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                    AppUtils.logError(
                        logTag,
                        "Ad failed to show."
                    )
                    result.setValue(true)
                }

                override fun onAdShowedFullScreenContent() {
                    AppUtils.logError(
                        logTag,
                        "Ad showed fullscreen content."
                    )
                    // Preloads the next ad while this one is showing, so interstitialAd is
                    // replaced before the current ad is dismissed.
                    loadInterstitialAd(activity)
                }
            })
            interstitialAd?.show(activity)
        } else {
            result.setValue(true)
        }
        return result
    }


    /**
     * There are two triggers. When a next-review date is stored, the prompt comes only once
     * today's date is after it. With no stored date, it comes only when the stored open count is
     * exactly 2, so an open count of 3 with no date never asks.
     */
    fun maybeRequestReview(context: Context) {

        val lastOpenDate =
            SessionManager.SessionPreferences.getString("reviewLastOpenDate")
        if (lastOpenDate.isNotEmpty()) {
            if (AppUtils.parseDate(
                    AppUtils.currentDate
                )
                    .after(AppUtils.parseDate(lastOpenDate))
            ) {
                requestInAppReview(context)
            }
        } else if (SessionManager.SessionPreferences.getInt(
                "openCount"
            ) == 2
        ) {

            requestInAppReview(context)
        }
    }

    fun initAdRequest() {
        adRequest = AdRequest.Builder().build()
    }

    /**
     * Loads asynchronously with the ad unit id from resources. The callback replaces
     * interstitialAd on success or clears it on failure, so a later showInterstitialAd uses
     * whichever result arrived last.
     */
    fun loadInterstitialAd(context: Context) {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
            context,
            context.resources.getString(R.string.adMob_interstitial_id),
            adRequest,
            object : com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(error: com.google.android.gms.ads.LoadAdError) {
                    AppUtils.logError(
                        logTag,
                        error.message
                    )
                    interstitialAd = null
                }

                override fun onAdLoaded(loadedAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    AppUtils.logError(
                        logTag,
                        "Ad was loaded."
                    )
                    interstitialAd = loadedAd
                }
            })
    }


    /**
     * Both fetch methods return the repository's LiveData unchanged; callers observe it for the
     * raw response string.
     */
    fun fetchPost(params: DeviceIdRequest): LiveData<String?> {
        return repository.getNewToken(params)
    }

    fun fetchCategoryPost(params: HomeCategoriesObject): LiveData<String?> {
        return repository.getHomeCategories(params)
    }

    /**
     * Tries the market URI first, and if no activity handles it, opens the same package's web
     * listing instead. NO_HISTORY keeps the store screen out of the back history, and
     * MULTIPLE_TASK with NEW_DOCUMENT opens it as its own task.
     */
    fun openPlayStore(context: Context) {
        val appPackageName: String = context.packageName
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                ("market://details?id=$appPackageName").toUri()
            )
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
                        or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            )
            context.startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    ("http://play.google.com/store/apps/details?id=$appPackageName").toUri()
                )
            )
        }
    }

    /**
     * Shares a fixed recommendation text with the store link through the system chooser.
     * trimIndent drops the blank first line that the leading newline creates.
     */
    fun shareApp(context: Context) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.setType("text/plain")
        sendIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            context.resources.getString(R.string.app_name)
        )

        val shareText: String =
            ("\nLet me recommend you Automatic post create application \n\n" +
                    "https://play.google.com/store/apps/details?id=" +
                    "com.calviro").trimIndent()

        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            shareText
        )
        context.startActivity(Intent.createChooser(sendIntent, "choose one"))
    }

    fun shareMedia(context: Context, uriMain: Uri, mediaType: Int, type: String) {
        try {
            val sendIntent = Intent()

            when (mediaType) {
                1 -> {
                    val whatsappPackageName = "com.whatsapp.w4b"
                    var packageName = "com.whatsapp"
                    // For type 1 the alternate package wins when it is installed. Otherwise the
                    // default package is targeted even if it is absent, and that case ends in the
                    // catch below.
                    val pm: PackageManager = context.packageManager
                    if (isPackageInstalled(whatsappPackageName, pm)) {
                        packageName = "com.whatsapp.w4b"
                    }
                    sendIntent.setPackage(packageName)

                }

                2 -> sendIntent.setPackage("com.instagram.android")
            }
            val shareText: String =
                ("\nAutomatic post created from\n\n" +
                        "https://play.google.com/store/apps/details?id=" +
                        "com.calviro").trimIndent()

            sendIntent.action = Intent.ACTION_SEND
            // The URI permission flags let the receiving app read and write uriMain through this
            // intent.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            sendIntent.type = "$type/*"
            sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                shareText
            )
            sendIntent.putExtra(Intent.EXTRA_STREAM, uriMain)
            context.startActivity(
                sendIntent
            )

        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            // Only type 2 gets a store fallback: it opens that package's listing in the same
            // market-then-web order as openPlayStore. For any other type the failure is only
            // printed.
            if (mediaType == 2) {
                val appPackageName: String = "com.instagram.android"
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        ("market://details?id=$appPackageName").toUri()
                    )
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY
                                or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    )
                    context.startActivity(intent)
                } catch (anfe: ActivityNotFoundException) {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            ("http://play.google.com/store/apps/details?id=$appPackageName").toUri()
                        )
                    )
                }
            }
        }
    }

    companion object {
        /**
         * context must be an Activity, because the review flow is launched from it and the cast
         * throws for any other context.
         */
        private fun onReviewFlowReady(manager: com.google.android.play.core.review.ReviewManager, context: Context, homeAdsViewModel: HomeAdsViewModel, task: com.google.android.gms.tasks.Task<*>) {
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(
                    context as Activity,
                    reviewInfo as com.google.android.play.core.review.ReviewInfo
                )
                flow.addOnCompleteListener { flowTask ->
                    onReviewFlowComplete(flowTask)
                }
            } else {
                homeAdsViewModel.openPlayStore(context)
                // Something went wrong
            }
        }

        private fun onReviewFlowComplete(task: com.google.android.gms.tasks.Task<*>) {
            // The outcome of the review flow is not used.
        }
    }
}
