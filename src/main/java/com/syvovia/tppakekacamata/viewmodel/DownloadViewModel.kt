/*
 * Holds a download id as LiveData, created on first access.
 */
package com.syvovia.tppakekacamata.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DownloadViewModel : ViewModel() {
    val downloadIdLiveData by lazy { MutableLiveData<Long>() }
}
