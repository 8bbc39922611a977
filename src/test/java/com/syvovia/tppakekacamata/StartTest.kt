/*
 * Checks the first screen: the toolbar title and Home menu, Home as the start destination, and the
 * ad unit stored from the backend.
 */
package com.syvovia.tppakekacamata

import androidx.appcompat.widget.Toolbar
import com.syvovia.tppakekacamata.util.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun startsOnHomeAndStoresTheProjectsAdUnit() {
        val activity = launch()

        // The toolbar is the action bar: it carries the activity's title and Home's menu
        assertEquals("McApps", activity.findViewById<Toolbar>(R.id.mainTb).title.toString())
        assertNotNull(activity.findViewById<Toolbar>(R.id.mainTb).menu.findItem(R.id.menuFavorite))
        assertEquals(R.id.homeFragment, activity.destination())
        // The ad unit arrives from the backend after launch, so it is polled for.
        waitFor { PrefManager(app).adUnit != null }
        assertEquals("ca-app-pub-0000000000000000/1111111111", PrefManager(app).adUnit!!.banner)
    }
}
