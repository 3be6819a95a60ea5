package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnezo.sdk.data.Contact;

import java.util.Map;

import bo.app.as;
import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.ui.widget.SwipeListView;

/**
 * The contacts of the older contacts hub (TabBossFragment), shown in a SwipeListView: one row per
 * contact (a Bundle of the contacts table, grouped by contact, TEMPPHONECOUNT = its numbers). The
 * row's tag is its ContactItemTag (who to call); its tag as.bn the ContactSwipeTag (front and back
 * view) the list's swipe listener shows and hides.
 */
public final class ContactListAdapter extends ArrayAdapter<Bundle> {

    /** The contact a row calls. */
    public static final class ContactItemTag {
        private final String contactId;
        private final String displayName;
        private final String phoneNumber;
        private final boolean p2p;
        private final int callCount;

        ContactItemTag(String contactId, String displayName, String phoneNumber, boolean p2p, int callCount) {
            this.contactId = contactId;
            this.displayName = displayName;
            this.phoneNumber = phoneNumber;
            this.p2p = p2p;
            this.callCount = callCount;
        }

        public String getContactId() {
            return contactId;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public boolean isP2p() {
            return p2p;
        }

        /** How many numbers the contact can be called on. */
        public int getCallCount() {
            return callCount;
        }
    }

    /** The row's front (primary) view and the back (secondary) view its swipe reveals. */
    public static final class ContactSwipeTag {
        private final View primaryView;
        private final View secondaryView;

        ContactSwipeTag(View primaryView, View secondaryView) {
            this.primaryView = primaryView;
            this.secondaryView = secondaryView;
        }

        public View getPrimaryView() {
            return primaryView;
        }

        public View getSecondaryView() {
            return secondaryView;
        }
    }

    private final String levelKey;
    private Map<String, Contact> labels;
    private SwipeListView swipeListView;
    private ActivityListener listener;

    /** headerLayout: the hub's own layout (its list header is the screen's). */
    public ContactListAdapter(Context context, int listViewId, String levelKey, int headerLayout) {
        super(context, 0);
        this.levelKey = levelKey;
    }

    /** Messaging contacts by number: their names stand for rows without one. */
    public void setLabels(Map<String, Contact> labels) {
        this.labels = labels;
    }

    public void bindSwipeListView(SwipeListView swipeListView) {
        this.swipeListView = swipeListView;
    }

    public void setListener(ActivityListener listener) {
        this.listener = listener;
    }

    private static int count(String value) {
        return !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value) ? Integer.parseInt(value) : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.old1_swipe_contact_item, parent, false);
        Bundle row = getItem(position);
        if (row == null) {
            return view;
        }
        String name = row.getString("PrimaryDisplayName");
        if (TextUtils.isEmpty(name)) {
            name = row.getString("DisplayName");
        }
        String msisdn = row.getString("PhoneNumberNormalized");
        if (TextUtils.isEmpty(name) && labels != null && msisdn != null && labels.get(msisdn) != null) {
            name = ContactHelper.getDisplayName(labels.get(msisdn));
        }
        String number = row.getString("PrimaryPhoneNumber");
        if (TextUtils.isEmpty(number)) {
            number = row.getString("PhoneNumber");
        }
        boolean p2p = "1".equals(row.getString("IsP2P")) || "2".equals(row.getString("PrimaryContactType"));
        int calls = count(row.getString("TEMPPHONECOUNT"));
        ((TextView) view.findViewById(R.id.old1_name)).setText(!TextUtils.isEmpty(name) ? name : number);
        ((TextView) view.findViewById(R.id.old1_detail)).setText(calls > 1 ? "" : (number != null ? number : ""));
        View front = view.findViewById(R.id.old1_surface);
        View back = view.findViewById(R.id.old1_back);
        front.setTranslationX(0);
        view.setTag(new ContactItemTag(row.getString("ContactId"), name, number, p2p, calls));
        view.setTag(as.bn, new ContactSwipeTag(front, back));
        return view;
    }
}
