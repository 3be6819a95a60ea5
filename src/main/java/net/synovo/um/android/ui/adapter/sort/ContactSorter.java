package net.synovo.um.android.ui.adapter.sort;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obnezo.sdk.data.Contact;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

import net.synovo.um.android.helper.ContactHelper;

/**
 * Orders phone numbers by the name shown for them (the address-book row's DisplayName, else the
 * messaging contact's name), names before bare numbers, alphabetically in the given locale (the
 * default when null); numbers break ties.
 */
public final class ContactSorter implements Comparator<String> {
    private final Map<String, Contact> contactsByNumber;
    private final Map<String, Bundle> bundlesByNumber;
    private final Collator collator;

    public ContactSorter(Context context, Map<String, Contact> contactsByNumber,
            Map<String, Bundle> bundlesByNumber, Locale locale) {
        this.contactsByNumber = contactsByNumber;
        this.bundlesByNumber = bundlesByNumber;
        this.collator = Collator.getInstance(locale != null ? locale : Locale.getDefault());
        this.collator.setStrength(Collator.PRIMARY);
    }

    /** The name shown for the number; null when it has none. */
    static String nameOf(String number, Map<String, Contact> contacts, Map<String, Bundle> bundles) {
        if (number == null) {
            return null;
        }
        Bundle bundle = bundles != null ? bundles.get(number) : null;
        String name = bundle != null ? bundle.getString("DisplayName") : null;
        if (TextUtils.isEmpty(name)) {
            Contact contact = contacts != null ? contacts.get(number) : null;
            name = contact != null ? ContactHelper.getDisplayName(contact) : null;
        }
        return TextUtils.isEmpty(name) ? null : name.trim();
    }

    @Override
    public int compare(String left, String right) {
        String leftName = nameOf(left, contactsByNumber, bundlesByNumber);
        String rightName = nameOf(right, contactsByNumber, bundlesByNumber);
        if (leftName != null && rightName == null) {
            return -1;
        }
        if (leftName == null && rightName != null) {
            return 1;
        }
        int byName = leftName != null ? collator.compare(leftName, rightName) : 0;
        if (byName != 0) {
            return byName;
        }
        return String.valueOf(left).compareTo(String.valueOf(right));
    }
}
