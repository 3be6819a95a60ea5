// Stand-in for the Zoho SalesIQ Mobilisten SDK's date/time widget screen of calendar cards (the SDK is not served): a
// plain view with the chosen time (timeText; a tap opens the time picker, TimePickerClickListener) and a button that
// hands the chosen date and time to callback, as the timeslot screen does ({"slot": "dd/MM/yyyy hh:mm a"}), then
// closes. The card's meta comes as JSON in the "data" argument; message is its input card.
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import net.synovo.um.android.bossrevapp.R;

public class WidgetHost extends Fragment {
    public ChatActionCallback callback;
    public Message.Meta.InputCard message;
    public long timeMillis = System.currentTimeMillis();
    public Date date = new Date(timeMillis);
    public View contentView;
    public TextView timeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        Message.Meta meta = arguments == null ? null
                : GsonProvider.gson.fromJson(arguments.getString("data"), Message.Meta.class);
        message = meta == null ? new Message.Meta.InputCard() : meta.getInputCard();
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setClickable(true);
        timeText = new TextView(context);
        timeText.setText(StringUtils3.formatTime(timeMillis));
        timeText.setOnClickListener(new TimePickerClickListener(this));
        layout.addView(timeText);
        Button send = new Button(context);
        String label = message == null ? null : message.getLabel();
        if (label == null) {
            send.setText(R.string.livechat_widgets_calendar_schedule);
        } else {
            send.setText(label);
        }
        send.setOnClickListener(v -> send());
        layout.addView(send);
        contentView = layout;
        return layout;
    }

    /** The chosen time changed: it is shown again. */
    public void refreshTime() {
        timeText.setText(StringUtils3.formatTime(timeMillis));
    }

    private void send() {
        String slot = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date) + " " + StringUtils3.formatTime(timeMillis);
        Hashtable<String, String> map = new Hashtable<>();
        map.put("slot", slot);
        if (callback != null) {
            callback.onActionResult(slot, message == null ? null : message.getType(), JsonConverter2.toJsonString(map), null);
        }
        getActivity().onBackPressed();
    }
}
