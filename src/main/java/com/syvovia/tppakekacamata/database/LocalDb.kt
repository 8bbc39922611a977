package com.syvovia.tppakekacamata.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.syvovia.tppakekacamata.database.dao.ItemDao
import com.syvovia.tppakekacamata.model.ItemModel

@Database(
    entities = [ItemModel::class],
    version = 1,
    exportSchema = false
)
abstract class LocalDb : RoomDatabase() {
    abstract fun itemDao(): ItemDao
}
