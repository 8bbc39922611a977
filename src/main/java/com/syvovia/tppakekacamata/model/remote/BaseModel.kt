/*
 * Wraps the result of a remote call as a status with an optional payload and message. When the
 * message is not null, the constructor has Gson parse it into an ErrorModel. Text that is not
 * valid JSON becomes an ErrorModel with code 40, holding the raw text as both error and message.
 * The companion factories build the success, error and loading states.
 */
package com.syvovia.tppakekacamata.model.remote

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

class BaseModel<out T>(val status: Status, val data: T?, val message: String?) {
    var errorModel: ErrorModel? = null

    init {
        message?.let {
            errorModel = try {
                Gson().fromJson(message, ErrorModel::class.java)
            } catch (e: JsonSyntaxException) {
                // Message is not JSON: wrap the raw text as the error
                ErrorModel(40, it, it)
            }
        }
    }

    /**
     * Two instances are equal only when they share a runtime class and match on status, message
     * and data; errorModel is left out of the comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as BaseModel<*>

        if (status != other.status) return false
        if (message != other.message) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    companion object {
        fun <T> success(data: T?, onLastPage: Boolean = true): BaseModel<T> {
            return BaseModel(Status.SUCCESS, data, "")
        }

        fun <T> error(data: T?, msg: String?): BaseModel<T> {
            return BaseModel(Status.ERROR, data, msg)
        }

        fun <T> loading(data: T? = null): BaseModel<T> {
            return BaseModel(Status.LOADING, data, "")
        }
    }
}
