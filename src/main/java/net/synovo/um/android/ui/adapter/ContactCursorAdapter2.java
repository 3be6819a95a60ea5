package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.helper.CallRequester;
import net.synovo.um.android.ui.fragment.ContactActivityFragment;

/**
 * The contact lists of the older contacts screen (all contacts, search results, favourites): rows
 * of the local contacts table, from a cursor or as Bundles of its columns (setContacts). A row shows
 * the name, the number and its label and whether the number is on the app (IsP2P); a tap opens the
 * contact, the call button calls it. When selectable, rows carry a check box.
 */
public final class ContactCursorAdapter2 extends SwipeRecyclerAdapter<ContactCursorAdapter2.ViewHolder> {
    private final Context context;
    private Cursor cursor;
    private List<Bundle> contacts;
    private ActivityListener activityListener;
    private boolean selectable;
    private final Set<String> selected = new HashSet<String>();

    public ContactCursorAdapter2(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final SwipeLayout swipe;
        final View surface;
        final CheckBox check;
        final TextView name;
        final TextView detail;
        final TextView badge;
        final View call;
        final View chat;
        final View delete;

        ViewHolder(View view) {
            super(view);
            swipe = view.findViewById(R.id.old1_swipe);
            surface = view.findViewById(R.id.old1_surface);
            check = view.findViewById(R.id.old1_check);
            name = view.findViewById(R.id.old1_name);
            detail = view.findViewById(R.id.old1_detail);
            badge = view.findViewById(R.id.old1_badge);
            call = view.findViewById(R.id.old1_call);
            chat = view.findViewById(R.id.old1_chat);
            delete = view.findViewById(R.id.old1_delete);
        }
    }

    public void setActivityListener(ActivityListener listener) {
        this.activityListener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        if (!selectable) {
            selected.clear();
        }
    }

    /** Shows these rows (Bundles of the contacts table's columns) instead of a cursor's. */
    public void setContacts(List<Bundle> contacts) {
        this.contacts = contacts != null ? new ArrayList<Bundle>(contacts) : null;
        closeAllItems();
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        return cursor;
    }

    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return null;
        }
        Cursor old = cursor;
        cursor = newCursor;
        contacts = null;
        closeAllItems();
        notifyDataSetChanged();
        return old;
    }

    public void changeCursor(Cursor newCursor) {
        Cursor old = swapCursor(newCursor);
        if (old != null && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    public int getItemCount() {
        if (contacts != null) {
            return contacts.size();
        }
        return cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
    }

    /** The row at position as a Bundle of its columns; null when there is none. */
    public Bundle getItem(int position) {
        if (contacts != null) {
            return position >= 0 && position < contacts.size() ? contacts.get(position) : null;
        }
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
            return null;
        }
        Bundle row = new Bundle();
        for (String column : cursor.getColumnNames()) {
            int index = cursor.getColumnIndex(column);
            if (index >= 0 && cursor.getType(index) != Cursor.FIELD_TYPE_BLOB) {
                row.putString(column, cursor.getString(index));
            }
        }
        return row;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.old1_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Bundle row = getItem(position);
        if (row == null) {
            return;
        }
        trackSwipe(holder.swipe);
        String name = row.getString("PrimaryDisplayName");
        if (TextUtils.isEmpty(name)) {
            name = row.getString("DisplayName");
        }
        final String number = row.getString("PhoneNumber");
        holder.name.setText(!TextUtils.isEmpty(name) ? name : number);
        String label = row.getString("PhoneCustomLabel");
        holder.detail.setText((TextUtils.isEmpty(label) ? "" : label + " ") + (number != null ? number : ""));
        boolean onApp = "1".equals(row.getString("IsP2P"));
        holder.badge.setText(onApp ? "P2P" : "");
        holder.badge.setVisibility(onApp ? View.VISIBLE : View.GONE);
        holder.chat.setVisibility(View.GONE);
        holder.delete.setVisibility(View.GONE);
        final String contactId = row.getString("ContactId");
        holder.check.setVisibility(selectable ? View.VISIBLE : View.GONE);
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(contactId != null && selected.contains(contactId));
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            if (contactId != null) {
                if (checked) {
                    selected.add(contactId);
                } else {
                    selected.remove(contactId);
                }
            }
        });
        holder.surface.setOnClickListener(v -> {
            if (activityListener instanceof ContactActivityFragment.ContactActivityFragmentListener) {
                ((ContactActivityFragment.ContactActivityFragmentListener) activityListener)
                        .requestContactDetail(new Bundle(row));
            }
        });
        holder.call.setOnClickListener(v -> {
            if (activityListener instanceof CallRequester) {
                ((CallRequester) activityListener).requestCall(context, new Bundle(row), null);
            }
        });
    }
}
