package unnamed;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;

/**
 * The cancel mark of the chip of a dropdown card's preselected value: the value leaves the selection (and is no
 * longer the card's preselected one), the option rows and the chips are drawn again.
 */
public final class ChipRemoveListener implements View.OnClickListener {
    public final DropdownCardViewHolder holder;
    public final ArrayList<Message.RespondedMessage.Value> choices;
    public final Message.RespondedMessage.Value value;

    public ChipRemoveListener(DropdownCardViewHolder holder, ArrayList<Message.RespondedMessage.Value> choices, Message.RespondedMessage.Value value) {
        this.holder = holder;
        this.choices = choices;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        choices.remove(value);
        holder.selectedValue = null;
        DropdownCardViewHolder.DropdownAdapter adapter = holder.dropdownAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (adapter.selectionCallback instanceof RespondedChipRenderer) {
                ((RespondedChipRenderer) adapter.selectionCallback).renderChips(choices, adapter.selectionCallback);
            }
        }
    }
}
