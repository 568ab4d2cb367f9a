/*
 * Drives the app's activities under Robolectric: each test builds an activity through setup(),
 * clicks its views and checks the next started intent, view visibility, text or resource ids. The
 * private helpers wrap resource lookup, activity creation and shadow access. The top-level ad
 * settings adsRegion and adsCounter are shared by all tests and restored after each one, so a test
 * that changes them cannot leak into the next.
 */
package com.lorrivan.fish

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.VideoView
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Prefix that every store-page assertion appends a package or app id to; it has to match the
     * URL the activities build.
     */
    private val store = "https://play.google.com/store/apps/details?id="

    /**
     * getIdentifier gives 0 for an unknown name, so a typo here compares against 0 rather than
     * failing the lookup.
     */
    private fun id(name: String, type: String = "drawable") = app.resources.getIdentifier(name, type, app.packageName)
    /**
     * setup() takes the activity through create, start and resume, so the listeners set in
     * onCreate exist before any click.
     */
    private fun <T : Activity> open(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup().get()
    private fun lesson(num: Int, cnt: Int) =
        open(LesActivity::class.java, Intent(app, LesActivity::class.java).putExtra("lesNum", num).putExtra("lesCnt", cnt))
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    /**
     * Each call removes one recorded intent from the shadow's queue, so a second call returns the
     * next started activity or null.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Needed because the ad settings are global vars that outlive every activity instance.
     */
    @After
    fun resetAds() {
        adsRegion = 1
        adsCounter = 0
    }

    @Test
    fun launcherShowsLessonOneAndPlayOpensIt() {
        // Resolving the launch intent from the manifest also checks that the preview screen is the
        // app's entry point.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val p = open(PreviewActivity::class.java, launch)
        assertEquals(id("z_prev1"), shadowOf(p.findViewById<ImageView>(R.id.imgPrev).drawable).createdFromResId)
        assertEquals(p.getString(R.string.txt_steps) + " ", text(p, R.id.txtSteps))
        assertEquals(p.resources.getStringArray(R.array.les_cnt)[0], text(p, R.id.txtCnt))
        click(p, R.id.buttonPlay)
        val play = started(p)
        assertEquals(LesActivity::class.java.name, play.component!!.className)
        // The preview passes lesson index 0 (zero-based) and its count of 3 steps.
        assertEquals(3, play.getIntExtra("lesCnt", 0))
        assertEquals(0, play.getIntExtra("lesNum", -1))
    }

    @Test
    fun stepsWrapAroundReloadAndFinishOnTheLast() {
        // Lesson index 1 with 2 steps: images load as z_les<index+1>_<step>, giving z_les2_1 and
        // z_les2_2, while the counter shows "1" and " / 2".
        val l = lesson(1, 2)
        assertEquals("1 / 2", text(l, R.id.textCount1) + text(l, R.id.textCount2))
        assertArrayEquals(intArrayOf(id("z_les2_1"), id("z_les2_2")), l.imageIds)
        assertTrue(shown(l, R.id.btLesRight) && !shown(l, R.id.btFinisStar))
        click(l, R.id.btLesRight)
        assertEquals("2", text(l, R.id.textCount1))
        assertTrue(shown(l, R.id.btFinisStar) && !shown(l, R.id.btLesRight))
        // Clicking right on the last step, although that button is hidden, wraps currentItem back
        // to 0; left from 0 then wraps to the last index, 1.
        click(l, R.id.btLesRight)
        assertEquals(0, l.currentItem)
        click(l, R.id.btLesLeft)
        assertEquals(1, l.currentItem)
        click(l, R.id.btLesReload)
        assertEquals("1", text(l, R.id.textCount1))
    }

    @Test
    fun starFinishAndShareGiveTheStorePageAndBackLeaves() {
        val p = open(PreviewActivity::class.java)
        val l = lesson(0, 3)
        // Preview and lesson screens must behave alike for star, share and back.
        for ((a, star) in listOf(p to R.id.btStar, l to R.id.btFinisStar)) {
            click(a, star)
            assertEquals(store + app.packageName, started(a).dataString)
            click(a, R.id.btShare)
            // Share starts a chooser, so the SEND intent with the text is read from its
            // EXTRA_INTENT.
            val send = started(a).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(app.getString(R.string.app_h1) + "\n" + store + app.packageName, send.getStringExtra(Intent.EXTRA_TEXT))
            click(a, R.id.btBack)
            assertTrue(a.isFinishing)
        }
    }

    @Test
    fun admobBannerAndOneInterstitialOnTheBackButton() =
        oneInterstitial(1, R.id.adView, R.id.banner_view, "mInterstitialAd") { click(it, R.id.btBack) }

    @Test
    fun yandexBannerAndOneInterstitialOnSystemBack() =
        oneInterstitial(2, R.id.banner_view, R.id.adView, "yInterstitialAd") { it.onBackPressed() }

    /**
     * region picks the network, which decides whether banner or other is visible. The first
     * lesson's back shows an interstitial and raises adsCounter to 1; a second lesson, seeing a
     * nonzero counter, must leave the interstitial field null (read by reflection) and still
     * finish.
     */
    private fun oneInterstitial(region: Int, banner: Int, other: Int, field: String, back: (LesActivity) -> Unit) {
        adsRegion = region
        val p = open(PreviewActivity::class.java)
        assertTrue(shown(p, banner) && !shown(p, other))
        val first = lesson(0, 3)
        back(first)
        assertEquals(1, adsCounter)
        assertTrue(first.isFinishing)
        val later = lesson(0, 3)
        assertNull(LesActivity::class.java.getDeclaredField(field).apply { isAccessible = true }.get(later))
        back(later)
        assertTrue(later.isFinishing)
    }

    @Test
    fun videoButtonPlaysTheLessonsVideo() {
        val l = lesson(1, 2)
        assertTrue(shown(l, R.id.btLesVideo))
        click(l, R.id.btLesVideo)
        val i = started(l)
        // The video intent is one-based: lesson index 1 sends 2, which VideoActivity turns into
        // z_vid2.
        assertEquals(2, i.getIntExtra("lesNum", 0))
        val v = open(VideoActivity::class.java, i).findViewById<VideoView>(R.id.videoView)
        assertEquals("android.resource://com.lorrivan.fish/" + id("z_vid2", "raw"), shadowOf(v).videoURIString)
    }

    @Test
    fun appsListOpensTheTappedAppsStorePage() {
        val p = open(PreviewActivity::class.java)
        click(p, R.id.btApps)
        val a = open(AppsActivity::class.java, started(p))
        val list = a.findViewById<ListView>(R.id.listApps)
        val names = a.resources.getStringArray(R.array.apps_names)
        // The list rows must be exactly apps_names, in order.
        assertEquals(names.toList(), (0 until list.count).map { list.getItemAtPosition(it) })
        // Tapping row 1 must open the page for apps_ids[1], tying both arrays by position.
        shadowOf(list).performItemClick(1)
        assertEquals(store + a.resources.getStringArray(R.array.apps_ids)[1], started(a).dataString)
    }
}
