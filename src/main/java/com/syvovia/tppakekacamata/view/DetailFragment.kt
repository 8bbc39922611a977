/*
 * Shows one item passed in through navigation arguments: its title, type and description, an image
 * slider with a page indicator, a share button, a favorite state, and a download/play button with
 * a delete button. The download path runs from a storage-permission check to initiateDownload,
 * which enqueues a DownloadManager request and stores its id. A receiver, registered in onCreate
 * and unregistered in onDestroy, rebuilds the button when that download finishes.
 * setupDownloadButton stores the file whose name matches the item id in currentFile, which
 * openGame then reads. After an interstitial closes or fails to load, the game is opened only when
 * that file exists.
 */
package com.syvovia.tppakekacamata.view

import android.Manifest
import android.app.Application
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgsLazy
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.syvovia.tppakekacamata.Apps
import com.syvovia.tppakekacamata.R
import com.syvovia.tppakekacamata.adapter.BannerAdapter
import com.syvovia.tppakekacamata.model.ItemModel
import com.syvovia.tppakekacamata.util.AdsProvider
import com.syvovia.tppakekacamata.util.Downloader
import com.syvovia.tppakekacamata.util.extension.isNotNull
import com.syvovia.tppakekacamata.util.extension.isTrue
import com.syvovia.tppakekacamata.viewmodel.ItemViewModel
import com.viewpagerindicator.CirclePageIndicator

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.jetbrains.anko.backgroundColor
import org.koin.android.ext.android.getKoin

import timber.log.Timber

class DetailFragment : Fragment() {
    private val adsProvider by lazy { getKoin().get<AdsProvider>() }

    private val application by lazy { getKoin().get<Application>() }
    /**
     * Assigned in onStart and read by the play click and by initiateDownload, so those paths need
     * onStart to have run first; onViewCreated only installs listeners that read it later.
     */
    internal lateinit var interstitialAd: InterstitialAd
    val detArg: DetailFragmentArgs by NavArgsLazy(
        DetailFragmentArgs::class,
        DetailFragmentNavArgsClosure(this)
    )

    val itemViewModel: ItemViewModel by lazy(DetailFragmentInjectClosure(this, null, null))

    /**
     * Null when no file in the external files directory matches the item id; openGame dereferences
     * it with !!.
     */
    internal var currentFile: File? = null
    /**
     * Stays 0 until a download is enqueued, so the receiver reacts only to the download most
     * recently started here.
     */
    internal var downloadId: Long = 0

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The -1 default covers a missing extra; id is null only when the intent itself is
            // null.
            val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (id.isNotNull()) {
                if (id != -1L && id == downloadId) {
                    Toast.makeText(requireActivity(), "Download complete!!!", Toast.LENGTH_SHORT)
                        .show()
                    // The receiver lives from onCreate to onDestroy, longer than the view, and
                    // setupDownloadButton calls requireView, so the refresh runs only while a view
                    // exists.
                    if (view.isNotNull()) setupDownloadButton()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate rather than with the view lets completions be seen while the
        // view is torn down and recreated.
        context?.registerReceiver(
            downloadReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(detArg.itemModel)
    }

    private fun setupView(itemModel: ItemModel) {
        requireActivity().findViewById<Toolbar>(R.id.mainTb).title = itemModel.title
        requireView().findViewById<TextView>(R.id.tv_title).text = itemModel.title
        requireView().findViewById<Chip>(R.id.chipType).text = itemModel.type
        requireView().findViewById<TextView>(R.id.tv_detail2).text = itemModel.description


        // The adapter is null when there is no context; the cast requires the application object
        // to be Apps.
        val photoAdapter =
            context?.let { BannerAdapter(itemModel.thumbnailPaths, (application as Apps).baseUrl, it) }

        requireView().findViewById<ViewPager>(R.id.img_slider).apply {
            adapter = photoAdapter
        }

        // The indicator is bound to the same pager by id after its adapter has been set.
        requireView().findViewById<CirclePageIndicator>(R.id.pager_indicator)
            .apply {
                setViewPager(
                    requireView().findViewById(
                        R.id.img_slider
                    )
                )
            }

        setupDownloadButton()
        setupFavoriteButton()

        requireView().findViewById<FloatingActionButton>(R.id.fabShare).setOnClickListener {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            // The shared text joins title and type with a store link built from this app's package
            // name.
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "I found \"${detArg.itemModel.title}\" ${detArg.itemModel.type}" +
                        " for Minecraft. You can download it here https://play.google.com/store/apps/details?id=${context!!.packageName}"
            )
            startActivity(Intent.createChooser(shareIntent, "Choose sharing method..."))
        }
    }

    private fun setupFavoriteButton() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed.
        itemViewModel.isFavorite(detArg.itemModel.id).observe(viewLifecycleOwner, DetailFragmentSetupFavoriteButtonClosure(this))
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the fragment becomes visible, so a new banner and a new
        // interstitial are created each time and interstitialAd is replaced.
        adsProvider.createBannerAds(requireView().findViewById(R.id.bannerFrame))
        adsProvider.createInterstitialAds(context!!).let {
            interstitialAd = it
            it.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    // initiateDownload shows the ad before any file exists, so closing that ad
                    // finds no match and does nothing; closing it from the play button finds the
                    // file and opens the game.
                    isFileAlreadyDownloaded()?.let {
                        openGame()
                    }
                }

                override fun onAdFailedToLoad(p0: Int) {
                    super.onAdFailedToLoad(p0)
                    isFileAlreadyDownloaded()?.let {
                        openGame()
                    }
                }
            }
        }
    }

    fun setupDownloadButton() {
        // Logs the previous path, before it is refreshed on the next line.
        Timber.i(currentFile?.absolutePath)
        currentFile = isFileAlreadyDownloaded()
        if (currentFile?.exists().isTrue()) {
            //file already downloaded
            requireView().findViewById<MaterialButton>(R.id.btnDownload).apply {
                this.text = this.context.getString(R.string.play)
                this.backgroundColor = Color.RED
                setOnClickListener {
                    // When the ad is loaded, the game is opened by the ad listener after it
                    // closes; otherwise it is opened straight away.
                    if (interstitialAd.isLoaded) interstitialAd.show() else openGame()
                }
            }
            requireView().findViewById<ImageView>(R.id.btnDelete).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<ImageView>(R.id.btnDelete)
                .setOnClickListener(DetailFragmentSetupDownloadButtonClosure(this))
        } else {
            requireView().findViewById<MaterialButton>(R.id.btnDownload).apply {
                this.text = this.context.getString(R.string.download)
                this.backgroundColor = ContextCompat.getColor(this.context, R.color.colorPrimary)
                setOnClickListener {
                    // A download starts only after storage permissions are granted.
                    checkStoragePermission()
                }

            }

            requireView().findViewById<ImageView>(R.id.btnDelete).apply {
                visibility = View.GONE
            }
        }
    }

    private fun openGame() {
        // Reached only after a matching file has been found, which keeps currentFile non-null
        // here.
        val pm: PackageManager = context!!.packageManager
        // The authority is the package name plus ".provider", so it has to match a provider
        // declared for this app, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            context!!, context!!.packageName + ".provider", currentFile!!
        )
        // Hand the downloaded file to Minecraft PE for import
        var mcPeIntent = pm.getLaunchIntentForPackage("com.mojang.minecraftpe")
        // getLaunchIntentForPackage returns null when the package is not installed, so the intent
        // is changed only when it exists and the toast covers the null case.
        mcPeIntent?.apply {
            action = Intent.ACTION_VIEW
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Lets the receiving app read the content URI without holding storage permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(uri, "application/zip")
        }


        if (mcPeIntent.isNotNull()) {
            startActivity(mcPeIntent)
        } else {
            Toast.makeText(requireActivity(), "Please install minecraft pe", Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun initiateDownload() {
        interstitialAd.show()
        requireView().findViewById<ProgressBar>(R.id.pbDownload).apply { visibility = View.VISIBLE }
        val downloadManager =
            context!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The returned id is stored so the completion broadcast can be matched to this request.
        downloadId = downloadManager.enqueue(
            Downloader.init(
                context!!,
                detArg.itemModel
            )
        )

        // Runs in GlobalScope, so the coroutine's lifetime is not bound to the fragment's.
        GlobalScope.launch(block = DetailFragmentInitiateDownloadClosure(this, downloadManager))
    }

    private fun checkStoragePermission() {
        Dexter.withActivity(activity)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // If any permission is denied, no download starts and no message is shown.
                    if (report.areAllPermissionsGranted()) {
                        initiateDownload()
                    }
                }

                // Only a toast is shown here; the token is not used.
                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                    Toast.makeText(
                        requireActivity(),
                        "we need to access your storage to save the file",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }).withErrorListener { error -> Toast.makeText(requireActivity(), "Error: ${error.name}", Toast.LENGTH_SHORT).show() }
            .check()

    }

    private fun isFileAlreadyDownloaded(): File? {
        val directory = context!!.getExternalFilesDir(null).toString()
        val listAllFiles = File(directory).listFiles()
        // Matching ignores the extension, so "abc.zip" matches id "abc". The first match in
        // listing order wins, and null is returned when there is no match or the directory cannot
        // be listed.
        return listAllFiles?.firstOrNull { it.nameWithoutExtension == detArg.itemModel.id }
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.unregisterReceiver(downloadReceiver)
    }

    companion object {
        const val DOWNLOAD_FILE_URI = "DOWNLOAD_FILE_URI"
    }
}
