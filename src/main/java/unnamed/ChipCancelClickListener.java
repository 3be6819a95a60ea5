/*
 * Handles a tap on a chip's cancel control for a dropdown card. It toggles the chip's value in the
 * shared selection list and clears the holder's selectedValue when needed. It then re-renders the
 * chips through the callback.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;

public class ChipCancelClickListener implements View.OnClickListener {
  public final int position;
  /**
   * Must be a RespondedChipRenderer at runtime, because onClick casts it to render the updated
   * chips.
   */
  public final DropdownCardViewHolder.DropdownSelectionCallback listener;
  public final DropdownCardViewHolder owner;
  public final ArrayList<Message.RespondedMessage.Value> selectedValues;

  public ChipCancelClickListener(DropdownCardViewHolder owner, ArrayList<Message.RespondedMessage.Value> selectedValues, int position, DropdownCardViewHolder.DropdownSelectionCallback listener) {
    this.position = position;
    this.listener = listener;
    this.owner = owner;
    this.selectedValues = selectedValues;
  }

  @Override
  public void onClick(View v) {
    owner.dropdownAdapter.notifyDataSetChanged();
    // position must be a valid index into selectedValues; the value is read there before the list
    // changes.
    Message.RespondedMessage.Value value = selectedValues.get(position);
    if(!selectedValues.contains(value)){
      selectedValues.add(value);
    } else {
      // remove(Object) drops the first element equal to value, which is not necessarily the
      // element at position.
      selectedValues.remove(value);
    }
    // selectedValue is cleared once nothing is selected, or when it is the value removed.
    if(selectedValues.isEmpty() || value.equals(owner.selectedValue)) owner.selectedValue = null;
    ((RespondedChipRenderer) listener).renderChips(selectedValues, listener);
  }
}
