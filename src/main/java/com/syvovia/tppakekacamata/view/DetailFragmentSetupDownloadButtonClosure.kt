/*
 * Asks in an alert dialog before deleting the fragment's current file. Confirming deletes the file
 * and rebuilds the download button, and either choice closes the dialog.
 */
package com.syvovia.tppakekacamata.view

import android.view.View
import org.jetbrains.anko.alert

internal class DetailFragmentSetupDownloadButtonClosure(private val fragment: DetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.requireActivity().alert {
            title = "Are you sure want to delete this mod?"
            positiveButton(android.R.string.yes) {
                // Needs currentFile to be set when the user confirms, or the !! throws.
                fragment.currentFile!!.delete()
                fragment.setupDownloadButton()
                it.dismiss()
            }
            negativeButton(android.R.string.no) {
                it.dismiss()
            }
        }.show()
    }
}
