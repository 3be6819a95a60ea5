/*
 * Confirm handler for a dropdown card's multi-select dialog. With nothing selected, it asks the
 * holder to require a selection. With too few, it shows a toast and keeps the dialog open.
 * Otherwise it dismisses the dialog, reports the selection as comma-joined labels plus JSON, and
 * clears it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import net.synovo.um.android.bossrevapp.R;

public class SelectionConfirmListener implements View.OnClickListener {
    public final DropdownCardViewHolder holder;
    public final AlertDialog dialog;

    public SelectionConfirmListener(DropdownCardViewHolder holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (holder.selectedValues.size() > 0) {
            // For example, with minSelection 2 and one value chosen, the toast shows and the
            // method returns with the dialog still open.
            if (holder.selectedValues.size() < holder.minSelection) {
                Toast.makeText(holder.itemView.getContext(), holder.itemView.getContext().getString(R.string.minimum_selections_is_required, holder.minSelection), Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            holder.cardStateListener.onMessageReceived(TextUtils.join(", ", Message.RespondedMessage.Value.getLabels(holder.selectedValues)), Message.e.WidgetInputDropdown, DataModule.getGson().toJson(holder.selectedValues), null);
            // The selection is cleared only after the labels and JSON are built, so the next
            // opening starts empty.
            holder.selectedValues.clear();
        } else {
            holder.requireSelection(holder.minSelection);
        }
    }
}
