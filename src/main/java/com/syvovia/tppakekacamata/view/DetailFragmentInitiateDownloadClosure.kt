/*
 * Runs as a suspending block that repeatedly queries the DownloadManager for the fragment's
 * downloadId and turns each row into a whole percentage and a status. It then posts each reading
 * to the UI thread to update the pbDownload bar and the tvProgress label, and the last pass hides
 * both widgets.
 */
package com.syvovia.tppakekacamata.view

import android.app.DownloadManager
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.syvovia.tppakekacamata.R
import kotlinx.coroutines.CoroutineScope

// Polls the download manager until the download completes, fails or is removed, showing the progress on the UI thread.
internal class DetailFragmentInitiateDownloadClosure(
    private val fragment: DetailFragment,
    private val downloadManager: DownloadManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val query = DownloadManager.Query()
        query.setFilterById(fragment.downloadId)
        var isDownloading = true
        while (isDownloading) {
            val cursor = downloadManager.query(query)
            // An empty result means no row matches the id any more, so the loop ends, and the
            // cursor is closed first so it does not leak.
            if (!cursor.moveToFirst()) {
                cursor.close()
                break
            }
            val bytesTotal = cursor.getLong(
                cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
            )
            // Multiplying before dividing keeps the integer percent exact: 512 of 2048 bytes gives
            // 51200 / 2048 = 25.
            val dlProgress = (cursor.getLong(
                cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
            ) * 100 / bytesTotal).toInt()
            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            cursor.close()

            // Polling stops at 100 percent, success or failure, whichever comes first.
            isDownloading = dlProgress < 100 && status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED

            fragment.activity?.runOnUiThread {
                // Skips the update once the view is gone, where requireView would throw.
                if (fragment.view == null) return@runOnUiThread
                fragment.requireView().findViewById<ProgressBar>(R.id.pbDownload).progress = dlProgress
                fragment.requireView().findViewById<ProgressBar>(R.id.pbDownload).visibility = View.VISIBLE
                fragment.requireView().findViewById<TextView>(R.id.tvProgress).visibility = View.VISIBLE
                fragment.requireView().findViewById<TextView>(R.id.tvProgress).text = "$dlProgress %"
                if (!isDownloading) {
                    fragment.requireView().findViewById<ProgressBar>(R.id.pbDownload).visibility = View.GONE
                    fragment.requireView().findViewById<TextView>(R.id.tvProgress).visibility = View.GONE
                }
            }
        }
    }
}
