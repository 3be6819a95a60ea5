/*
 * Full-screen dialog that lets a chat user pick a time slot from an input card and sends the
 * choice back through callback. onCreateView inflates the layout, installs the toolbar as the
 * activity's action bar and finds the views. onActivityCreated then parses the card from the
 * "data" argument and fills the slot list. When the card asks for it, the dialog also shows the
 * current time zone with a picker to change it. The Done item turns the selection into display
 * text and a JSON payload for the callback, then leaves via back press.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import net.synovo.um.android.bossrevapp.R;

public class TimeslotDialogFragment extends DialogFragment {
    public Toolbar toolbar;
    /**
     * Set in onActivityCreated from the "data" argument; submit reads its type, slots and
     * time-zone flag.
     */
    public Message.Meta.InputCard inputCard;
    public RecyclerView recyclerView;
    public ChatActionCallback callback;
    public RelativeLayout timezoneParent;
    public TextView timezoneTitle;
    /**
     * Date and time of the chosen slot; for a WidgetTimeslots card the date is today, in
     * dd/MM/yyyy.
     */
    public String selectedDate;
    public String selectedTime;
    public TextView timezoneView;
    /**
     * The current zone from TimeZoneUtils, replaced by the picker's result. Its gmt, name and
     * tz_name entries are read.
     */
    public Map<String, Object> timezoneInfo;
    public TimeslotAdapter adapter;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If "data" is absent, Gson's fromJson returns null; that, or a card-less meta, leaves
            // the list without an adapter and the time-zone row untouched.
            Message.Meta meta = GsonProvider.gson.fromJson(arguments.getString("data"), Message.Meta.class);
            if (meta != null && meta.getInputCard() != null) {
                this.inputCard = meta.getInputCard();
                String label = this.inputCard.getLabel();
                if (label == null) {
                    this.toolbar.setTitle(R.string.livechat_widgets_timeslot_button);
                } else {
                    this.toolbar.setTitle(label);
                }
                // Relies on the toolbar's first child being its title TextView, so that the cast
                // holds.
                TextView toolbarText = (TextView) this.toolbar.getChildAt(0);
                toolbarText.setTypeface(AppFonts.defaultTypeface);
                // Holds one group per date. A WidgetTimeslots card has a flat slot array shown
                // under today's date. Other types carry a JSON object keyed by date label, so
                // {"a": [...], "b": [...]} becomes two groups in the object's order.
                ArrayList<NamedJsonArray> timeSlotMap = new ArrayList<>();
                if (this.inputCard.getType() == Message.e.WidgetTimeslots) {
                    this.selectedDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
                    if (this.inputCard.getTimeSlots() != null && this.inputCard.getTimeSlots().isJsonArray()) {
                        timeSlotMap.add(new NamedJsonArray(this.selectedDate, this.inputCard.getTimeSlots().getAsJsonArray()));
                    }
                } else if (this.inputCard.getTimeSlots() != null && this.inputCard.getTimeSlots().isJsonObject()) {
                    for (Map.Entry<String, JsonElement> entry : this.inputCard.getTimeSlots().getAsJsonObject().entrySet()) {
                        // getAsJsonArray throws IllegalStateException if a value under a date key
                        // is not an array.
                        timeSlotMap.add(new NamedJsonArray(entry.getKey(), entry.getValue().getAsJsonArray()));
                    }
                }
                this.adapter = new TimeslotAdapter(timeSlotMap);
                this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                this.recyclerView.setAdapter(this.adapter);
                // isTimeZone may be null, and Boolean.TRUE.equals treats null as false.
                if (Boolean.TRUE.equals(this.inputCard.isTimeZone())) {
                    this.timezoneParent.setVisibility(View.VISIBLE);
                    this.timezoneTitle.setText(R.string.livechat_widgets_calendar_timezone);
                    this.timezoneInfo = TimeZoneUtils.getCurrentZoneInfo();
                    String tz = LiveChatUtil.getString(this.timezoneInfo.get("gmt")) + " " + LiveChatUtil.getString(this.timezoneInfo.get("name"));
                    this.timezoneView.setText(tz);
                    this.timezoneParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FragmentManager ft = getActivity().getSupportFragmentManager();
                            TimezonePickerFragment fragment = new TimezonePickerFragment();
                            fragment.listener = new ResultCallback5() {
                                @Override
                                public void onResult(Map<String, Object> tz) {
                                    timezoneInfo = tz;
                                    String tzs = LiveChatUtil.getString(timezoneInfo.get("gmt")) + " " + LiveChatUtil.getString(timezoneInfo.get("name"));
                                    timezoneView.setText(tzs);
                                }
                            };
                            // The picker overlays the activity's content view and is popped by
                            // back; commitAllowingStateLoss lets the tap commit even after state
                            // was saved.
                            ft.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commitAllowingStateLoss();
                        }
                    });
                    // Returns early so the row is not hidden; the GONE below applies only when the
                    // card lacks the time-zone flag.
                    return;
                }
                this.timezoneParent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(1);
        return dialog;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clears the host's items before inflating the calendar menu, so index 0 is this menu's
        // first item, which gets the Done text in the app font.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.siq_menu_calendar, menu);
        Typeface typeface = AppFonts.defaultTypeface;
        CustomTypefaceSpan menuFont = new CustomTypefaceSpan(typeface);
        if (getContext() != null) {
            SpannableString s = new SpannableString(getContext().getString(R.string.livechat_widgets_done));
            s.setSpan(menuFont, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            menu.getItem(0).setTitle(s);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.siq_dialog_fragment_timeslot, container, false);
        this.toolbar = (Toolbar) view.findViewById(R.id.siq_dialog_toolbar);
        this.toolbar.setElevation(AppFonts.dpToPx(7.0F));
        ((AppCompatActivity) getActivity()).setSupportActionBar(this.toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.salesiq_vector_cancel_light);
        }
        this.timezoneParent = (RelativeLayout) view.findViewById(R.id.siq_timeslot_tz_parent);
        this.timezoneTitle = (TextView) view.findViewById(R.id.siq_tz_title);
        this.timezoneTitle.setTypeface(AppFonts.labelTypeface);
        this.timezoneView = (TextView) view.findViewById(R.id.siq_tz);
        this.timezoneView.setTypeface(AppFonts.defaultTypeface);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.siq_timeslot_list);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.siq_submit) {
            // Submit goes ahead if there is either a stored date and time or a non-empty adapter
            // selection. Otherwise the item falls through to the home check and then to super.
            boolean hasSelection = (this.selectedDate != null && this.selectedTime != null)
                    || (this.adapter != null && this.adapter.selectedTime.length() > 0);
            if (hasSelection) {
                String tz;
                Hashtable<String, String> map = new Hashtable<>();
                if (Boolean.TRUE.equals(this.inputCard.isTimeZone())) {
                    map.put("tz", LiveChatUtil.getString(this.timezoneInfo.get("gmt")));
                }
                if (this.adapter != null && this.adapter.selectedTime.length() > 0) {
                    // The adapter selection reads "<date> <time>"; splitting at the first space
                    // gives the time for WidgetTimeslots cards.
                    String[] t = this.adapter.selectedTime.split(" ", 2);
                    this.selectedTime = t[1];
                    if (this.inputCard.getType() != Message.e.WidgetTimeslots) {
                        this.selectedDate = t[0];
                        if (this.inputCard.getTimeSlots() != null && this.inputCard.getTimeSlots().isJsonObject()) {
                            for (Map.Entry<String, JsonElement> entry : this.inputCard.getTimeSlots().getAsJsonObject().entrySet()) {
                                String key = entry.getKey();
                                // Date keys may contain spaces, so the longest slot key that
                                // prefixes the selection plus a space wins. For example, the
                                // selection "next week 10:00" with key "next week" replaces t[0]
                                // "next", leaving the time "10:00".
                                if (key.length() > this.selectedDate.length() && this.adapter.selectedTime.startsWith(key + " ")) {
                                    this.selectedDate = key;
                                }
                            }
                        }
                        this.selectedTime = this.adapter.selectedTime.substring(this.selectedDate.length() + 1);
                    }
                }
                if (this.inputCard.getType() == Message.e.WidgetTimeslots) {
                    map.put("slot", this.selectedTime);
                    // The display text is the slot upper-cased, while the payload keeps the
                    // original casing.
                    tz = this.selectedTime.toUpperCase();
                } else {
                    map.put("slot", this.selectedDate + " " + this.selectedTime);
                    tz = this.selectedDate + " " + this.selectedTime.toUpperCase();
                }
                if (Boolean.TRUE.equals(this.inputCard.isTimeZone())) {
                    // Adds the zone's tz_name to the display text; the payload carries only its
                    // gmt value, under "tz".
                    tz = RatesConfigMapper.concat(tz, ", ", LiveChatUtil.getString(this.timezoneInfo.get("tz_name")));
                }
                this.callback.onActionResult(tz, this.inputCard.getType(), JsonConverter2.toJsonString(map), null);
                // Leaves via back press once the result has been sent.
                getActivity().onBackPressed();
                return true;
            }
        }
        if (menuItem.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
