// Stand-in for the Google Mobile Ads SDK (not served here): no ad service is reached and nothing is
// shown; it has only the members that the app calls.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

/** The banner, inflated from the layouts. */
class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(request: AdRequest) {}
}

object MobileAds {
    fun initialize(context: Context, appId: String) {}
}

/** Counts as loaded once loadAd was called; show() shows nothing. */
class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        isLoaded = true
    }

    fun show() {}
}
