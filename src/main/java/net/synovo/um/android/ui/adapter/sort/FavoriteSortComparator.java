package net.synovo.um.android.ui.adapter.sort;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.obnezo.sdk.data.Contact;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.synovo.um.android.helper.ContactHelper;

/**
 * Orders favourite rows (Bundles of the contacts table) as the user arranged them: the order saved
 * in the preferences prefName (savePostion_size, savePostion__key_&lt;i&gt; = contact id, see
 * FavoritesHelper.saveFavoritesOrder); rows not in it follow, by name. At "contactLevel" a row is
 * its ContactId, at any other level its phone number.
 */
public final class FavoriteSortComparator implements Comparator<Bundle> {
    private final Map<String, Integer> positions = new HashMap<String, Integer>();
    private final Map<String, Contact> contactMap;
    private final boolean contactLevel;
    private final Collator collator = Collator.getInstance(Locale.getDefault());

    public FavoriteSortComparator(Context context, String prefName, Map<String, Contact> contactMap,
            String levelKey) {
        this.contactMap = contactMap;
        this.contactLevel = TextUtils.isEmpty(levelKey) || "contactLevel".equals(levelKey);
        collator.setStrength(Collator.PRIMARY);
        if (context != null && !TextUtils.isEmpty(prefName)) {
            SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            int size = prefs.getInt("savePostion_size", 0);
            for (int i = 0; i < size; i++) {
                String key = prefs.getString("savePostion__key_" + i, null);
                if (key != null && !positions.containsKey(key)) {
                    positions.put(key, i);
                }
            }
        }
    }

    private String keyOf(Bundle row) {
        if (row == null) {
            return null;
        }
        if (contactLevel) {
            return row.getString("ContactId");
        }
        String number = row.getString("PhoneNumberNormalized");
        return TextUtils.isEmpty(number) ? row.getString("PhoneNumber") : number;
    }

    private String nameOf(Bundle row) {
        if (row == null) {
            return "";
        }
        String name = row.getString("PrimaryDisplayName");
        if (TextUtils.isEmpty(name)) {
            name = row.getString("DisplayName");
        }
        if (TextUtils.isEmpty(name) && contactMap != null) {
            String number = row.getString("PhoneNumberNormalized");
            Contact contact = number != null ? contactMap.get(number) : null;
            name = contact != null ? ContactHelper.getDisplayName(contact) : null;
        }
        return name != null ? name : "";
    }

    @Override
    public int compare(Bundle left, Bundle right) {
        Integer leftPos = positions.get(keyOf(left));
        Integer rightPos = positions.get(keyOf(right));
        if (leftPos != null && rightPos != null) {
            return leftPos.compareTo(rightPos);
        }
        if (leftPos != null) {
            return -1;
        }
        if (rightPos != null) {
            return 1;
        }
        return collator.compare(nameOf(left), nameOf(right));
    }
}
