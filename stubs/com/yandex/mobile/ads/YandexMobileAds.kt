// Stand-in for the Yandex Mobile Ads SDK (not served here): no ad service is reached and nothing is
// shown; it has only the members that the app calls.
package com.yandex.mobile.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

enum class AdSize { BANNER_320x50 }

/** The banner, inflated from the layouts. */
class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun setBlockId(blockId: String) {}
    fun setAdSize(adSize: AdSize) {}
    fun loadAd(request: AdRequest) {}
}

/** Counts as loaded once loadAd was called; show() shows nothing. */
class InterstitialAd(context: Context) {
    private var loaded = false

    fun setBlockId(blockId: String) {}

    fun loadAd(request: AdRequest) {
        loaded = true
    }

    fun isLoaded() = loaded

    fun show() {}
}
