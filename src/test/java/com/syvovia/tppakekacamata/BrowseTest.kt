/*
 * Checks Home's two tabs against the local Backend's data, the error text shown when the backend
 * is down or answers an error status, and each row's tap and lock icon. Each test starts from a
 * fresh launch, and those that replace the backend stop it first, since the port is taken while it
 * runs.
 */
package com.syvovia.tppakekacamata

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.google.android.material.chip.Chip
import com.sun.net.httpserver.HttpServer
import com.syvovia.tppakekacamata.util.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetSocketAddress
import java.net.URI

class BrowseTest : AppTest() {
    @Test
    fun eachTabListsTheProjectsItemsOfItsType() {
        val activity = launch()
        activity.waitForItems()

        assertEquals(listOf(listOf("Sky Castle", "Desert Temple"), listOf("More Pets", "Texture Pack")), activity.tabs())
    }

    @Test
    fun aBackendThatIsDownShowsTheError() {
        // Stopped before launch, so the first request already fails to connect.
        Backend.stop()
        val activity = launch()
        val error = activity.screen().childFragmentManager.fragments[0].requireView().findViewById<TextView>(R.id.tvError)
        waitFor { error.visibility == View.VISIBLE }

        assertTrue(error.text.startsWith("Failed to connect"))
        // On failure neither tab lists anything.
        assertEquals(listOf(emptyList<String>(), emptyList()), activity.tabs())
    }

    @Test
    fun anErrorStatusShowsTheBackendsMessage() {
        Backend.stop()
        // Binds the same port the app calls, so every path answers 500 with a JSON body whose
        // message field is what tvError must show.
        val server = HttpServer.create(InetSocketAddress("localhost", URI(app.baseUrl).port), 0)
        server.createContext("/") { exchange ->
            val body = """{"statusCode":500,"error":"Internal Server Error","message":"Try again later"}""".toByteArray()
            exchange.sendResponseHeaders(500, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val error = launch().screen().childFragmentManager.fragments[0].requireView().findViewById<TextView>(R.id.tvError)
            waitFor { error.visibility == View.VISIBLE }
            assertEquals("Try again later", error.text.toString())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aTapOpensTheItemsDetail() {
        val activity = launch()
        activity.waitForItems()
        activity.item("More Pets").performClick()
        waitFor { activity.destination() == R.id.detailFragment }

        val detail = activity.screen().requireView()
        // The detail screen also sets the toolbar title to the item's name.
        assertEquals("More Pets", activity.findViewById<Toolbar>(R.id.mainTb).title.toString())
        assertEquals("More Pets", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("addon", detail.findViewById<Chip>(R.id.chipType).text.toString())
        assertEquals("Tame foxes, owls and turtles.", detail.findViewById<TextView>(R.id.tv_detail2).text.toString())
    }

    @Test
    fun aRewardedItemIsLockedUntilUnlockedAndOpensWhenNoAdLoads() {
        val activity = launch()
        activity.waitForItems()
        // Desert Temple is a rewarded item, so its row shows the lock, while Sky Castle is free.
        assertEquals(View.VISIBLE, activity.item("Desert Temple").findViewById<View>(R.id.imgLock).visibility)
        assertEquals(View.GONE, activity.item("Sky Castle").findViewById<View>(R.id.imgLock).visibility)

        // Tapping the locked row still reaches the detail screen, since no rewarded ad ever loads.
        activity.item("Desert Temple").performClick()
        waitFor { activity.destination() == R.id.detailFragment }

        // Storing map02 among the unlocked ids and going back rebinds Home, which must then hide
        // Desert Temple's lock.
        PrefManager(app).rewardedItems = listOf("map02")
        activity.onBackPressed()
        activity.waitForItems()
        assertEquals(View.GONE, activity.item("Desert Temple").findViewById<View>(R.id.imgLock).visibility)
    }

    @Test
    fun aRowRecycledForAFreeItemHidesTheLock() {
        val activity = launch()
        activity.waitForItems()
        val row = activity.item("Desert Temple")
        // The row is rebound by hand through its own holder at position 0. Binding must set the
        // lock's visibility either way, or a recycled row would keep the lock of its earlier item.
        val list = row.parent as RecyclerView
        // Scrolling binds the row to another item: here Sky Castle
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(list.getChildViewHolder(row), 0)

        assertEquals("Sky Castle", row.findViewById<TextView>(R.id.tvItemTitle).text.toString())
        assertEquals(View.GONE, row.findViewById<View>(R.id.imgLock).visibility)
    }
}
