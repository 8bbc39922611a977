/*
 * Null-safe Boolean and null checks, and conversion of any value, null included, into a Gson JSON
 * tree.
 */
package com.syvovia.tppakekacamata.util.extension

import com.google.gson.Gson
import com.google.gson.JsonElement

fun isTrue(value: Boolean?): Boolean = value == true

@JvmName("isTrueExtension")
fun Boolean?.isTrue(): Boolean = this == true

fun Any?.isNotNull(): Boolean = this != null

val Any?.toJsonElement: JsonElement
    get() = Gson().toJsonTree(this)
