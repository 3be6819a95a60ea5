/*
 * Shows a time picker preset to the hour and minute of host.timeMillis. A picked time replaces the
 * hour and minute of host.date, then host.timeMillis, host.date and the shown time text are
 * updated and host.refreshTime runs. Before showing, the message's from and to values, when
 * absolute, set the dialog's minimum and maximum hour and minute.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TimePicker;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Calendar;
import java.util.Date;

public class TimePickerClickListener implements View.OnClickListener {
    public final WidgetHost host;

    public TimePickerClickListener(WidgetHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(host.timeMillis);
        int h = now.get(Calendar.HOUR_OF_DAY);
        int m = now.get(Calendar.MINUTE);
        Context context = host.getContext();
        host.contentView.getContext();
        BoundedTimePickerDialog dialog = new BoundedTimePickerDialog(context, 0, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                Calendar c = Calendar.getInstance();
                // Starting from host.date keeps its day, seconds and milliseconds; only the hour
                // and minute change, so timeMillis and date stay in step afterwards.
                c.setTime(host.date);
                c.set(Calendar.MINUTE, minute);
                c.set(Calendar.HOUR_OF_DAY, hour);
                host.timeMillis = c.getTimeInMillis();
                host.date = new Date(host.timeMillis);
                host.timeText.setText(StringUtils3.formatTime(host.timeMillis));
                host.refreshTime();
            }
        }, h, m, false);

        // Relative bounds ("+..." / "-...") are not applied as absolute limits
        if (host.message.getFrom() != null && !(host.message.getFrom().startsWith("+") || host.message.getFrom().startsWith("-"))) {
            Calendar min = Calendar.getInstance();
            // from is taken as epoch milliseconds, and only its hour and minute in the device's
            // time zone become the lower bound; its date is dropped.
            min.setTimeInMillis(LiveChatUtil.getLong(host.message.getFrom()));
            int minH = min.get(Calendar.HOUR_OF_DAY);
            int minM = min.get(Calendar.MINUTE);
            dialog.minHour = minH;
            dialog.minMinute = minM;
        }

        if (host.message.getTo() != null && !(host.message.getTo().startsWith("+") || host.message.getTo().startsWith("-"))) {
            Calendar max = Calendar.getInstance();

            long dr = LiveChatUtil.getLong(host.message.getTo());

            // A range calendar's end is exclusive, so step back one minute
            if (host.message.getType() == Message.e.WidgetRangeCalendar) {
                // For example, an end at 18:00 gives a latest selectable time of 17:59.
                dr = dr - 60000L;
            }

            max.setTimeInMillis(dr);
            int maxH = max.get(Calendar.HOUR_OF_DAY);
            int maxM = max.get(Calendar.MINUTE);
            dialog.maxHour = maxH;
            dialog.maxMinute = maxM;
        }

        dialog.show();
    }
}
