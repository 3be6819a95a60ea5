/*
 * Click handler that toggles one time slot as the selection shared by the whole adapter. The slot
 * key is the owner's date, a space, then the label. Clicking the key already selected clears
 * selectedTime to empty and restores the unselected background. Any other click makes this key the
 * selection and gives the row the selected background and white text.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import androidx.core.view.ViewCompat;

public class TimeSlotClickListener implements View.OnClickListener {
  public final TimeslotAdapter.TimesAdapter owner;
  public final String label;
  public final TimeslotAdapter.TimesAdapter.TimeViewHolder holder;

  public TimeSlotClickListener(TimeslotAdapter.TimesAdapter owner, String label, TimeslotAdapter.TimesAdapter.TimeViewHolder holder)
  {
    this.owner = owner;
    this.label = label;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    if( owner.timeslotAdapter.selectedTime.equals(owner.date + " " + label)){
      owner.timeslotAdapter.selectedTime="";
      ViewCompat.setBackground(holder.parent,owner.getUnselectedBackground());
    }else{
      owner.timeslotAdapter.selectedTime =owner.date + " " + label;
      ViewCompat.setBackground(holder.parent, owner.getSelectedBackground(holder.itemView.getContext()));
      holder.text.setTextColor(Color.WHITE);
    }

    // Refreshes all rows, not only this one, because a new selection also changes which other slot
    // counts as selected.
    owner.timeslotAdapter.notifyDataSetChanged();
  }
}
