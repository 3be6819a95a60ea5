/*
 * Click handler for one dropdown row. It toggles the row's option in the outer card's shared
 * selectedValues list, then re-renders the selection chips from that list. In multiple mode it
 * adds or removes the option and enforces maxSelection. In single mode the list ends up holding
 * only the clicked option or nothing, and the whole adapter is refreshed.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;

import net.synovo.um.android.bossrevapp.R;

public class ResponseOptionClickListener implements View.OnClickListener{

        public final DropdownCardViewHolder.DropdownAdapter holder;
        public final Message.RespondedMessage.Value option;
        public final DropdownCardViewHolder.DropdownAdapter.DropdownItemViewHolder row;

        public final String label;

        public ResponseOptionClickListener(DropdownCardViewHolder.DropdownAdapter holder, Message.RespondedMessage.Value option, DropdownCardViewHolder.DropdownAdapter.DropdownItemViewHolder row, String label) {
            this.holder = holder;
            this.option = option;
            this.row = row;
            this.label = label;
        }

        @Override
        public void onClick(View view) {

            if (holder.outer.isMultiple) {
                if (!holder.outer.selectedValues.contains(option)) {
                    // A maxSelection of 0 means no limit. With a limit of 3 and three options
                    // chosen, a fourth click shows a toast and changes nothing.
                    if (holder.outer.maxSelection != 0 && holder.outer.selectedValues.size() == holder.outer.maxSelection) {
                        Toast.makeText(row.itemParent.getContext(), R.string.livechat_widgets_select_limit_exceed, Toast.LENGTH_SHORT).show();
                    } else {
                        row.checkBox.setChecked(true);
                        holder.outer.selectedValues.add(option);
                    }

                } else {
                    row.checkBox.setChecked(false);
                    holder.outer.selectedValues.remove(option);
                    // Deselecting also clears selectedValue when its label matches this row's
                    // label, compared ignoring case.
                    if (holder.outer.selectedValue != null && holder.outer.selectedValue.getLabel() != null && holder.outer.selectedValue.getLabel().equalsIgnoreCase(label)) {
                        holder.outer.selectedValue = null;
                    }
                }
            } else {
                // Single mode always drops selectedValue, and clicking the option that is already
                // selected empties the list, leaving nothing chosen.
                holder.outer.selectedValue = null;
                if (!holder.outer.selectedValues.contains(option)) {
                    holder.outer.selectedValues.clear();
                    holder.outer.selectedValues.add(option);
                    row.checkBox.setChecked(true);
                } else {
                    holder.outer.selectedValues.clear();
                    row.checkBox.setChecked(false);
                }
                // Refreshes all rows so the checkbox on the previously selected row is unchecked.
                holder.outer.dropdownAdapter.notifyDataSetChanged();
            }
            ArrayList<Message.RespondedMessage.Value> selectedValues = holder.outer.selectedValues;
            ((RespondedChipRenderer) holder.selectionCallback).renderChips(selectedValues, holder.selectionCallback);
        }
    }
