// Stand-in for Google Mobile Ads (play-services-ads is not served). There is no ad server: every load
// fails on the main thread, as the real SDK does without network, and nothing is shown.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

internal fun failOnMainThread(report: (errorCode: Int) -> Unit) {
    Handler(Looper.getMainLooper()).post { report(AdRequest.ERROR_CODE_NETWORK_ERROR) }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NETWORK_ERROR = 2
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}

abstract class AdListener {
    open fun onAdClosed() {}

    open fun onAdFailedToLoad(errorCode: Int) {}
}

class AdView(context: Context) : FrameLayout(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null

    // Nothing to load: the banner stays empty
    fun loadAd(request: AdRequest) {}
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    val isLoaded = false

    fun loadAd(request: AdRequest) = failOnMainThread { adListener?.onAdFailedToLoad(it) }

    // Not loaded: nothing to show
    fun show() {}
}
