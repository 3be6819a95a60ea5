/*
 * A RecyclerView adapter that shows each item in a row inflated from item_imtu_suggested through
 * data binding. Each holder keeps its binding, and binding a row sets that binding's viewModel to
 * the item at its position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.obnezo.app.home.funds.imtu.ImtuSuggestionItem
import net.synovo.um.android.bossrevapp.R

class ImtuSuggestedAdapter : RecyclerView.Adapter<ImtuSuggestedAdapter.ItemViewHolder>() {
    /**
     * The adapter never signals changes itself, so code that edits this list has to call a notify
     * method.
     */
    val items = ArrayList<ImtuSuggestionItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.binding.viewModel = items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = DataBindingUtil.inflate<ImtuFundsBinding>(LayoutInflater.from(parent.context),
                R.layout.item_imtu_suggested, parent, false)
        return ItemViewHolder(binding)
    }

    class ItemViewHolder (val binding: ImtuFundsBinding) : RecyclerView.ViewHolder(binding.root)
}
