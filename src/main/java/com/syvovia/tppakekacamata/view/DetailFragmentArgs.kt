package com.syvovia.tppakekacamata.view

import android.os.Bundle
import androidx.navigation.NavArgs
import com.syvovia.tppakekacamata.model.ItemModel

// The detail screen's argument in the nav graph (written as Safe Args would generate it).
data class DetailFragmentArgs(val itemModel: ItemModel) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putParcelable("itemModel", itemModel) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailFragmentArgs {
            bundle.classLoader = DetailFragmentArgs::class.java.classLoader
            val itemModel = bundle.getParcelable<ItemModel>("itemModel")
                ?: throw IllegalArgumentException("Argument \"itemModel\" is missing")
            return DetailFragmentArgs(itemModel)
        }
    }
}
