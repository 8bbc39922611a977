// Stand-in for Google Mobile Ads' rewarded ads (play-services-ads is not served): loads fail, nothing is shown.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.failOnMainThread

class RewardedAd(context: Context, val adUnitId: String) {
    fun loadAd(request: AdRequest, callback: RewardedAdLoadCallback) =
        failOnMainThread { callback.onRewardedAdFailedToLoad(it) }

    // Never loaded: nothing to show
    fun show(activity: Activity, callback: RewardedAdCallback) {}
}

abstract class RewardedAdLoadCallback {
    open fun onRewardedAdLoaded() {}

    open fun onRewardedAdFailedToLoad(errorCode: Int) {}
}

abstract class RewardedAdCallback {
    abstract fun onUserEarnedReward(reward: RewardItem)
}

interface RewardItem
