/*
 * Registers two view models with Koin so screens can obtain them by injection.
 */
package com.syvovia.tppakekacamata.di

import com.syvovia.tppakekacamata.viewmodel.DownloadViewModel
import com.syvovia.tppakekacamata.viewmodel.ItemViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    // Each get() resolves one constructor argument by type when Koin creates it.
    viewModel { ItemViewModel(get(), get(), get()) }
    viewModel {
        DownloadViewModel()
    }
}
