/*
 * Toggles a favourite with the detail screen's FAB, checking its heart icon and toast each way. It
 * then checks that a saved map lists in the Maps tab of Favourites and opens its detail from
 * there.
 */
package com.syvovia.tppakekacamata

import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class FavoriteTest : AppTest() {
    /**
     * Reads which drawable resource Robolectric recorded for the FAB's current icon.
     */
    private fun FloatingActionButton.icon() = shadowOf(drawable).createdFromResId

    @Test
    fun theFabSavesThenRemovesTheItem() {
        val fab = launch().open("Sky Castle").findViewById<FloatingActionButton>(R.id.fabFavorite)
        // The click listener is attached after the view exists, so the test waits before clicking.
        waitFor { fab.hasOnClickListeners() }
        assertEquals(R.drawable.heart_outline, fab.icon())

        fab.performClick()
        waitFor { fab.icon() == R.drawable.heart }
        assertEquals("added to favorite", ShadowToast.getTextOfLatestToast())

        fab.performClick()
        waitFor { fab.icon() == R.drawable.heart_outline }
        assertEquals("removed from favorite", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSavedMapShowsInTheMapsTabOfFavourites() {
        val activity = launch()
        val fab = activity.open("Sky Castle").findViewById<FloatingActionButton>(R.id.fabFavorite)
        waitFor { fab.hasOnClickListeners() }
        fab.performClick()
        waitFor { fab.icon() == R.drawable.heart }
        activity.onBackPressed()
        activity.waitForItems()

        shadowOf(activity).clickMenuItem(R.id.menuFavorite)
        // waitForItems would never end here, since the addons tab stays empty, so this waits only
        // for the first tab.
        waitFor { activity.destination() == R.id.favoriteFragment && activity.tabs().firstOrNull().orEmpty().isNotEmpty() }
        assertEquals(listOf(listOf("Sky Castle"), emptyList()), activity.tabs())

        activity.item("Sky Castle").performClick()
        waitFor { activity.destination() == R.id.detailFragment }
    }
}
