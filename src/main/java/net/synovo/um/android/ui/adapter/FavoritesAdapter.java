package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnezo.sdk.data.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.FavoritesHelper;

/**
 * The favourites editor (EditFavoritesFragment): one row per favourite (a Bundle of the contacts
 * table) with a star to keep or drop it and a handle to drag it; {@link #getOrderedIds} gives the
 * order to save and {@link #saveChanges} stars or unstars the contacts whose star changed.
 */
public final class FavoritesAdapter extends ArrayAdapter<Bundle> {
    private final String levelKey;
    private final String orderKey;
    private Map<String, Contact> contacts;
    private final Map<String, Boolean> changes = new HashMap<String, Boolean>();

    public FavoritesAdapter(Context context, int listViewId, String levelKey, String orderKey) {
        super(context, 0);
        this.levelKey = levelKey;
        this.orderKey = orderKey;
    }

    /** Messaging contacts by number, for rows without an address-book name. */
    public void setContacts(Map<String, Contact> contacts) {
        this.contacts = contacts;
    }

    private String keyOf(Bundle row) {
        if (row == null) {
            return null;
        }
        return TextUtils.isEmpty(levelKey) || "contactLevel".equals(levelKey)
                ? row.getString("ContactId") : row.getString("PhoneNumber");
    }

    /** The rows' ContactIds (or numbers) in the shown order. */
    public ArrayList<String> getOrderedIds() {
        ArrayList<String> ids = new ArrayList<String>();
        for (int i = 0; i < getCount(); i++) {
            String key = keyOf(getItem(i));
            if (key != null && !ids.contains(key)) {
                ids.add(key);
            }
        }
        return ids;
    }

    /** Stars or unstars the contacts whose star the user changed. */
    public void saveChanges() {
        if (!changes.isEmpty()) {
            FavoritesHelper.applyFavorites(getContext(), new HashMap<String, Boolean>(changes));
            changes.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.old1_favorite_edit_item, parent, false);
        final Bundle row = getItem(position);
        TextView name = view.findViewById(R.id.old1_name);
        CheckBox star = view.findViewById(R.id.old1_check);
        String shown = row != null ? row.getString("PrimaryDisplayName") : null;
        if (TextUtils.isEmpty(shown) && row != null) {
            shown = row.getString("DisplayName");
        }
        if (TextUtils.isEmpty(shown) && row != null && contacts != null) {
            Contact contact = contacts.get(row.getString("PhoneNumberNormalized", ""));
            shown = contact != null ? ContactHelper.getDisplayName(contact) : row.getString("PhoneNumber");
        }
        name.setText(shown != null ? shown : "");
        final String contactId = row != null ? row.getString("ContactId") : null;
        star.setOnCheckedChangeListener(null);
        Boolean changed = contactId != null ? changes.get(contactId) : null;
        star.setChecked(changed == null || changed);
        star.setOnCheckedChangeListener((button, checked) -> {
            if (contactId != null) {
                if (checked) {
                    changes.remove(contactId);
                } else {
                    changes.put(contactId, false);
                }
            }
        });
        return view;
    }
}
