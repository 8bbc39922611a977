/*
 * Builds a DownloadManager request, without enqueuing it, that saves an item's first asset into
 * the app's external files directory. The file is named with the item id plus an extension, and
 * the system shows a notification that stays after completion.
 */
package com.syvovia.tppakekacamata.util

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import com.syvovia.tppakekacamata.model.ItemModel
import timber.log.Timber
import java.io.File

object Downloader {

    /**
     * assetPaths must be non-null and hold at least one entry, or this throws.
     */
    fun init(context: Context, itemModel: ItemModel) = DownloadManager.Request(
        Uri.parse(itemModel.assetPaths!![0])
    ).run {
        // A path containing "mcworld" anywhere wins over "mcaddon". Otherwise the text after the
        // last dot of the final path segment is used, e.g. .../skin.zip gives zip. A segment
        // without a dot gives an empty extension.
        val extension = if (itemModel.assetPaths[0].contains("mcworld"))
            "mcworld"
        else if (itemModel.assetPaths[0].contains("mcaddon"))
            "mcaddon"
        else
            Uri.parse(itemModel.assetPaths[0]).lastPathSegment.orEmpty().substringAfterLast('.', "")
        val destinationUri = File(
            context.getExternalFilesDir(null),
            itemModel.id + "." + extension
        )
        Timber.i(Uri.fromFile(destinationUri).toString())

        setTitle(itemModel.title)
        setDescription("Downloading...")
        setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        setDestinationUri(Uri.fromFile(destinationUri))
        setAllowedOverMetered(true)
        setAllowedOverRoaming(true)
    }

}
