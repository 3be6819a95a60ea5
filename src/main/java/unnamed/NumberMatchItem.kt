/*
 * List item for one number match. The adapter builds a data-binding view holder for the item's
 * layout, and the holder sets the item as the layout's model. Two items are equal when their match
 * values are equal, and hashCode uses the same value, so the two stay consistent.
 */
package unnamed

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import net.synovo.um.android.bossrevapp.R

class NumberMatchItem(baseActivity: BaseActivity, cardContext: ChatCardContext?, val numberMatch: NumberMatches.NumberMatch) : BaseFlexibleItem(baseActivity, cardContext) {

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): RecyclerView.ViewHolder {
        val boundBinding: ViewDataBinding? = DataBindingUtil.bind(view)
        // Throws if the view has no binding or the binding is not a CardItemBindingBase.
        val binding = boundBinding!! as CardItemBindingBase
        return NumberMatchViewHolder(binding, adapter)
    }

    override fun equals(other: Any?): Boolean {
        if (other is NumberMatchItem) {
            return this.numberMatch.match == other.numberMatch.match
        }
        return false
    }

    override fun hashCode(): Int {
        return numberMatch.match.hashCode()
    }

    override fun getLayoutRes(): Int {
        return R.layout.card_numnber_match
    }

    override fun getType(): Int {
        return 27
    }

    class NumberMatchViewHolder(val binding: CardItemBindingBase, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>> ) : HubSwipeViewHolder<BaseFlexibleItem>(binding.root, adapter) {
        override  fun setItem(item: BaseFlexibleItem) {
            this.item = item as NumberMatchItem
            binding.setModel(item)
            // Bindings are executed now rather than on the next frame, so a recycled row shows the
            // new model at once.
            binding.executePendingBindings()
        }
    }
}
