package unnamed

import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.customviews.FlowLayout
import net.synovo.um.android.bossrevapp.R

/**
 * Opens a dropdown card's options in a dialog: a search field over the options (each with its check box), the
 * chosen values as chips above them, and buttons to clear the choice or to send it. [preselected] is the value the
 * card came with; it starts the choice.
 */
class DropdownClickListener(
    private val holder: DropdownCardViewHolder,
    private val preselected: Message.RespondedMessage.Value?,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = view.context
        val padding = AppFonts.dpToPx(16f)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding / 2, padding, 0)
        }
        val emptyLabel = TextView(context).apply {
            text = holder.placeholderText.text
            typeface = AppFonts.defaultTypeface
        }
        val chips = FlowLayout(context).apply { visibility = View.GONE }
        val search = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_TEXT
            setHint(R.string.livechat_common_search)
            typeface = AppFonts.defaultTypeface
        }
        val noMatch = TextView(context).apply {
            setText(R.string.livechat_common_noresults)
            visibility = View.GONE
        }
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        content.addView(emptyLabel)
        content.addView(chips)
        content.addView(search)
        content.addView(noMatch)
        content.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppFonts.dpToPx(240f)))

        if (preselected != null && !holder.selectedValues.contains(preselected)) {
            holder.selectedValue = preselected
        }
        val renderer = RespondedChipRenderer(holder, chips, emptyLabel, emptyLabel)
        val adapter = holder.DropdownAdapter(holder.options, renderer)
        holder.dropdownAdapter = adapter
        list.adapter = adapter
        search.addTextChangedListener(SearchTextWatcher(holder, noMatch))
        renderer.renderChips(holder.selectedValues, renderer)

        val dialog = AlertDialogHelper.createBuilder(context)
            .setTitle(holder.selectLabel)
            .setView(content)
            .setPositiveButton(R.string.siq_chat_send, null)
            .setNegativeButton(R.string.livechat_common_reset, null)
            .create()
        dialog.setOnShowListener {
            // The buttons keep the dialog open until their listeners close it (a too small choice stays).
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setOnClickListener(SelectionConfirmListener(holder, dialog))
            dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).setOnClickListener(DialogResetClickListener(holder, dialog))
        }
        dialog.show()
    }
}
