/*
 * Koin singletons for local storage: PrefManager, the Room database, and its ItemDao.
 */
package com.syvovia.tppakekacamata.di

import android.content.Context
import androidx.room.Room
import com.syvovia.tppakekacamata.database.LocalDb
import com.syvovia.tppakekacamata.util.PrefManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val dataModule = module {
    single { PrefManager(androidContext()) }
    single {
        provideDatabase(
            androidContext()
        )
    }
    // Resolved from the database singleton, so every ItemDao injection uses one instance.
    single { get<LocalDb>().itemDao() }
}

fun provideDatabase(context: Context): LocalDb {
    return Room.databaseBuilder(context, LocalDb::class.java, "McApps")
        .fallbackToDestructiveMigration()
        .build()
}
