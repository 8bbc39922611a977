/*
 * Wraps ItemDao to expose the observable favorites list and forward inserts.
 */
package com.syvovia.tppakekacamata.database.repo

import androidx.annotation.WorkerThread
import com.syvovia.tppakekacamata.database.dao.ItemDao
import com.syvovia.tppakekacamata.model.ItemModel

class FavoriteRepo(private val itemDao: ItemDao) {

    /**
     * Queried once at construction; Room's LiveData refreshes on table changes.
     */
    val allItem = itemDao.getFavorites()

    @WorkerThread
    suspend fun insert(itemModel: ItemModel) {
        itemDao.insertFavorite(itemModel)

    }

}
