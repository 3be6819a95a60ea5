/*
 * Feeds a RecyclerView with a fixed header row followed by one data-bound card per suggested
 * number, and hands the listener to each card binding so the card can report a selection.
 * Positions are shifted by one: position 0 is always the header and position n shows suggestions[n
 * - 1]. setSuggestions replaces the backing list and triggers a full rebind, so the list is owned
 * here and must be changed only through it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import net.synovo.um.android.bossrevapp.R

class NumberCorrectorAdapter(private val listener: SuggestionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val suggestions = mutableListOf<SuggestedNumber>()
    private val headerViewType = 0
    private val cardViewType = 1

    /**
     * The extra row is the header, so an empty list still shows one header row.
     */
    override fun getItemCount() = suggestions.size + 1
    override fun getItemViewType(position: Int) = when (position) {
        0 -> headerViewType
        else -> cardViewType
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            headerViewType -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.number_corrector_list_header, parent, false)
                HeaderViewHolder(view)
            }
            cardViewType -> {
                val binding = DataBindingUtil.inflate<CardItemBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.number_corrector_list_item,
                    parent,
                    false
                )
                SuggestionViewHolder(binding)
            }
            else -> {
                throw ClassCastException("Unknown viewType $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SuggestionViewHolder) {
            // Position 1 maps to index 0; header holders fail the type check and are never bound.
            val suggestedNumber = suggestions[position - 1]
            holder.binding.setViewModel(suggestedNumber)
            holder.binding.setItem(listener)
        }
    }

    class SuggestionViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.root)
    class HeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view)
    /** Replaces the listed suggestions (the header row stays first). */
    internal fun setSuggestions(list: List<SuggestedNumber>) {
        suggestions.clear()
        suggestions.addAll(list)
        /**
         * Refreshes every row, since no per-item change set is computed.
         */
        notifyDataSetChanged()
    }

    interface SuggestionListener {
        fun onNumberSelected(number: String)
    }
}
