/*
 * Shows the preview screen for one lesson chosen by the zero-based lesNum extra: a banner for the
 * ad region, the lesson's preview picture, its step count, and buttons to start it, open other
 * apps, rate, go back or share. The step count comes from the les_cnt string array at index
 * lesNum. When LesActivity is started, that count is passed on as the integer lesCnt, together
 * with the unchanged lesNum.
 */
package com.lorrivan.fish

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdView
import com.yandex.mobile.ads.AdRequest
import com.yandex.mobile.ads.AdSize

class PreviewActivity : AppCompatActivity() {

    lateinit var mAdView: AdView
    lateinit var yAdView: com.yandex.mobile.ads.AdView
    lateinit var yAdRequest : AdRequest

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)

        // Only a banner is loaded here: region 1 uses the Google view, region 2 the Yandex one,
        // and other values load neither.
        when (adsRegion) {
            1 -> {
                findViewById<AdView>(R.id.adView).visibility = View.VISIBLE
                mAdView = findViewById(R.id.adView)
                val adRequest= com.google.android.gms.ads.AdRequest.Builder().build()
                mAdView.loadAd(adRequest)
            }
            2 -> {
                findViewById<com.yandex.mobile.ads.AdView>(R.id.banner_view).visibility = View.VISIBLE
                yAdView = findViewById(R.id.banner_view)
                yAdView.setBlockId(getString(R.string.ya_banner))
                yAdView.setAdSize(AdSize.BANNER_320x50)
                yAdRequest = AdRequest.Builder().build()
                yAdView.loadAd(yAdRequest)
            }
        }

        val lesNum = intent.getIntExtra("lesNum", 0)
        // Preview drawables are numbered from 1, so lesNum 0 shows z_prev1.
        val picName = lesNum + 1

        findViewById<ImageView>(R.id.imgPrev).setImageResource(this.resources.getIdentifier("z_prev" + picName, "drawable", this.packageName))

        // One entry per lesson, indexed by the same zero-based lesNum; each entry is a step count
        // stored as text.
        val steps = resources.getStringArray(R.array.les_cnt)

        findViewById<TextView>(R.id.txtSteps).text = getString(R.string.txt_steps) + " "
        findViewById<TextView>(R.id.txtCnt).text = steps[lesNum]

        findViewById<Button>(R.id.buttonPlay).setOnClickListener {
            val intent = Intent(this, LesActivity::class.java)
            // With steps[2] equal to "12", LesActivity gets lesCnt 12 and lesNum 2, and then loads
            // z_les3_1 through z_les3_12.
            val stepCount = Integer.parseInt(steps[lesNum])
            intent.putExtra("lesCnt", stepCount)
            intent.putExtra("lesNum", lesNum)
            startActivity(intent)
        }

        findViewById<ImageButton>(R.id.btApps).setOnClickListener {
            val intent = Intent(this, AppsActivity::class.java)
            startActivity(intent)
        }

        findViewById<ImageButton>(R.id.btStar).setOnClickListener {
            val i = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
            startActivity(i)
        }

        findViewById<ImageButton>(R.id.btBack).setOnClickListener {
            // This class does not override onBackPressed, so this acts the same as the system back
            // action.
            super.onBackPressed()
        }

        findViewById<ImageButton>(R.id.btShare).setOnClickListener {
            // The shared text is the app heading, a newline, then this app's store page link.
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
}
