/*
 * Hosts the screens under a toolbar and, on each creation, fetches the ad unit through the view
 * model so it can be stored in PrefManager.
 */
package com.syvovia.tppakekacamata

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.syvovia.tppakekacamata.model.remote.Status
import com.syvovia.tppakekacamata.util.PrefManager
import com.syvovia.tppakekacamata.viewmodel.ItemViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : AppCompatActivity() {
    private val itemViewModel: ItemViewModel by viewModel()
    private val prefManager: PrefManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.mainTb))

        // Only a SUCCESS result overwrites the stored ad unit; loading and error states leave the
        // earlier value in place.
        itemViewModel.adUnitLiveData.observe(this, Observer {
            if (it.status == Status.SUCCESS) prefManager.adUnit = it.data
        })
        itemViewModel.getAdUnit()
    }
}
