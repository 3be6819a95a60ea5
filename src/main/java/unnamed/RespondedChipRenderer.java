/*
 * Draws the chosen values of a dropdown card as chips with cancel icons inside a FlowLayout, and
 * sets an empty placeholder and the label color to match. renderChips clears the container and
 * rebuilds it from the choices list. When the holder's selected value is not yet in that list,
 * renderChips appends it and runs again through the callback, so the second pass draws the whole
 * list. Each chip's cancel icon is given a click listener that holds the same list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hbb20.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.customviews.FlowLayout;

import java.util.ArrayList;

public final class RespondedChipRenderer implements DropdownCardViewHolder.DropdownSelectionCallback {
    /**
     * Supplies selectedValue, the item the first branch may append, and the itemView whose context
     * inflates each chip.
     */
    public final DropdownCardViewHolder viewHolder;
    public final FlowLayout chipContainer;
    public final View emptyView;
    public final TextView labelView;

    /**
     * Each call starts from the empty state: the container is cleared and hidden, the placeholder
     * is shown, and the label takes the tertiary text color. If choices is empty and no new
     * selection is pending, that state is the result.
     */
    public final void renderChips(ArrayList<Message.RespondedMessage.Value> choices, DropdownCardViewHolder.DropdownSelectionCallback onChipsChanged) {
        DropdownCardViewHolder holder = this.viewHolder;
        FlowLayout chipContainer = this.chipContainer;
        View emptyView = this.emptyView;
        TextView labelView = this.labelView;
        Message.RespondedMessage.Value value = holder.selectedValue;
        chipContainer.removeAllViews();
        emptyView.setVisibility(View.VISIBLE);
        chipContainer.setVisibility(View.GONE);
        labelView.setTextColor(ThemeUtils.resolveColor(labelView.getContext(), android.R.attr.textColorTertiary));
        // A selection counts as new when it has a non-empty label and is not already in choices.
        // Example: with choices [A, B] and selection C, C is appended and a chip is built for it.
        // The nested call then finds C in the list, clears the container again and draws A, B and
        // C through the loop.
        if (!(value == null || value.getLabel() == null || value.getLabel().length() <= 0) && !choices.contains(value)) {
            choices.add(value);
            labelView.setTextColor(ThemeUtils.resolveColor(labelView.getContext(), R.attr.colorAccent));
            View dropdownchip_view = LayoutInflater.from(holder.itemView.getContext()).inflate(net.synovo.um.android.bossrevapp.R.layout.siq_dropdown_item_chipview, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout dropdownChip_layout = (LinearLayout) dropdownchip_view.findViewById(net.synovo.um.android.bossrevapp.R.id.siq_dropdown_chipview_layout);
            dropdownChip_layout.setLayoutParams(params);
            dropdownChip_layout.setBackground(ThemeUtils.createStyledDrawable(0, ThemeUtils.resolveColor(dropdownChip_layout.getContext(), net.synovo.um.android.bossrevapp.R.attr.siq_dialog_background_color), AppFonts.dpToPx(20.0f), AppFonts.dpToPx(1.5f), ThemeUtils.resolveColor(dropdownChip_layout.getContext(), net.synovo.um.android.bossrevapp.R.attr.siq_dropdown_chipview_strokecolor)));
            ImageView dropdown_cancel_iv = (ImageView) dropdownchip_view.findViewById(net.synovo.um.android.bossrevapp.R.id.siq_dropdown_chipview_icon);
            dropdown_cancel_iv.setColorFilter(ThemeUtils.resolveColor(dropdown_cancel_iv.getContext(), net.synovo.um.android.bossrevapp.R.attr.siq_cancel_iconcolor));
            TextView dropdown_tv = (TextView) dropdownchip_view.findViewById(net.synovo.um.android.bossrevapp.R.id.siq_dropdown_chipview_text);
            MixedHelpers.setTextColorRes(dropdown_tv, android.R.attr.textColorPrimary);
            dropdown_tv.setTypeface(AppFonts.typeface);
            dropdown_tv.setText(value.getLabel());
            emptyView.setVisibility(View.INVISIBLE);
            chipContainer.setVisibility(View.VISIBLE);
            chipContainer.addView(dropdownchip_view);
            // This chip's cancel listener is a ChipRemoveListener holding the value itself rather
            // than an index. The nested render that follows clears this chip from the container.
            dropdown_cancel_iv.setOnClickListener(new ChipRemoveListener(holder, choices, value));
            // onChipsChanged is cast to RespondedChipRenderer and rendered again, with itself as
            // the callback. The nested call sees the selection already listed, so it does not
            // recurse further.
            RespondedChipRenderer renderer = (RespondedChipRenderer) onChipsChanged;
            renderer.renderChips(choices, renderer);
            return;
        }
        // One chip is built per choice, in list order. The label switches to the accent color as
        // soon as any chip exists.
        for (int i = 0; i < choices.size(); i++) {
            MixedHelpers.setTextColorRes(labelView, R.attr.colorAccent);
            View view = LayoutInflater.from(holder.itemView.getContext()).inflate(net.synovo.um.android.bossrevapp.R.layout.siq_dropdown_item_chipview, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout chipView = (LinearLayout) view.findViewById(net.synovo.um.android.bossrevapp.R.id.siq_dropdown_chipview_layout);
            chipView.setLayoutParams(params);
            chipView.setBackground(ThemeUtils.createStyledDrawable(0, ThemeUtils.resolveColor(chipView.getContext(), net.synovo.um.android.bossrevapp.R.attr.siq_dialog_background_color), AppFonts.dpToPx(20.0f), AppFonts.dpToPx(1.5f), ThemeUtils.resolveColor(chipView.getContext(), net.synovo.um.android.bossrevapp.R.attr.siq_dropdown_chipview_strokecolor)));
            ImageView cancel = (ImageView) view.findViewById(net.synovo.um.android.bossrevapp.R.id.siq_dropdown_chipview_icon);
            cancel.setColorFilter(ThemeUtils.resolveColor(cancel.getContext(), net.synovo.um.android.bossrevapp.R.attr.siq_cancel_iconcolor));
            TextView chip_text = (TextView) view.findViewById(net.synovo.um.android.bossrevapp.R.id.siq_dropdown_chipview_text);
            MixedHelpers.setTextColorRes(chip_text, android.R.attr.textColorPrimary);
            chip_text.setTypeface(AppFonts.typeface);
            chip_text.setText(choices.get(i).getLabel());
            emptyView.setVisibility(View.INVISIBLE);
            chipContainer.setVisibility(View.VISIBLE);
            chipContainer.addView(view);
            // The chip's index i and the callback go to its cancel listener, so the index must
            // match the list position used when the chip was drawn.
            cancel.setOnClickListener(new ChipCancelClickListener(holder, choices, i, onChipsChanged));
        }
    }

    /**
     * Keeps the view holder and the three views that renderChips updates; none of them can be
     * reassigned later.
     */
    public RespondedChipRenderer(DropdownCardViewHolder viewHolder, FlowLayout chipContainer, View emptyView, TextView labelView) {
        this.viewHolder = viewHolder;
        this.chipContainer = chipContainer;
        this.emptyView = emptyView;
        this.labelView = labelView;
    }
}
