/*
 * Looks up an ItemViewModel in the Koin container reached through the given component callbacks,
 * passing on the optional qualifier and parameters, and serves as a no-argument factory.
 */
package com.syvovia.tppakekacamata.view

import android.content.ComponentCallbacks
import com.syvovia.tppakekacamata.viewmodel.ItemViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DetailFragmentInjectClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ItemViewModel> {
    override fun invoke(): ItemViewModel = callbacks.getKoin().get(ItemViewModel::class, qualifier, parameters)
}
