/*
 * Shows one lesson as a series of step images that the user pages through, plus a banner and
 * possibly an interstitial ad on leaving. onCreate reads the step count and lesson index from the
 * launching intent, resolves each step's drawable by name into imageIds, and wires the buttons.
 * nextImage, prevImage and startImage move currentItem and redraw, and each then calls insSteps to
 * refresh the counter and swap the forward button for the rating button on the last step. The
 * interstitial that myInterstitial shows is the one onCreate created and loaded, so onCreate must
 * run first.
 */
package com.lorrivan.fish

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.yandex.mobile.ads.AdRequest
import com.yandex.mobile.ads.AdSize

class LesActivity : AppCompatActivity() {

    /**
     * Created only in onCreate when adsRegion is 1 and adsCounter is 0; myInterstitial reads it
     * only under those same conditions.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    lateinit var mAdView : AdView
    lateinit var yAdView: com.yandex.mobile.ads.AdView
    lateinit var yAdRequest : AdRequest
    /**
     * Yandex counterpart of mInterstitialAd, created only when adsRegion is 2 and adsCounter is 0.
     */
    private lateinit var yInterstitialAd: com.yandex.mobile.ads.InterstitialAd
    /**
     * Number of step images, taken from the lesCnt extra; insSteps shows it as the total and
     * compares against it to detect the last step.
     */
    internal var arrSize = 0
    /**
     * Starts empty and is replaced in onCreate once arrSize is known; holds one drawable id per
     * step, with index 0 being step 1.
     */
    internal var imageIds = IntArray(arrSize)
    /**
     * Zero-based index into imageIds of the step on screen; the navigation methods keep it between
     * 0 and imageIds.size - 1.
     */
    internal var currentItem = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_les)

        // Region 1 uses the Google banner and interstitial, region 2 the Yandex ones; any other
        // value loads no ads.
        when (adsRegion) {
            1 -> {
                findViewById<AdView>(R.id.adView).visibility = View.VISIBLE
                mAdView = findViewById(R.id.adView)
                val adRequest= com.google.android.gms.ads.AdRequest.Builder().build()
                mAdView.loadAd(adRequest)

                // The interstitial is only prepared while adsCounter is 0, because myInterstitial
                // shows it only then and sets adsCounter to 1 afterwards.
                if (adsCounter == 0) {
                    MobileAds.initialize(this, getString(R.string.ads_id))
                    mInterstitialAd = InterstitialAd(this)
                    mInterstitialAd.adUnitId = getString(R.string.ads_interstitial)
                    mInterstitialAd.loadAd(com.google.android.gms.ads.AdRequest.Builder().build())
                }
            }
            2 -> {
                findViewById<com.yandex.mobile.ads.AdView>(R.id.banner_view).visibility = View.VISIBLE
                yAdView = findViewById(R.id.banner_view)
                yAdView.setBlockId(getString(R.string.ya_banner))
                yAdView.setAdSize(AdSize.BANNER_320x50)
                yAdRequest = AdRequest.Builder().build()
                yAdView.loadAd(yAdRequest)

                if (adsCounter == 0) {
                    yInterstitialAd = com.yandex.mobile.ads.InterstitialAd(this)
                    yInterstitialAd.setBlockId(getString(R.string.ya_interstitial))
                    yInterstitialAd.loadAd(AdRequest.Builder().build())
                }
            }
        }

        if (SHOW_VIDEO == 1) {
            findViewById<ImageButton>(R.id.btLesVideo).visibility = View.VISIBLE
        }

        // Must be read before imageIds is sized and before insSteps runs, since both use arrSize.
        arrSize = intent.getIntExtra("lesCnt", 0)

        imageIds = IntArray(arrSize)

        // The lesNum extra is zero-based; adding 1 gives the number used in drawable names, so an
        // extra of 2 becomes "3".
        val lesNum = (intent.getIntExtra("lesNum", 0) + 1).toString()

        insSteps(0)

        // Step images are named z_les<lesNum>_<step>, steps counted from 1
        var i = 0
        var j = 1
        while (i < arrSize) {
            // getIdentifier returns 0 when no drawable has that name, so a missing step leaves 0
            // in its slot. For lesNum "3" and arrSize 4 this looks up z_les3_1 through z_les3_4.
            imageIds[i] = resources.getIdentifier("z_les" + lesNum + "_" + j, "drawable", packageName)
            i++
            j++
        }


        findViewById<SubsamplingScaleImageView>(R.id.imageLes).setImage(ImageSource.resource(imageIds[currentItem]))

        findViewById<ImageButton>(R.id.btLesVideo).setOnClickListener {
            val intent = Intent(this, VideoActivity::class.java)
            // VideoActivity receives the one-based lesson number, unlike the zero-based lesNum
            // this activity was started with.
            intent.putExtra("lesNum", Integer.parseInt(lesNum))
            startActivity(intent)
        }

        findViewById<ImageButton>(R.id.btLesRight).setOnClickListener {
            nextImage()
        }

        findViewById<ImageButton>(R.id.btLesLeft).setOnClickListener {
            prevImage()
        }

        findViewById<ImageButton>(R.id.btLesReload).setOnClickListener {
            startImage()
        }

        findViewById<ImageButton>(R.id.btFinisStar).setOnClickListener {
            val i = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
            )
            startActivity(i)
        }

        findViewById<ImageButton>(R.id.btBack).setOnClickListener {
            // Calls the superclass back handling directly, so the overridden onBackPressed does
            // not run myInterstitial a second time.
            myInterstitial()
            super.onBackPressed()
        }

        findViewById<ImageButton>(R.id.btShare).setOnClickListener {
            val shareBody =
                getString(R.string.app_h1) + "\n" + "https://play.google.com/store/apps/details?id=" + packageName
            val sharingIntent = Intent()
            sharingIntent.action = Intent.ACTION_SEND
            sharingIntent.putExtra(
                Intent.EXTRA_TEXT,
                shareBody
            )
            sharingIntent.type = "text/plain"

            // Start browser or other app to post
            val chooserIntent = Intent.createChooser(sharingIntent, null)
            startActivity(chooserIntent)
        }

    }

    /**
     * Shows the preloaded interstitial for the active region only if it has finished loading and
     * adsCounter is still 0. Because adsCounter becomes 1 only after show, an ad that has not
     * loaded yet is tried again on the next back press.
     */
    fun myInterstitial(){
        if (adsCounter == 0) {
            if (adsRegion == 1) {
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                    adsCounter = 1
                }
            }
            if (adsRegion == 2) {
                if (yInterstitialAd.isLoaded()) {
                    yInterstitialAd.show()
                    adsCounter = 1
                }
            }
        }
    }
    override fun onBackPressed() {
        myInterstitial()
        super.onBackPressed()
    }

    fun nextImage() {
        // Wraps forward: with 5 steps, moving from index 4 gives 5, which resets to 0.
        currentItem++
        if (currentItem == imageIds.size) {
            currentItem = 0
        }
        findViewById<SubsamplingScaleImageView>(R.id.imageLes).setImage(ImageSource.resource(imageIds[currentItem]))
        insSteps(currentItem)
    }

    fun prevImage() {
        // Wraps backward: from index 0 it goes to the last step, imageIds.size - 1.
        currentItem--
        if (currentItem < 0) {
            currentItem = imageIds.size - 1
        }
        findViewById<SubsamplingScaleImageView>(R.id.imageLes).setImage(ImageSource.resource(imageIds[currentItem]))
        insSteps(currentItem)
    }

    fun startImage() {
        currentItem = 0
        findViewById<SubsamplingScaleImageView>(R.id.imageLes).setImage(ImageSource.resource(imageIds[currentItem]))
        insSteps(currentItem)
    }

    /**
     * Takes a zero-based index and displays it one-based against arrSize, so stp 4 with 5 steps
     * shows "5 / 5". On that last step the rating button replaces the forward button; on any other
     * step the forward button is shown and the rating button hidden.
     */
    fun insSteps(stp: Int) {
        val stps = stp + 1
        findViewById<TextView>(R.id.textCount1).setText(stps.toString())
        findViewById<TextView>(R.id.textCount2).setText(" / $arrSize")

        if (stps == arrSize) {
            findViewById<ImageButton>(R.id.btFinisStar).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.btLesRight).visibility = View.GONE
        } else {
            findViewById<ImageButton>(R.id.btFinisStar).visibility = View.GONE
            findViewById<ImageButton>(R.id.btLesRight).visibility = View.VISIBLE
        }
    }
}
