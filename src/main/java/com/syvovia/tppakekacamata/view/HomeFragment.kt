/*
 * Shows a home screen with two tabs, Maps and Addons, each a ListItemFragment in home mode, in a
 * ViewPager linked to a TabLayout. Its options menu either shows an interstitial ad and then
 * navigates to the favorites screen, or opens the app's store listing, falling back to the web
 * page. Ads are built in onStart, so menu handling relies on onStart having run first.
 */
package com.syvovia.tppakekacamata.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.tabs.TabLayout
import com.syvovia.tppakekacamata.R
import com.syvovia.tppakekacamata.adapter.PageAdapter
import com.syvovia.tppakekacamata.util.AdsProvider

import org.koin.android.ext.android.inject

class HomeFragment : Fragment() {
    private val adsProvider: AdsProvider by inject()
    private lateinit var pageAdapter: PageAdapter
    /**
     * Only assigned in onStart, and replaced with a new ad on every start.
     */
    private lateinit var interstitialAd: InterstitialAd

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        // Tabs appear in the order they are added, so Maps comes first and Addons second; the
        // child manager is used because the pages are nested in this fragment.
        pageAdapter = PageAdapter(childFragmentManager).apply {
            addFragment("Maps" to ListItemFragment.instance(ListItemFragment.Type.MAPS, ListItemFragment.Mode.HOME))
            addFragment("Addons" to ListItemFragment.instance(ListItemFragment.Type.ADDON, ListItemFragment.Mode.HOME))
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = pageAdapter
        // The adapter is set on the pager first, so the tabs can be built from its pages.
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.viewPager))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.favorite_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.menuFavorite -> {
                // The ad is shown before navigating, so it appears over the favorites screen.
                interstitialAd.show()
                val direction = HomeFragmentDirections.actionHomeFragmentToFavoriteFragment()
                findNavController().navigate(direction)
            }
            R.id.menuRate -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context!!.packageName}"))
                    // NO_HISTORY keeps the store screen out of the back stack, and the other two
                    // flags open it in its own task.
                    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No store app installed, fall back to the web page
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=${context!!.packageName}")))
                }
            }
        }
        // Every item is reported as handled, including unknown ids, so the superclass never sees
        // them.
        return true
    }

    override fun onStart() {
        super.onStart()
        interstitialAd = adsProvider.createInterstitialAds(context!!)
        adsProvider.createBannerAds(requireView().findViewById<FrameLayout>(R.id.adsFrame))
    }
}
