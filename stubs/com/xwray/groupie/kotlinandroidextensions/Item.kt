// Stand-in for Groupie's kotlin-android-extensions Item and GroupieViewHolder (Groupie is not served).
package com.xwray.groupie.kotlinandroidextensions

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class Item {
    abstract fun bind(viewHolder: GroupieViewHolder, position: Int)

    abstract fun getLayout(): Int
}

class GroupieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
