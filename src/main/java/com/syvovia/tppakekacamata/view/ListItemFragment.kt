/*
 * Lists items of one type, either in HOME mode from the network-backed item state with loading and
 * error views, or in FAVORITE mode from the view model's favorites. Both paths end in showItems,
 * which filters by type and flags items already unlocked. A tap opens the detail screen at once,
 * or after a rewarded ad when the item is rewarded and still locked; earned unlocks are kept in
 * PrefManager.
 */
package com.syvovia.tppakekacamata.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.syvovia.tppakekacamata.Apps
import com.syvovia.tppakekacamata.R
import com.syvovia.tppakekacamata.model.ItemModel
import com.syvovia.tppakekacamata.model.ItemViewHolder
import com.syvovia.tppakekacamata.model.remote.Status
import com.syvovia.tppakekacamata.util.AdsProvider
import com.syvovia.tppakekacamata.util.PrefManager
import com.syvovia.tppakekacamata.viewmodel.ItemViewModel
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ListItemFragment : Fragment() {
    enum class Type(val value: String) { MAPS("map"), ADDON("addon") }
    enum class Mode { HOME, FAVORITE }

    private val itemViewModel: ItemViewModel by viewModel()
    private val adsProvider: AdsProvider by inject()
    private val prefManager: PrefManager by inject()
    private val groupAdapter = GroupAdapter<GroupieViewHolder>()
    /**
     * These are set only by instance(); without those arguments the first read throws, either from
     * requireArguments or from casting null to Type.
     */
    private val type by lazy { requireArguments().getSerializable(TYPE) as Type }
    private val mode by lazy { requireArguments().getSerializable(MODE) as Mode }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvItem).adapter = groupAdapter

        // FAVORITE mode skips getItem and the loading and error views entirely.
        if (mode == Mode.FAVORITE) {
            itemViewModel.getFavoriteItem().observe(viewLifecycleOwner, Observer { showItems(it) })
            return
        }
        // The spinner shows only while LOADING and the error text only on ERROR; data is shown
        // whenever a state carries it, not only on SUCCESS.
        itemViewModel.itemLiveData.observe(viewLifecycleOwner, Observer {
            view.findViewById<ProgressBar>(R.id.pbLoading).visibility =
                if (it.status == Status.LOADING) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.tvError).apply {
                visibility = if (it.status == Status.ERROR) View.VISIBLE else View.GONE
                text = it.errorModel?.message
            }
            it.data?.let { items -> showItems(items) }
        })
        itemViewModel.getItem()
    }

    private fun showItems(items: List<ItemModel>) {
        val baseUrl = (requireActivity().application as Apps).baseUrl
        val rewardedItems = prefManager.rewardedItems
        // Only items whose type string matches this tab's Type value are kept, for example "map"
        // for MAPS; IDs found in rewardedItems are marked unlocked.
        groupAdapter.update(items.filter { it.type == type.value }
            .map { ItemViewHolder(it, baseUrl, it.id in rewardedItems) { item -> openItem(item) } })
    }

    private fun openItem(itemModel: ItemModel) {
        // Unrewarded or already unlocked items open directly; otherwise a rewarded ad loads with
        // the stored ad unit ID, which is empty if none was fetched.
        if (!itemModel.isRewarded || itemModel.id in prefManager.rewardedItems) {
            showDetail(itemModel)
            return
        }
        // lateinit lets the load callback show the ad object that createRewardedAds returns; if
        // the callback ran before that return, the read would throw.
        lateinit var rewardedAd: RewardedAd
        rewardedAd = adsProvider.createRewardedAds(
            requireContext(),
            prefManager.adUnit?.reward.orEmpty(),
            object : RewardedAdLoadCallback() {
                override fun onRewardedAdLoaded() {
                    rewardedAd.show(requireActivity(), object : RewardedAdCallback() {
                        override fun onUserEarnedReward(reward: RewardItem) {
                            // Adding the ID before navigating means later taps and list refreshes
                            // treat the item as unlocked.
                            prefManager.rewardedItems = prefManager.rewardedItems + itemModel.id
                            showDetail(itemModel)
                        }
                    })
                }

                override fun onRewardedAdFailedToLoad(errorCode: Int) {
                    // No ad to show: let the user through, as the detail screen does for its interstitial
                    showDetail(itemModel)
                }
            })
    }

    private fun showDetail(itemModel: ItemModel) {
        findNavController().navigate(R.id.detailFragment, DetailFragmentArgs(itemModel).toBundle())
    }

    companion object {
        private const val TYPE = "TYPE"
        private const val MODE = "MODE"

        fun instance(type: Type, mode: Mode) = ListItemFragment().apply {
            arguments = Bundle().apply {
                putSerializable(TYPE, type)
                putSerializable(MODE, mode)
            }
        }
    }
}
