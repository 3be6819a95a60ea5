/*
 * Two-level RecyclerView adapter for picking a time slot: each outer row is a day showing its name
 * and a four-column grid of times, and each grid gets its own TimesAdapter built from that day's
 * JSON array. Selection lives in the outer adapter's selectedTime as the text "day time", and
 * every grid compares against that one value, so a cell is drawn selected when its day and time
 * form that text. Clicks on a cell go to a TimeSlotClickListener given the inner adapter, the time
 * and the holder.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import java.util.ArrayList;

import net.synovo.um.android.bossrevapp.R;

public class TimeslotAdapter extends RecyclerView.Adapter {

    public ArrayList<NamedJsonArray> slots;
    /**
     * Empty until a slot is chosen, so no cell matches; compared with date + " " + time, e.g.
     * "Mon" and "10:00" give "Mon 10:00".
     */
    public String selectedTime = "";

    public TimeslotAdapter(ArrayList<NamedJsonArray> slots) {
        this.slots = slots;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return slots == null ? 0 : slots.size();
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public RecyclerView slotList;
        public GridLayoutManager layoutManager;

        public DayViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.siq_timeslot_title);
            title.setTypeface(AppFonts.boldFont);
            slotList = itemView.findViewById(R.id.siq_timeslot_slot_layout);
            // One grid layout manager per holder, created once and reattached on every bind; four
            // spans put four times in each row.
            layoutManager = new GridLayoutManager(itemView.getContext(),4);
        }
    }

    public class TimesAdapter extends RecyclerView.Adapter{

        public JsonArray times;
        public String date;
        /** The day list this grid belongs to (it holds the selected slot). */
        public final TimeslotAdapter timeslotAdapter = TimeslotAdapter.this;

        public TimesAdapter(String date, JsonArray times) {
            this.times = times;
            this.date = date;
        }

        public class TimeViewHolder extends RecyclerView.ViewHolder {
            public TextView text;
            public RelativeLayout container;
            public LinearLayout parent;
            private final ColorStateList defaultTextColors;

            public TimeViewHolder(View itemView) {
                super(itemView);
                parent = itemView.findViewById(R.id.siq_timeslot_parent);
                container = itemView.findViewById(R.id.siq_timeslot_view);
                text = itemView.findViewById(R.id.siq_timeslot_text);
                text.setTypeface(AppFonts.regularFont);
                // The original text colours are saved so an unselected cell can restore them after
                // a selected cell has turned its text white.
                defaultTextColors = text.getTextColors();
            }

        }

        /**
         * Filled rounded rectangle in the theme's accent colour, built fresh for each bind.
         */
        public final GradientDrawable getSelectedBackground(Context context){
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(AppFonts.dpToPx(4.0F));
            background.setColor(ThemeUtils.resolveColor(context, com.hbb20.R.attr.colorAccent));
            return background;
        }

        /**
         * Outline-only rounded rectangle with a 1 px grey border and no fill.
         */
        public final GradientDrawable getUnselectedBackground(){
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(AppFonts.dpToPx(4.0F));
            background.setStroke(1, Color.parseColor("#545454"));
            return background;
        }

        @Override
        public int getItemCount() {
            return times == null ? 0 : times.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TimeViewHolder(MiscHelper.inflateView(parent, R.layout.siq_item_timeslot_times, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TimeViewHolder timeViewHolder = (TimeViewHolder) holder;
            // Each entry of the JSON array must be a primitive readable as a string.
            String time = times.get(position).getAsString();
            timeViewHolder.text.setText(time);
            // Holders are recycled, so both branches set background and text colour; otherwise a
            // reused cell could keep a selected look.
            if(selectedTime.equals(date+" "+time)){
                ViewCompat.setBackground(timeViewHolder.parent, this.getSelectedBackground(timeViewHolder.itemView.getContext()));
                timeViewHolder.text.setTextColor(Color.WHITE);
            }
            else {
                LinearLayout linearLayout = timeViewHolder.parent;
                linearLayout.getContext();
                ViewCompat.setBackground(linearLayout, this.getUnselectedBackground());
                timeViewHolder.text.setTextColor(timeViewHolder.defaultTextColors);
            }
            // A new listener is attached on each bind so it captures this cell's current time and
            // holder.
            timeViewHolder.container.setOnClickListener(new TimeSlotClickListener(this, time, timeViewHolder));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayViewHolder(MiscHelper.inflateView(parent, R.layout.siq_item_timeslot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DayViewHolder dayViewHolder = (DayViewHolder) holder;
        NamedJsonArray timeslot = slots.get(position);
        dayViewHolder.title.setText(timeslot.name);
        // A new child adapter per bind points the grid at this day's name and times, replacing
        // whatever day the recycled holder showed before.
        TimesAdapter childAdapter = new TimesAdapter(timeslot.name, timeslot.values);
        dayViewHolder.slotList.setLayoutManager(dayViewHolder.layoutManager);
        dayViewHolder.slotList.setAdapter(childAdapter);
    }

}
