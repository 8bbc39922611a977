/*
 * Shows the user's favorite maps and addons as two swipeable tabs and shows ads around them. The
 * layout is inflated in onCreateView, and onViewCreated then fills a PageAdapter with two
 * favorite-mode ListItemFragment pages, attaches it to the ViewPager and links the TabLayout to
 * it. Ads are created in onStart, which runs after the view exists, so the ad frame can be found.
 */
package com.syvovia.tppakekacamata.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.tabs.TabLayout
import com.syvovia.tppakekacamata.R
import com.syvovia.tppakekacamata.adapter.PageAdapter
import com.syvovia.tppakekacamata.util.AdsProvider
import org.koin.android.ext.android.inject

class FavoriteFragment : Fragment() {

    private lateinit var pageAdapter: PageAdapter
    private lateinit var interstitialAd: InterstitialAd
    private val adsProvider : AdsProvider by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favorite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)
        // Pages use childFragmentManager so this fragment owns them, and the order of addFragment
        // calls gives the tab order: Maps first, then Addons.
        pageAdapter = PageAdapter(childFragmentManager).apply {
            addFragment("Maps" to ListItemFragment.instance(
                ListItemFragment.Type.MAPS,
                ListItemFragment.Mode.FAVORITE
            ))
            addFragment("Addons" to ListItemFragment.instance(
                ListItemFragment.Type.ADDON,
                ListItemFragment.Mode.FAVORITE
            ))
        }

        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = pageAdapter
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter must be set
        // first.
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
    }

    override fun onStart() {
        super.onStart()
        adsProvider.createBannerAds(requireView().findViewById(R.id.adsFrame))
        // onStart runs each time the fragment becomes visible again, so a new interstitial is
        // created and shown every time.
        interstitialAd = adsProvider.createInterstitialAds(context!!).apply { show() }
    }
}
