package com.welnotor.welnotor.ui.city

import M7.f_2
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import base.BaseViewHolder
import ui.binding.ItemCitiesErrorBinding
import diff.CitiesErrorDiffCallback

/**
 * Each item is the message text of one error row. Rows are compared by CitiesErrorDiffCallback.
 */
class CitiesErrorAdapter(
    val retryListener: () -> Unit
) : BaseListAdapter<CharSequence>(CitiesErrorDiffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder always builds holders with
        // CitiesErrorInflater.
        holder as BaseViewHolder<ItemCitiesErrorBinding>
        holder.binding.message.text = getItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = BaseViewHolder(parent, CitiesErrorInflater)
        f_2.a(holder.itemView, CitiesErrorInsetsListener(holder, this))
        return holder
    }
}
