/*
 * Drives the detail screen's download button through Robolectric's DownloadManager, which records
 * requests but fetches nothing, so tests write the file and send the completion broadcast
 * themselves. With the file present the button reads Play, which opens it in Minecraft PE through
 * the app's FileProvider, and Delete removes it after a confirmation dialog. The last test runs
 * the progress loop by itself against requests it shapes.
 */
package com.syvovia.tppakekacamata

import android.Manifest
import android.app.DownloadManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.widget.Button
import android.view.View
import androidx.core.content.FileProvider
import com.syvovia.tppakekacamata.model.ItemModel
import com.syvovia.tppakekacamata.util.Downloader
import com.syvovia.tppakekacamata.view.DetailFragment
import com.syvovia.tppakekacamata.view.DetailFragmentInitiateDownloadClosure
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class DownloadTest : AppTest() {
    /**
     * Downloads land in the app's external files dir, named as the item id plus the asset's
     * extension: here map01 for Sky Castle.
     */
    private val file get() = File(app.getExternalFilesDir(null), "map01.mcworld")

    // FileProvider keeps the roots it read in a static cache: drop those of earlier tests' directories
    @Before
    fun forgetEarlierRoots() = (FileProvider::class.java.getDeclaredField("sCache")
        .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    @Test
    fun downloadEnqueuesTheAssetThenTurnsToPlay() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = launch()
        val button = activity.open("Sky Castle").findViewById<Button>(R.id.btnDownload)
        assertEquals("Download", button.text.toString())

        button.performClick()
        // The fragment keeps the id DownloadManager returned, which ties the shadow request and
        // the later broadcast to it.
        val downloadId = (activity.screen() as DetailFragment).downloadId
        val request = shadowOf(shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(downloadId))
        assertEquals(app.baseUrl + "files/map01.mcworld", request.uri.toString())
        assertEquals(Uri.fromFile(file), request.destination)

        // The shadow manager downloads nothing, so the file is written here as a finished download
        // would leave it.
        file.writeText("world")
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId))
        waitFor { button.text.toString() == "Play" }
        assertEquals(View.VISIBLE, activity.screen().requireView().findViewById<View>(R.id.btnDelete).visibility)
    }

    @Test
    fun playOpensTheFileInMinecraftPeOrAsksToInstallIt() {
        // Written before launch so the detail screen opens with Play instead of Download.
        file.writeText("world")
        val activity = launch()
        val play = activity.open("Sky Castle").findViewById<Button>(R.id.btnDownload)
        assertEquals("Play", play.text.toString())
        ShadowToast.reset()
        play.performClick()
        assertEquals("Please install minecraft pe", ShadowToast.getTextOfLatestToast())

        val minecraft = ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(minecraft)
        // Minecraft PE counts as installed only once a launcher activity for its package resolves.
        shadowOf(app.packageManager).addIntentFilterForActivity(minecraft,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        play.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(minecraft, intent.component)
        // The file goes out as a content URI from the app's provider authority, not as a file
        // path.
        assertEquals("content://com.syvovia.tppakekacamata.provider/files/map01.mcworld", intent.dataString)
    }

    @Test
    fun deleteAsksThenRemovesTheFile() {
        file.writeText("world")
        val detail = launch().open("Sky Castle")
        detail.findViewById<View>(R.id.btnDelete).performClick()
        // Confirms the dialog Delete opened, then waits for the file to go before checking that
        // both buttons are back to their no-file state.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { !file.exists() }

        assertEquals("Download", detail.findViewById<Button>(R.id.btnDownload).text.toString())
        assertEquals(View.GONE, detail.findViewById<View>(R.id.btnDelete).visibility)
    }

    @Test
    fun theDownloadIsNamedByTheAssetsExtension() {
        // Downloader.init only builds a request. The name is the item id plus the extension of the
        // URL's last path segment, so a query or a dot in an earlier segment such as v1.2 leaves
        // it unchanged.
        fun fileName(asset: String) =
            shadowOf(Downloader.init(app, ItemModel(id = "x", assetPaths = listOf(asset)))).destination.lastPathSegment

        assertEquals("x.mcworld", fileName("http://localhost/files/world.mcworld?alt=media"))
        assertEquals("x.mcaddon", fileName("http://localhost/files/pack.mcaddon?alt=media"))
        assertEquals("x.zip", fileName("http://localhost/files/pack.zip"))
        assertEquals("x.zip", fileName("https://cdn.example.com/v1.2/pack.zip?alt=media"))
        assertFalse(file.exists())
    }

    @Test
    fun theProgressLoopEndsWhenTheDownloadEndsOrTheUserLeaves() {
        val activity = launch()
        activity.open("Sky Castle")
        val detail = activity.screen() as DetailFragment
        val manager = app.getSystemService(DownloadManager::class.java)
        // Enqueues a request for the shown item in the shadow manager, records its id in the
        // fragment and sets the size, progress and status the loop will read.
        fun download(total: Long, done: Long, status: Int) = shadowOf(shadowOf(manager).getRequest(
            manager.enqueue(Downloader.init(app, detail.detArg.itemModel)).also { detail.downloadId = it }
        )).apply { totalSize = total; bytesSoFar = done; this.status = status }
        fun poll() = GlobalScope.launch(block = DetailFragmentInitiateDownloadClosure(detail, manager))
        fun Job.endsWithoutError() {
            val ended = runBlocking { withTimeoutOrNull(5_000) { join() } } != null
            manager.remove(detail.downloadId) // a loop that goes on stops here
            // An exception in the loop would leave the job cancelled, so not cancelled means it
            // finished normally within 5 seconds.
            assertTrue(ended && !isCancelled)
        }

        // Bytes equal to the total end the loop even while the status still says running.
        download(30_000_000, 30_000_000, DownloadManager.STATUS_RUNNING)
        poll().endsWithoutError()
        download(100, 10, DownloadManager.STATUS_FAILED)
        poll().endsWithoutError()
        download(100, 10, DownloadManager.STATUS_RUNNING)
        // A removed download can no longer be queried, which must also end the loop.
        manager.remove(detail.downloadId)
        poll().endsWithoutError()

        val request = download(100, 10, DownloadManager.STATUS_RUNNING)
        val job = poll()
        // Leaving the screen does not stop the loop: it is still running 100 ms after the fragment
        // is detached, and it ends only once the download succeeds, without failing on the
        // detached fragment.
        activity.onBackPressed()
        waitFor { !detail.isAdded }
        Thread.sleep(100)
        assertTrue(job.isActive)
        request.status = DownloadManager.STATUS_SUCCESSFUL
        job.endsWithoutError()
    }
}
