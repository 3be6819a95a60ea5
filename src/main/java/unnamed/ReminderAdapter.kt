package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.synovo.um.android.bossrevapp.R

/** The reminder rows of the contact detail screen; the owner fills items and notifies. */
class ReminderAdapter : RecyclerView.Adapter<ReminderAdapter.ReminderHolder>() {

    val items: MutableList<ReminderItem> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReminderHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contact_reminder, parent, false)
        return ReminderHolder(ReminderItemCardBindingImpl(null, view))
    }

    override fun onBindViewHolder(holder: ReminderHolder, position: Int) {
        holder.binding.setItem(items[position])
        holder.binding.executePendingBindings()
    }

    class ReminderHolder(val binding: ReminderItemCardBindingImpl) : RecyclerView.ViewHolder(binding.root)
}
