package com.obnezo.app.conversations;

import android.text.TextUtils;

import com.obnezo.sdk.data.AddressBookContact;
import com.obnezo.sdk.data.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * An item in the list of selected contacts for a conversation.
 * This contact may have one or more real MSISDN numbers, at least one if it's eligible to be selected.
 * Only one of the numbers is the selected one; all the numbers can be used in comparisons.
 */
public final class ConvContactsItem {
	private static final String TAG = "app_ConvContactsItem";

	/**
	 * Each constructor sets exactly one of addrBookContact and prestoContact. A non-null
	 * prestoContact is what marks a Presto item.
	 */
	public AddressBookContact addrBookContact;
	public List<String> normalizedNumbers;
	public Contact prestoContact;
	public String selectedNumber;

	/**
	 * Select-able address book contact, created from the normalized mobile numbers of a single
	 * address book contact.
	 * @param addrBookContact the real address book contact
	 * @param normalizedNumbers the normalized mobile numbers of this address book contact
	 */
	public ConvContactsItem(AddressBookContact addrBookContact, List<String> normalizedNumbers) {
		this.addrBookContact = addrBookContact;
		this.normalizedNumbers = normalizedNumbers;
	}

	/**
	 * Select-able Presto profile contact, created with the contact's single mobile number.
	 * @param prestoContact the Presto contact
	 */
	public ConvContactsItem(Contact prestoContact) {
		this.prestoContact = prestoContact;
		this.normalizedNumbers = new ArrayList<String>();
		// A Presto item always starts with a one-element number list holding its mobile number.
		this.normalizedNumbers.add(prestoContact.mobileNumber);
	}

	public final boolean isPrestoContact() {
		return (prestoContact != null);
	}

	public final String getDisplayName() {
		// The name and initials getters share one fallback: Presto data wins, then the address
		// book. A null result becomes "" so callers can use string methods without checks.
		String displayName = null;
		if (prestoContact != null) {
			displayName = prestoContact.getDisplayName();
		} else {
			if (addrBookContact != null) {
				displayName = addrBookContact.getDisplayName();
			}
		}
		if (displayName == null) {
			displayName = "";
		}
		return displayName;
	}

	public final String getShortName() {
		String shortName = null;
		if (prestoContact != null) {
			shortName = prestoContact.getShortName();
		} else {
			if (addrBookContact != null) {
				// The short name for an address book contact is its full display name.
				shortName = addrBookContact.getDisplayName();
			}
		}
		if (shortName == null) {
			shortName = "";
		}
		return shortName;
	}

	public final String getNormalizedNumber(int index) {
		// An out-of-range index returns null instead of throwing.
		return ((index < 0) || (index >= normalizedNumbers.size())) ? null : normalizedNumbers.get(index);
	}

	public final String getInitials() {
		String initials = null;
		if (prestoContact != null) {
			initials = prestoContact.getInitials();
		} else {
			if (addrBookContact != null) {
				initials = addrBookContact.getInitials();
			}
		}

		if (initials == null) {
			initials = "";
		}
		return initials;
	}

	public final boolean containsNormalizedNumber(String normalizedNumber) {
		if (!TextUtils.isEmpty(normalizedNumber)) {
			for (String number : normalizedNumbers) {
				// This is a substring match, not equality: a query "123" matches a stored
				// "+3112345". A null or empty query matches nothing.
				if (number.contains(normalizedNumber)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Can this contact item be selected, i.e. an eligible mobile MSISDN number exists.
	 * @return <code>true</code> if this item can be selected.
	 */
	public final boolean canBeSelected() {
		return (normalizedNumbers != null && normalizedNumbers.size() > 0);
	}

	/**
	 * Given a normalized number, does this item represent the conversation participant?
	 * @param participantNumber the participant's normalized number
	 * @return <code>true</code> if this item's selected number is the conversation participant's normalized MSISDN
	 */
	public final boolean isSelected(String participantNumber) {
		// A null or empty participant never matches, even when selectedNumber is also null.
		return (!TextUtils.isEmpty(participantNumber) && participantNumber.equals(this.selectedNumber));
	}

	public final boolean isSelected() {
		return (!TextUtils.isEmpty(this.selectedNumber));
	}

	/**
	 * Set normalized phone number for use in selection for the contact
	 * @param normalizedNumber the number to select
	 * @return <code>true</code> if number set or <code>false</code> if not a real number for the contact
	 */
	public final boolean setSelected(String normalizedNumber) {
		boolean isRealNumber = false;
		// Only a number already in normalizedNumbers can become selectedNumber. Any other input
		// leaves the previous selection unchanged.
		if (normalizedNumbers != null && normalizedNumbers.contains(normalizedNumber)) {
			this.selectedNumber = normalizedNumber;
			isRealNumber = true;
		}
		return isRealNumber;
	}

	public final void clearSelection() {
		this.selectedNumber = null;
	}
}
