/*
 * Runs each test against a local Backend on the port of the app's base URL and launches
 * MainActivity fully resumed. Helpers read the current navHost fragment, its tab pages and their
 * rvItem rows, so tabs() gives one title list per page. Results arrive off the main thread, so
 * checks poll through waitFor.
 */
package com.syvovia.tppakekacamata

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URI

// Starts the backend stand-in at the app's base URL, launches MainActivity as Android does.
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication() as Apps

    @Before
    fun startBackend() = Backend.start(URI(app.baseUrl).port)

    /**
     * Koin's global context must be stopped so the next test's Application can start it again.
     */
    @After
    fun stop() {
        Backend.stop()
        stopKoin()
    }

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Runs queued main-looper work, then re-checks every 20 ms, and throws IllegalStateException
     * once 10 seconds pass without the condition holding.
     */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        shadowOf(Looper.getMainLooper()).idle()
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Done only when there are exactly two tab pages and each lists at least one row.
     */
    fun MainActivity.waitForItems() = waitFor { tabs().let { it.size == 2 && it.all(List<String>::isNotEmpty) } }

    // Opens the detail screen of a listed item
    fun MainActivity.open(title: String): View {
        waitForItems()
        item(title).performClick()
        waitFor { destination() == R.id.detailFragment }
        return screen().requireView()
    }

    fun MainActivity.screen(): Fragment = supportFragmentManager.findFragmentById(R.id.navHost)!!.childFragmentManager.fragments[0]

    fun MainActivity.destination() = Navigation.findNavController(this, R.id.navHost).currentDestination!!.id

    // The rows listed in each tab of the current screen
    fun MainActivity.rows(): List<List<View>> = screen().childFragmentManager.fragments.map { page ->
        val list = page.requireView().findViewById<RecyclerView>(R.id.rvItem)
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun MainActivity.tabs() = rows().map { tab -> tab.map { it.findViewById<TextView>(R.id.tvItemTitle).text.toString() } }

    /**
     * Only rows the RecyclerView has laid out are searched, and no match throws
     * NoSuchElementException.
     */
    fun MainActivity.item(title: String) = rows().flatten().first { it.findViewById<TextView>(R.id.tvItemTitle).text == title }
}
