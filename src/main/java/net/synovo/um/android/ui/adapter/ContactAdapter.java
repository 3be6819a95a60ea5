package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.helper.ContactHelper2;
import net.synovo.um.android.object.CallRecord;
import net.synovo.um.android.object.ListItem;
import net.synovo.um.android.ui.fragment.ContactActivityFragment;

/**
 * The activity list of the older contact screen (ContactActivityFragment): its conversations and
 * recent calls (ListItems, ordered and filtered by ContactSortAdapter). A row shows the name (the
 * address-book row of the number, else the call's or conversation's own), the call type and time or
 * the last message, the unread count and, for a call, the rate of its destination. A tap is the
 * listener's onFrontViewClick; swiping opens call.
 */
public final class ContactAdapter extends SwipeRecyclerAdapter<ContactAdapter.ViewHolder> {
    private final Context context;
    private final List<ListItem> items = new ArrayList<ListItem>();
    private ContactActivityFragment.ContactActivityUtilsListener listener;
    private AppSettings appSettings;
    private CacheLabels cacheLabels;
    private List<HashMap<String, String>> destinationData;
    private Map<String, Bundle> recentData;
    private Map<String, Integer> recentContacts;
    private Map<String, Bundle> conversationData;

    public ContactAdapter(Context context) {
        this.context = context;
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

    public void setListener(ContactActivityFragment.ContactActivityUtilsListener listener) {
        this.listener = listener;
    }

    public void setAppSettings(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    public void setCacheLabels(CacheLabels cacheLabels) {
        this.cacheLabels = cacheLabels;
    }

    /** The rates of the numbers' destinations (rows with "location" and a rate). */
    public void setDestinationData(List<HashMap<String, String>> data) {
        this.destinationData = data;
    }

    /** Address-book rows of the recent calls' numbers. */
    public void setRecentData(Map<String, Bundle> data) {
        this.recentData = data;
    }

    /** Unread (missed) counts of the recent calls' numbers. */
    public void setRecentContacts(Map<String, Integer> counts) {
        this.recentContacts = counts;
    }

    /** Address-book rows of the conversations' people, by number. */
    public void setConversationData(Map<String, Bundle> data) {
        this.conversationData = data;
    }

    /** The rows to show, in their order; null clears the list. */
    public void setItems(List<ListItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public ListItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Lets go of the screen's listener and data. */
    public void release() {
        listener = null;
        items.clear();
        destinationData = null;
        recentData = null;
        recentContacts = null;
        conversationData = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private String rateOf(String number) {
        if (destinationData == null || TextUtils.isEmpty(number)) {
            return "";
        }
        for (HashMap<String, String> rate : destinationData) {
            if (rate != null && number.equals(rate.get("location"))) {
                String label = rate.get("label");
                return !TextUtils.isEmpty(label) ? label : (rate.get("vRate") != null ? rate.get("vRate") : "");
            }
        }
        return "";
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.old1_recent_call_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ListItem item = getItem(position);
        if (item == null) {
            return;
        }
        trackSwipe(holder.swipe);
        final CallRecord record = new CallRecord(item);
        String name;
        String detail;
        String rate = "";
        if (item.isCall) {
            String number = record.getPhoneNumber();
            Bundle contact = recentData != null && number != null ? recentData.get(number) : null;
            name = contact != null ? contact.getString("PrimaryDisplayName", contact.getString("DisplayName")) : null;
            if (TextUtils.isEmpty(name)) {
                name = record.getDisplayName();
            }
            if (TextUtils.isEmpty(name)) {
                name = record.getDialedNumber();
            }
            String type = record.getCallAttemptType();
            String label = cacheLabels != null && type != null ? cacheLabels.getLabelValue(type) : null;
            detail = (TextUtils.isEmpty(label) ? (type != null ? type : "") : label)
                    + (item.timeStamp > 0 ? "  " + DateUtils.getRelativeTimeSpanString(item.timeStamp) : "");
            Integer unread = recentContacts != null && number != null ? recentContacts.get(number) : null;
            record.setUnreadCount(unread != null ? unread : 0);
            rate = rateOf(number);
        } else {
            ContactHelper2 helper = ContactHelper2.getInstance(context);
            Bundle display = helper != null && item.conversation != null
                    ? helper.getDisplayData(item.conversation, conversationData) : new Bundle();
            name = display.getString("DisplayName", item.displayName);
            String last = item.conversation != null && item.conversation.lastMessage != null
                    ? item.conversation.lastMessage.body : null;
            detail = (last != null ? last : "")
                    + (item.timeStamp > 0 ? "  " + DateUtils.getRelativeTimeSpanString(item.timeStamp) : "");
        }
        holder.name.setText(name != null ? name : "");
        holder.detail.setText(detail);
        holder.rate.setText(rate);
        int unread = record.getUnreadCount();
        holder.badge.setText(unread > 0 ? String.valueOf(unread) : "");
        holder.badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.call.setVisibility(record.isGroup() ? View.GONE : View.VISIBLE);
        holder.surface.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFrontViewClick(record);
            }
        });
        holder.call.setOnClickListener(v -> {
            if (listener != null) {
                listener.requestCall(record);
            }
        });
        // the screen deletes calls from its own dialog (deleteRecent), not from the row
        holder.delete.setVisibility(View.GONE);
    }
}
