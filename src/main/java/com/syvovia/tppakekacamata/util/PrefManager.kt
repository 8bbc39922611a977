/*
 * Keeps one ad unit object and one list of rewarded item strings as JSON text in a private
 * SharedPreferences file. Each read decodes again with Gson. Both setters share a single editor
 * and commit synchronously.
 */
package com.syvovia.tppakekacamata.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.syvovia.tppakekacamata.model.AdUnit
import com.syvovia.tppakekacamata.util.extension.toJsonElement

class PrefManager(context: Context) {
    private val sp: SharedPreferences = context.getSharedPreferences(
        "MCAPPS", Context.MODE_PRIVATE
    )
    private val spe: SharedPreferences.Editor = sp.edit()

    companion object {
        private const val ADS_UNIT = "ADS_UNIT"
        private const val REWARDED = "REWARDED"
    }


    var adUnit: AdUnit?
        get() {
            // With nothing stored the string is empty, which Gson decodes to null, so the getter
            // returns null.
            val adUnitJson = sp.getString(ADS_UNIT, "") ?: ""
            return Gson().fromJson(adUnitJson, AdUnit::class.java)
        }
        set(value) {
            // The ad unit is written through the toJsonElement extension, while the list below
            // uses Gson.toJson.
            spe.putString(ADS_UNIT, value.toJsonElement.toString()).commit()
        }

    var rewardedItems: List<String>
        get() {
            val rewardedItemsJson = sp.getString(REWARDED, "") ?: ""
            // Missing data decodes to null and malformed JSON throws; both cases fall back to an
            // empty list.
            return try {
                Gson().fromJson(rewardedItemsJson, object : TypeToken<List<String>>() {}.type)
                    ?: listOf()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                listOf()
            }
        }
        set(value) {
            spe.putString(REWARDED, Gson().toJson(value)).commit()
        }


}
