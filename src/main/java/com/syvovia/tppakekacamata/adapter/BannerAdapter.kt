/*
 * Pager adapter showing one centre-cropped image per thumbnail path, loaded by Glide; each page's
 * ImageView is also its key object, which is what isViewFromObject compares and destroyItem
 * removes.
 */
package com.syvovia.tppakekacamata.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide

class BannerAdapter(
    private val thumbnailPaths: List<String>,
    private val baseUrl: String,
    private val context: Context
) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        // The URL is plain concatenation: base "x/" with path "a.png" gives "x/a.png", so the
        // slash must come from one of the two.
        Glide.with(context).load("$baseUrl${thumbnailPaths[position]}").into(imageView)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int = thumbnailPaths.size
}
