/*
 * Retrofit endpoints, keyed by project id, for the item list and the ad unit; each returns a Call
 * the caller must run.
 */
package com.syvovia.tppakekacamata.api

import com.syvovia.tppakekacamata.model.AdUnit
import com.syvovia.tppakekacamata.model.ItemModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ProjectAPI {
    @GET("item/{projectId}")
    fun getItems(@Path("projectId") projectId: String): Call<List<ItemModel>>

    @GET("adunit/{projectId}")
    fun getAdUnit(@Path("projectId") projectId: String): Call<AdUnit>
}
