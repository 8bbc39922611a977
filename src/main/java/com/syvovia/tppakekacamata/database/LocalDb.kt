/*
 * Room database whose single entity is ItemModel; Room generates the implementation and the
 * itemDao accessor.
 */
package com.syvovia.tppakekacamata.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.syvovia.tppakekacamata.database.converter.ListConverter
import com.syvovia.tppakekacamata.database.dao.ItemDao
import com.syvovia.tppakekacamata.model.ItemModel

@Database(
    entities = [ItemModel::class],
    version = 1,
    exportSchema = false
)
/**
 * These converters apply to every entity and DAO in this database.
 */
@TypeConverters(ListConverter::class)
abstract class LocalDb : RoomDatabase() {
    abstract fun itemDao(): ItemDao
}
