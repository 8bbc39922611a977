/*
 * Holds an error body; Gson maps the JSON keys statusCode, error and message onto its fields.
 */
package com.syvovia.tppakekacamata.model.remote

import com.google.gson.annotations.SerializedName

data class ErrorModel(
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("error")
    val error: String,
    @SerializedName("message")
    val message: String
)
