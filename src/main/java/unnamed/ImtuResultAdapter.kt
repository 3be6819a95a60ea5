package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.obnezo.app.home.funds.imtu.ImtuPromoViewModel
import net.synovo.um.android.bossrevapp.R

/**
 * The promos of the top-up screen, one short promo card (item_imtu_promo_short) per row.
 */
class ImtuResultAdapter : RecyclerView.Adapter<ImtuResultAdapter.ItemViewHolder>() {
    /**
     * Callers fill items directly and then notify, as with ImtuSuggestedAdapter.
     */
    val items = ArrayList<ImtuPromoViewModel>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.binding.setViewModel(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = DataBindingUtil.inflate<FundsImtuBinding>(LayoutInflater.from(parent.context),
                R.layout.item_imtu_promo_short, parent, false)
        return ItemViewHolder(binding)
    }

    class ItemViewHolder(val binding: FundsImtuBinding) : RecyclerView.ViewHolder(binding.root)
}
