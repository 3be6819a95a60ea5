package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import net.synovo.um.android.bossrevapp.R

/**
 * The rows of the contact detail screen: a number with its rate (FavoriteContactViewModel, type 0)
 * or another address book field (EmailAction, type 1). ContactDetailViewModel swaps items and
 * dispatches a DiffCallback result.
 */
class NumberListAdapter : RecyclerView.Adapter<NumberListAdapter.RowHolder>() {

    var items: List<Any> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = (items[position] as BaseItemViewModel).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ViewDataBinding = if (viewType == 0) {
            ContactRateBinding(null, inflater.inflate(R.layout.item_contact_detail_rate, parent, false))
        } else {
            ConstraintTextBinding(null, inflater.inflate(R.layout.item_contact_detail_field, parent, false))
        }
        return RowHolder(binding)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // 354 is the row's view model variable in both bindings.
        holder.binding.setVariable(354, items[position])
        holder.binding.executePendingBindings()
    }

    class RowHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /** Rows are the same when they show the same value (number or field) of the same kind. */
    class DiffCallback(private val oldItems: List<Any>, private val newItems: List<Any>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldItems[oldItemPosition] as BaseItemViewModel
            val new = newItems[newItemPosition] as BaseItemViewModel
            return old.javaClass == new.javaClass && old.subtitle == new.subtitle
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldItems[oldItemPosition] as BaseItemViewModel
            val new = newItems[newItemPosition] as BaseItemViewModel
            return old.title == new.title && old.subtitle == new.subtitle
        }
    }
}
