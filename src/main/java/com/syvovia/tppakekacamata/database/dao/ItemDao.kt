/*
 * Room queries on the favorite_item table: observable count and list reads, a delete by id, and an
 * insert that skips conflicting rows.
 */
package com.syvovia.tppakekacamata.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.IGNORE
import androidx.room.Query
import com.syvovia.tppakekacamata.model.ItemModel

@Dao
interface ItemDao {

    /**
     * Count of rows with this id; any nonzero value means the item is stored as a favorite.
     */
    @Query("SELECT COUNT(itemId) FROM favorite_item WHERE itemId = :itemId")
    fun getItem(itemId: String): LiveData<Int>

    @Query("SELECT * FROM favorite_item ORDER BY itemId DESC")
    fun getFavorites(): LiveData<List<ItemModel>>

    @Query("DELETE FROM favorite_item WHERE itemId = :itemId")
    fun deleteFavorite(itemId: String)

    @Insert(onConflict = IGNORE)
    fun insertFavorite(itemModel: ItemModel)

}
