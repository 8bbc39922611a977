/*
 * Observes a favourite count and reconfigures the fabFavorite button on each change. It swaps the
 * click listener and the icon together, so the same button either removes or adds the item's
 * favourite.
 */
package com.syvovia.tppakekacamata.view

import android.widget.Toast
import androidx.lifecycle.Observer
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.syvovia.tppakekacamata.R
import timber.log.Timber

internal class DetailFragmentSetupFavoriteButtonClosure(private val fragment: DetailFragment) : Observer<Int> {
    override fun onChanged(favoriteCount: Int?) {
        Timber.i("favorite: $favoriteCount")

        // A null or non-zero count counts as favourite: 1 gives the filled heart and a delete
        // action, and 0 gives the outline and a save action.
        val icon =
            if (favoriteCount == null || favoriteCount != 0) {
                fragment.requireView().findViewById<FloatingActionButton>(R.id.fabFavorite).setOnClickListener {
                    fragment.itemViewModel.deleteFavorite(fragment.detArg.itemModel.id)
                    // The toast appears right after the request, without waiting for the count to
                    // change.
                    Toast.makeText(fragment.requireActivity(), "removed from favorite", Toast.LENGTH_SHORT).show()
                }
                fragment.context!!.getDrawable(R.drawable.heart)
            } else {
                fragment.requireView().findViewById<FloatingActionButton>(R.id.fabFavorite).setOnClickListener {
                    fragment.itemViewModel.saveFavorite(fragment.detArg.itemModel)
                    Toast.makeText(fragment.requireActivity(), "added to favorite", Toast.LENGTH_SHORT).show()
                }
                fragment.context!!.getDrawable(R.drawable.heart_outline)
            }
        fragment.requireView().findViewById<FloatingActionButton>(R.id.fabFavorite).setImageDrawable(icon)
    }
}
