/*
 * Holds ad unit settings read by Gson, with each property bound to its uppercase JSON key through
 * SerializedName.
 */
package com.syvovia.tppakekacamata.model

import com.google.gson.annotations.SerializedName

/**
 * Each string property defaults to the four-letter text "null" rather than a Kotlin null;
 * isBannerActive defaults to true and isNew to false.
 */
data class AdUnit(
    @SerializedName("UNIT_ID") val unitId:String = "null",
    @SerializedName("NATIVE") val native: String = "null",
    @SerializedName("BANNER") val banner: String = "null",
    @SerializedName("IS_NEW") val isNew: Boolean = false,
    @SerializedName("PRIVACY") val privacy: String = "null",
    @SerializedName("INTERSTITIAL") val interstitial: String = "null",
    @SerializedName("IS_BANNER_ACTIVE") val isBannerActive: Boolean = true,
    @SerializedName("REWARD") val reward: String = "null",
    @SerializedName("projectID") val projectID:String = "null",
)
