/*
 * Renders one ItemModel as a Groupie list row from item_list_layout. bind loads the first
 * thumbnail through Glide, fills title and description, toggles a lock icon and passes the model
 * to the callback on click.
 */
package com.syvovia.tppakekacamata.model

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.syvovia.tppakekacamata.R
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

import timber.log.Timber

class ItemViewHolder(
    private val itemModel: ItemModel,
    private val baseUrl:String,
    private val alreadyRewarded:Boolean = false,
    private val callback:(ItemModel) -> Unit): Item() {

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.apply {
            // Plain concatenation, so baseUrl must supply any separator; thumbnailPaths needs at
            // least one entry or indexing throws.
            val targetUrl = "$baseUrl${itemModel.thumbnailPaths[0]}"
            Timber.i(targetUrl)
            Glide.with(context)
                .load(targetUrl)
                .centerCrop()
                .into(this.findViewById<ImageView>(R.id.imgItem))
            this.findViewById<TextView>(R.id.tvItemTitle).apply {
                text = itemModel.title
            }
            this.findViewById<TextView>(R.id.tvItemDesc).apply {
                text = itemModel.description
            }
            // The lock shows only for rewarded items not yet unlocked; the GONE branch also clears
            // a lock left by a recycled row.
            if (itemModel.isRewarded && !alreadyRewarded) {
                this.findViewById<ImageView>(R.id.imgLock).visibility = View.VISIBLE
            } else {
                this.findViewById<ImageView>(R.id.imgLock).visibility = View.GONE
            }

            this.setOnClickListener {
                callback(itemModel)
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.item_list_layout
    }
}
