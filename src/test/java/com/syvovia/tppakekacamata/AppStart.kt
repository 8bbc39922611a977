package com.syvovia.tppakekacamata

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

// The app's start here (the README's start command, not part of the test run): the backend stand-in,
// then Apps and MainActivity in Robolectric as Android launches them; prints what Home lists and saves a screenshot.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTest() {
    @Test
    fun start() {
        val activity = launch()
        activity.waitForItems()
        // zip pairs the first tab with Maps and the second with Addons; any further tab is
        // dropped.
        listOf("Maps", "Addons").zip(activity.tabs()).forEach { (tab, titles) -> println("$tab: ${titles.joinToString()}") }

        val screen = activity.window.decorView
        // The decor view is laid out by setup(); a zero width or height would make createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative to the working directory; target/ must exist or opening the stream
        // fails.
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
    }
}
