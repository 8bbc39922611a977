/*
 * Koin module providing one shared AdsProvider built from an injected dependency.
 */
package com.syvovia.tppakekacamata.di

import com.syvovia.tppakekacamata.util.AdsProvider
import org.koin.dsl.module

val appModule = module {
    single { AdsProvider(get()) }
}
