/*
 * Loads the project's item list and ad unit over Retrofit and publishes each as a BaseModel in
 * loading, success or error state through LiveData. Both requests take the project id from the
 * Application cast to Apps. Favorites go through ItemDao: reads return the DAO's LiveData
 * directly, and writes are launched on GlobalScope. Callers start a load with getItem or
 * getAdUnit, then observe the matching field.
 */
package com.syvovia.tppakekacamata.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.syvovia.tppakekacamata.Apps
import com.syvovia.tppakekacamata.api.ProjectAPI
import com.syvovia.tppakekacamata.database.dao.ItemDao
import com.syvovia.tppakekacamata.model.AdUnit
import com.syvovia.tppakekacamata.model.ItemModel
import com.syvovia.tppakekacamata.model.remote.BaseModel
import com.syvovia.tppakekacamata.util.extension.isNotNull

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ItemViewModel(private val api: ProjectAPI, private val application: Application, private val itemDao: ItemDao) : ViewModel() {
    val itemLiveData by lazy { MutableLiveData<BaseModel<List<ItemModel>>>() }
    val adUnitLiveData by lazy { MutableLiveData<BaseModel<AdUnit>>() }

    /**
     * Uses setValue for the loading state, so it must run on the main thread; the Retrofit
     * callbacks use postValue instead.
     */
    fun getItem() {
        // Keep already loaded items visible while reloading
        if (itemLiveData.value.isNotNull() && itemLiveData.value!!.data.isNotNull() && itemLiveData.value!!.data!!.isNotEmpty()) {
            itemLiveData.value = BaseModel.loading(data = itemLiveData.value!!.data)
        } else itemLiveData.value = BaseModel.loading()

        api.getItems((application as Apps).projectId).enqueue(object : Callback<List<ItemModel>> {
            override fun onResponse(call: Call<List<ItemModel>>, response: Response<List<ItemModel>>) {
                // Retrofit gives a null body for non-success responses, so the error body text
                // becomes the error message and no success is posted.
                val body = response.body() ?: return itemLiveData.postValue(BaseModel.error(null, response.errorBody()?.string()))

                itemLiveData.postValue(BaseModel.success(data = body))
            }

            override fun onFailure(call: Call<List<ItemModel>>, t: Throwable) {
                // Network or conversion failures post the exception message, which may be null.
                itemLiveData.postValue(BaseModel.error(null, t.message))
            }
        })
    }

    fun getFavoriteItem(): LiveData<List<ItemModel>> = itemDao.getFavorites()

    fun saveFavorite(itemModel: ItemModel) {
        // Runs in GlobalScope, so the insert is not cancelled when this ViewModel is cleared.
        GlobalScope.launch { itemDao.insertFavorite(itemModel) }
    }

    fun isFavorite(itemId: String): LiveData<Int> = itemDao.getItem(itemId)

    fun deleteFavorite(itemId: String) {
        GlobalScope.launch { itemDao.deleteFavorite(itemId) }
    }

    fun getAdUnit() {
        // Unlike getItem, the previous ad unit is not carried into the loading state.
        adUnitLiveData.postValue(BaseModel.loading())

        api.getAdUnit((application as Apps).projectId).enqueue(object : Callback<AdUnit> {
            override fun onResponse(call: Call<AdUnit>, response: Response<AdUnit>) {
                val body = response.body() ?: return adUnitLiveData.postValue(BaseModel.error(null, response.errorBody()?.string()))

                adUnitLiveData.postValue(BaseModel.success(data = body))
            }

            override fun onFailure(call: Call<AdUnit>, t: Throwable) {
                adUnitLiveData.postValue(BaseModel.error(null, t.message))
            }
        })
    }
}
