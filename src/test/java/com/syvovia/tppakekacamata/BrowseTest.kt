package com.syvovia.tppakekacamata

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import backend.Backend
import com.google.android.material.chip.Chip
import com.syvovia.tppakekacamata.util.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BrowseTest : AppTest() {
    @Test
    fun eachTabListsTheProjectsItemsOfItsType() {
        val activity = launch()
        activity.waitForItems()

        assertEquals(listOf(listOf("Sky Castle", "Desert Temple"), listOf("More Pets", "Texture Pack")), activity.tabs())
    }

    @Test
    fun aBackendThatIsDownShowsTheError() {
        Backend.stop()
        val activity = launch()
        val error = activity.screen().childFragmentManager.fragments[0].requireView().findViewById<TextView>(R.id.tvError)
        waitFor { error.visibility == View.VISIBLE }

        assertTrue(error.text.startsWith("Failed to connect"))
        assertEquals(listOf(emptyList<String>(), emptyList()), activity.tabs())
    }

    @Test
    fun aTapOpensTheItemsDetail() {
        val activity = launch()
        activity.waitForItems()
        activity.item("More Pets").performClick()
        waitFor { activity.destination() == R.id.detailFragment }

        val detail = activity.screen().requireView()
        assertEquals("More Pets", activity.findViewById<Toolbar>(R.id.mainTb).title.toString())
        assertEquals("More Pets", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("addon", detail.findViewById<Chip>(R.id.chipType).text.toString())
        assertEquals("Tame foxes, owls and turtles.", detail.findViewById<TextView>(R.id.tv_detail2).text.toString())
    }

    @Test
    fun aRewardedItemIsLockedUntilUnlockedAndOpensWhenNoAdLoads() {
        val activity = launch()
        activity.waitForItems()
        assertEquals(View.VISIBLE, activity.item("Desert Temple").findViewById<View>(R.id.imgLock).visibility)
        assertEquals(View.GONE, activity.item("Sky Castle").findViewById<View>(R.id.imgLock).visibility)

        activity.item("Desert Temple").performClick()
        waitFor { activity.destination() == R.id.detailFragment }

        PrefManager(app).rewardedItems = listOf("map02")
        activity.onBackPressed()
        activity.waitForItems()
        assertEquals(View.GONE, activity.item("Desert Temple").findViewById<View>(R.id.imgLock).visibility)
    }
}
