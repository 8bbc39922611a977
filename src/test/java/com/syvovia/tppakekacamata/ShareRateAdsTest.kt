/*
 * Checks the share chooser on the detail screen, the rate menu's fallback from the store app to
 * the store web page, and that Home's banner follows the ad unit stored in preferences.
 */
package com.syvovia.tppakekacamata

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import com.syvovia.tppakekacamata.model.AdUnit
import com.syvovia.tppakekacamata.util.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ShareRateAdsTest : AppTest() {
    @Test
    fun shareStartsAChooserNamingTheItem() {
        val activity = launch()
        activity.open("Sky Castle").findViewById<View>(R.id.fabShare).performClick()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared text is in the intent the chooser wraps.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("I found \"Sky Castle\" map for Minecraft."))
    }

    @Test
    fun rateOpensTheStoreElseItsWebPage() {
        val activity = launch()
        shadowOf(activity).clickMenuItem(R.id.menuRate)
        assertEquals("market://details?id=com.syvovia.tppakekacamata", shadowOf(activity).nextStartedActivity.dataString)

        // No store app: only a browser takes the intent
        shadowOf(app).checkActivities(true)
        // With activity checks on, the market intent has no handler and throws, so the app must
        // fall back to this web URL, which resolves only through the browser added below.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.syvovia.tppakekacamata"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        shadowOf(activity).clickMenuItem(R.id.menuRate)
        assertEquals(web.dataString, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun homeBannerFollowsTheStoredAdUnit() {
        launch()
        // The first launch fetches and stores the ad unit, and the banner is built from the stored
        // one on the next launch.
        waitFor { PrefManager(app).adUnit != null }
        val banner = launch().findViewById<FrameLayout>(R.id.adsFrame).getChildAt(0) as AdView
        assertEquals("ca-app-pub-0000000000000000/1111111111", banner.adUnitId)

        PrefManager(app).adUnit = AdUnit(isBannerActive = false)
        // With the banner switched off, no AdView is added to adsFrame.
        assertEquals(0, launch().findViewById<FrameLayout>(R.id.adsFrame).childCount)
    }
}
