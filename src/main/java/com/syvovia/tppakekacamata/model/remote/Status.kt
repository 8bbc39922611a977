/*
 * Lists the three states a BaseModel can report: success, error and loading.
 */
package com.syvovia.tppakekacamata.model.remote

enum class Status { SUCCESS, ERROR, LOADING }
