package diff

import androidx.recyclerview.widget.DiffUtil

/**
 * The city list's error row: one message, compared by its text.
 */
object CitiesErrorDiffCallback : DiffUtil.ItemCallback<CharSequence>() {
    override fun areItemsTheSame(oldItem: CharSequence, newItem: CharSequence): Boolean = true

    override fun areContentsTheSame(oldItem: CharSequence, newItem: CharSequence): Boolean =
        oldItem.toString() == newItem.toString()
}
