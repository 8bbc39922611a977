/*
 * Fragment pager over title and fragment pairs added with addFragment, served in insertion order;
 * only the current page's fragment is resumed, while the others stay started.
 */
package com.syvovia.tppakekacamata.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PageAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val pages = mutableListOf<Pair<String, Fragment>>()

    fun addFragment(page: Pair<String, Fragment>) {
        pages.add(page)
    }

    override fun getItem(position: Int): Fragment = pages[position].second

    override fun getCount(): Int = pages.size

    override fun getPageTitle(position: Int): CharSequence = pages[position].first
}
