package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.Hashtable;
import java.util.Map;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.data.DestinationRate;
import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.helper.AdapterActionListener;
import net.synovo.um.android.helper.ApiCallIdHelper;
import net.synovo.um.android.helper.RecentItemListener;
import net.synovo.um.android.object.CallRecord;

/**
 * The recent calls (rows of the call-attempts table, newest first): name or number, call type and
 * time, the rate of the number's destination, the count of unread missed calls. A tap opens the
 * call's detail, the call button calls again, swiping a row open shows delete.
 */
public class RecentCallsAdapter extends SwipeRecyclerAdapter<RecentCallsAdapter.ViewHolder> {
    protected final Context context;
    protected Cursor cursor;
    protected AdapterActionListener actionListener;
    protected AppSettings appSettings;
    protected CacheLabels cacheLabels;
    protected Map<String, Object> rates;
    protected Map<String, Integer> unreadCounts;

    public RecentCallsAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final SwipeLayout swipe;
        final View surface;
        final TextView name;
        final TextView detail;
        final TextView rate;
        final TextView badge;
        final View call;
        final View delete;

        ViewHolder(View view) {
            super(view);
            swipe = view.findViewById(R.id.old1_swipe);
            surface = view.findViewById(R.id.old1_surface);
            name = view.findViewById(R.id.old1_name);
            detail = view.findViewById(R.id.old1_detail);
            rate = view.findViewById(R.id.old1_rate);
            badge = view.findViewById(R.id.old1_badge);
            call = view.findViewById(R.id.old1_call);
            delete = view.findViewById(R.id.old1_delete);
        }
    }

    public void setActionListener(AdapterActionListener listener) {
        this.actionListener = listener;
    }

    public void setAppSettings(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    public void setCacheLabels(CacheLabels cacheLabels) {
        this.cacheLabels = cacheLabels;
    }

    /** Rates by normalized number (DestinationRate values). */
    @SuppressWarnings("unchecked")
    public void setRates(Hashtable rates) {
        this.rates = rates;
    }

    /** Unread missed calls by ApiCallIdHelper.buildCallKey(number, type, date). */
    @SuppressWarnings("unchecked")
    public void setUnreadCounts(Hashtable counts) {
        this.unreadCounts = counts;
    }

    public Cursor getCursor() {
        return cursor;
    }

    /** Shows the cursor's rows; the former cursor is the caller's to close. */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return null;
        }
        Cursor old = cursor;
        cursor = newCursor;
        closeAllItems();
        notifyDataSetChanged();
        if (actionListener instanceof RecentItemListener) {
            ((RecentItemListener) actionListener).onContentChanged();
        }
        return old;
    }

    public void setCursor(Cursor newCursor) {
        swapCursor(newCursor);
    }

    public void changeCursor(Cursor newCursor) {
        Cursor old = swapCursor(newCursor);
        if (old != null && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    public int getItemCount() {
        return cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
    }

    /** The call at position; null when there is none. */
    public CallRecord getRecord(int position) {
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
            return null;
        }
        CallRecord record = CallRecord.fromCursor(cursor);
        if (unreadCounts != null) {
            Bundle extra = record.extra;
            String key = ApiCallIdHelper.buildCallKey(extra.getString("DialedNumber"),
                    extra.getString("CallAttemptType"), extra.getString("StartDate"));
            Integer count = key != null ? unreadCounts.get(key) : null;
            record.setUnreadCount(count != null ? count : 0);
        }
        return record;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.old1_recent_call_item, parent, false);
        return new ViewHolder(view);
    }

    /** The label of a call type in the user's language (the type itself when it has none). */
    protected String typeLabel(String callType) {
        if (TextUtils.isEmpty(callType)) {
            return "";
        }
        String label = cacheLabels != null ? cacheLabels.getLabelValue(callType) : null;
        return TextUtils.isEmpty(label) ? callType : label;
    }

    protected String rateText(String number) {
        Object rate = rates != null && number != null ? rates.get(number) : null;
        if (rate instanceof DestinationRate) {
            DestinationRate destination = (DestinationRate) rate;
            return !TextUtils.isEmpty(destination.label) ? destination.label
                    : (destination.vRate != null ? destination.vRate : "");
        }
        return "";
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CallRecord record = getRecord(position);
        if (record == null) {
            return;
        }
        trackSwipe(holder.swipe);
        String number = record.getDialedNumber();
        String name = record.getDisplayName();
        holder.name.setText(!TextUtils.isEmpty(name) ? name : number);
        String start = record.extra.getString("StartTime");
        holder.detail.setText(typeLabel(record.getCallAttemptType())
                + (TextUtils.isEmpty(start) ? "" : "  " + start));
        holder.rate.setText(rateText(record.getPhoneNumber()));
        int unread = record.getUnreadCount();
        holder.badge.setText(unread > 0 ? String.valueOf(unread) : "");
        holder.badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.surface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener instanceof RecentItemListener) {
                    ((RecentItemListener) actionListener).requestRecentDetail(record);
                }
            }
        });
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.requestCall(record);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllItems();
                if (actionListener instanceof RecentItemListener) {
                    ((RecentItemListener) actionListener).requestDelete(record);
                }
            }
        });
    }
}
