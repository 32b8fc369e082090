package base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A row holding the view binding [binding], inflated into [parent]'s context by [create] (a
 * binding's `inflate(inflater, parent, attachToParent)`), not attached.
 */
class BaseViewHolder<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup, create: (LayoutInflater, ViewGroup?, Boolean) -> B) :
        this(create(LayoutInflater.from(parent.context), parent, false))
}
