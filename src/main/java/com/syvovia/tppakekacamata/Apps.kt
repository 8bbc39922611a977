/*
 * Starts Koin once per process with the app, data, network and view model modules, bound to this
 * Application as context; baseUrl and projectId come from string resources, read on first access.
 */
package com.syvovia.tppakekacamata

import android.app.Application
import com.syvovia.tppakekacamata.di.appModule
import com.syvovia.tppakekacamata.di.dataModule
import com.syvovia.tppakekacamata.di.networkModule
import com.syvovia.tppakekacamata.di.viewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class Apps : Application() {
    val baseUrl: String by lazy { getString(R.string.base_url) }
    val projectId: String by lazy { getString(R.string.project_id) }

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@Apps)
            modules(appModule, dataModule, networkModule, viewModelModule)
        }
    }
}
