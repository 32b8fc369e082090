/*
 * Shows a list of error messages as rows, one message per row, and binds each by setting its text.
 * Rows are diffed by CitiesErrorDiffCallback and built as BaseViewHolder with
 * ErrorBindingInflater. Each row then gets insets through ErrorItemSetup.
 */
package com.welnotor.welnotor.ui.city

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import base.BaseViewHolder
import com.welnotor.welnotor.databinding.ItemCityErrorBinding
import dev.chrisbanes.insetter.applyInsetter
import diff.CitiesErrorDiffCallback

class CitiesErrorAdapter(
    val retryListener: () -> Unit
) : BaseListAdapter<CharSequence>(CitiesErrorDiffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder always builds holders with
        // ErrorBindingInflater.
        holder as BaseViewHolder<ItemCityErrorBinding>
        holder.binding.message.text = getItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = BaseViewHolder(parent, ErrorBindingInflater)
        // ErrorItemSetup receives both the new holder and this adapter, so the insetter block can
        // reach the row and the adapter's members.
        holder.itemView.applyInsetter(ErrorItemSetup(holder, this))
        return holder
    }
}
