package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.ui.dialog.BossShareSelectDialogFragment;

/**
 * The contacts to share credit with (BossShareSelectDialogFragment, full list): one row per contact
 * of the cursor. A tap asks for the contact's numbers (requestContactPopUp); once a number was
 * chosen (setSelection) the contact's row shows it and a tap on it sends the credit to it.
 */
public final class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {
    private final Context context;
    private Cursor cursor;
    private BossShareSelectDialogFragment.BossShareSelectInterface selectInterface;
    private String selectedContactId;
    private String selectedMsisdn;

    public ContactsAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView detail;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
            detail = view.findViewById(android.R.id.text2);
        }
    }

    public void setSelectInterface(BossShareSelectDialogFragment.BossShareSelectInterface selectInterface) {
        this.selectInterface = selectInterface;
    }

    /** The contact and number chosen; nulls clear the choice. */
    public void setSelection(String contactId, String msisdn) {
        this.selectedContactId = contactId;
        this.selectedMsisdn = msisdn;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
    }

    private static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index >= 0 ? cursor.getString(index) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
            return;
        }
        String name = column(cursor, "PrimaryDisplayName");
        if (TextUtils.isEmpty(name)) {
            name = column(cursor, "DisplayName");
        }
        final String contactId = column(cursor, "ContactId");
        final boolean selected = contactId != null && contactId.equals(selectedContactId)
                && !TextUtils.isEmpty(selectedMsisdn);
        holder.name.setText(name != null ? name : "");
        holder.detail.setText(selected ? selectedMsisdn : "");
        holder.detail.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (selectInterface != null) {
                selectInterface.requestContactPopUp(holder.getAdapterPosition(), contactId);
            }
        });
        holder.detail.setOnClickListener(v -> {
            if (selectInterface != null && selected) {
                selectInterface.senToBossShare(selectedMsisdn);
            }
        });
    }
}
