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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.synovo.um.android.dataholder.CallLogSql;
import net.synovo.um.android.helper.ContactHelper2;
import net.synovo.um.android.object.BaseViewHolder;
import net.synovo.um.android.ui.widget.AvatarImageLayout;

import java.util.Map;

import bo.app.as;
import bo.app.bi;

/**
 * The contacts of a cursor of the older app's contact table (columns ContactId, IsFavorite, ...) as
 * rows with a check box, in the row layout of the favourites list. A row is checked when the contact
 * is a favourite, unless the checked states say otherwise; the listener hears each change.
 */
public final class CheckableContactAdapter extends RecyclerView.Adapter<CheckableContactAdapter.ContactViewHolder> {

    public interface CheckChangeListener {
        void onCheckChanged(String contactId, boolean isChecked);
    }

    private final Context context;
    private final ContactHelper2 contactHelper;
    private Cursor cursor;
    private Map<String, Boolean> checkedStates;
    private CheckChangeListener listener;

    public CheckableContactAdapter(Context context) {
        this.context = context;
        this.contactHelper = ContactHelper2.getInstance(context);
    }

    public void setCheckChangeListener(CheckChangeListener listener) {
        this.listener = listener;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    public void setCheckedStates(Map<String, Boolean> checkedStates) {
        this.checkedStates = checkedStates;
    }

    @Override
    public int getItemCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(context).inflate(bi.ck, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
            return;
        }
        Bundle row = new Bundle();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            if (cursor.getType(i) != Cursor.FIELD_TYPE_BLOB) {
                row.putString(cursor.getColumnName(i), cursor.getString(i));
            }
        }
        final String contactId = row.getString("ContactId", null);
        String isFavRaw = row.getString("IsFavorite", null);
        boolean checked = CallLogSql.FLAG_ON.equals(isFavRaw);
        if (checkedStates != null && !TextUtils.isEmpty(contactId) && checkedStates.containsKey(contactId)) {
            checked = checkedStates.get(contactId);
        }

        BaseViewHolder baseViewHolder = new BaseViewHolder();
        baseViewHolder.setAvatarView(holder.avatarView);
        baseViewHolder.setTitle(holder.titleView);
        if (!TextUtils.isEmpty(contactId)) {
            contactHelper.bindContact(baseViewHolder, contactId, row, "contactLevel");
        }
        if (holder.checkBox != null) {
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(checked);
            holder.checkBox.setOnCheckedChangeListener((button, isChecked) -> {
                CheckChangeListener l = listener;
                if (l != null && !TextUtils.isEmpty(contactId)) {
                    l.onCheckChanged(contactId, isChecked);
                }
            });
        }
    }

    static final class ContactViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final AvatarImageLayout avatarView;
        final TextView titleView;

        ContactViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(as.lp);
            avatarView = view.findViewById(as.ly);
            titleView = view.findViewById(as.lP);
        }
    }
}
