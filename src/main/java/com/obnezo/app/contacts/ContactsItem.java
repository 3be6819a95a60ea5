package com.obnezo.app.contacts;

import com.obnezo.app.R;
import com.obnezo.sdk.data.AddressBookContact;
import com.obnezo.sdk.data.MessageDelivery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Row model for one address book contact, with its delivery method derived from known message
 * deliveries.
 */
public final class ContactsItem {
    private static final String TAG = "app_ContactsItem";

    public AddressBookContact contact;

    // Normalized phone numbers of the contact, computed lazily
    public ArrayList<String> normalizedNumbers;
    public MessageDelivery.DeliveryVia deliveryVia;
    public MessageDelivery messageDelivery;

    public ContactsItem(AddressBookContact contact) {
        this.contact = contact;
    }

    /*
     * Assign information like delivery method based on contact numbers.
     */
    public final void update(HashMap<String, MessageDelivery> msgDeliveries, List<MessageDelivery> buf) {
        if (normalizedNumbers == null) {
            // Computed once per item; InitTask builds new items on each reload, so changed numbers
            // come through the next reload.
            normalizedNumbers = contact.getNormalizedNumbers(new ArrayList<String>());
        }

        // Unknown
        if (normalizedNumbers.size() == 0) {
            deliveryVia = MessageDelivery.DeliveryVia.UNKNOWN;

        } else {
            MessageDelivery.filter(msgDeliveries, buf, normalizedNumbers);
            // Every number needs a known delivery: with two numbers and one known, deliveryVia
            // stays null until the other arrives.
            if (buf.size() == normalizedNumbers.size()) {
                deliveryVia = MessageDelivery.getPrimaryMessageDelivery(buf).deliveryVia;
            } else {
                // Not all numbers have a known delivery yet
                deliveryVia = null;
            }
        }

        // Reset message delivery if the delivery method changed
        if (messageDelivery != null && messageDelivery.deliveryVia != deliveryVia) {
            messageDelivery = null;
        }
    }

    public final int getBadgeResource() {
        // -1 stands for no badge; callers check for it.
        int ret = -1;

        if (deliveryVia != null) {
            switch (deliveryVia) {
            case SMS:
            case IP:
                // Use 'User' icon for both SMS and IP
                ret = R.drawable.user_badge;
                break;
            default:
                // Other delivery methods have no badge
                ret = -1;
                break;
            }
        }

        return ret;
    }

}
