package com.syvovia.tppakekacamata.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.syvovia.tppakekacamata.R

// The home screen's actions in the nav graph (written as Safe Args would generate them).
class HomeFragmentDirections private constructor() {
    companion object {
        /**
         * Carries no arguments; the action id must exist in the nav graph reached from Home.
         */
        fun actionHomeFragmentToFavoriteFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_favoriteFragment)
    }
}
