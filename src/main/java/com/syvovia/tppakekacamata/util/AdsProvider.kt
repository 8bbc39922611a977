/*
 * Builds Google Mobile Ads banner, interstitial and rewarded ads, and reuses one AdRequest for
 * every load. Banner and interstitial unit IDs come from the ad settings held by PrefManager. A
 * banner is shown only when those settings mark it as active. Interstitial and rewarded ads are
 * returned with loading already started, so callers keep the returned object.
 */
package com.syvovia.tppakekacamata.util

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.syvovia.tppakekacamata.util.extension.isTrue

class AdsProvider(private val prefManager: PrefManager) {

    private val adsRequest: AdRequest = AdRequest.Builder().build()

    fun createBannerAds(frameLayout: FrameLayout) {
        // Clearing the frame first stops repeated calls from stacking banners, and the frame stays
        // empty when the banner flag is not true.
        frameLayout.removeAllViews()
        if (!isTrue(prefManager.adUnit?.isBannerActive))
            return

        val adView = AdView(frameLayout.context)
        adView.adSize = AdSize.BANNER
        adView.adUnitId = prefManager.adUnit?.banner
        frameLayout.addView(adView)

        adView.loadAd(adsRequest)
    }

    fun createInterstitialAds(context: Context): InterstitialAd {
        return InterstitialAd(context).apply {
            adUnitId = prefManager.adUnit?.interstitial
            loadAd(adsRequest)
        }
    }

    /**
     * Unlike the other two, this method takes its unit ID from the caller and reports load results
     * to the given callback.
     */
    fun createRewardedAds(
        context: Context,
        rewardedId: String,
        callback: RewardedAdLoadCallback
    ): RewardedAd {
        return RewardedAd(context, rewardedId).apply {
            loadAd(adsRequest, callback)
        }
    }
}
