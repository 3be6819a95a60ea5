/*
 * Sorts contacts by display name in three tiers. Names that start with an ASCII letter come first,
 * then names whose first character SdkUtils.isDialable accepts, then all others. Names within the
 * same tier are compared ignoring case.
 */
package com.obnezo.app.conversations;

import android.text.TextUtils;

import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.util.SdkUtils;

import java.util.Comparator;

public class ConvContactsItemComparator implements Comparator<ConvContactsItem> {
	@Override
	public int compare(ConvContactsItem item1, ConvContactsItem item2) {
		int result = 0;

		String name1 = item1.getDisplayName();
		String name2 = item2.getDisplayName();

		// we give preference to letters when sorting
		char firstChar1 = 0, firstChar2 = 0;
		// An empty or null name leaves firstChar at 0 and isLetter at false.
		boolean isLetter1 = false, isLetter2 = false;
		if (!TextUtils.isEmpty(name1)) {
			firstChar1 = name1.charAt(0);
			// Only ASCII A–Z and a–z count, so accented or non-Latin first letters fall into the
			// later tiers.
			if ((firstChar1 >= 'a' && firstChar1 <= 'z') || (firstChar1 >= 'A' && firstChar1 <= 'Z')) {
				isLetter1 = true;
			}
		}
		if (!TextUtils.isEmpty(name2)) {
			firstChar2 = name2.charAt(0);
			if ((firstChar2 >= 'a' && firstChar2 <= 'z') || (firstChar2 >= 'A' && firstChar2 <= 'Z')) {
				isLetter2 = true;
			}
		}

		// Example: "Bob" against "+3161" returns -1 here, without looking further.
		if (isLetter1 && !isLetter2) {
			result = -1; // letter-initial name "before" non-letter-initial
		} else if (!isLetter1 && isLetter2) {
			result = 1; // non-letter-initial-name "after" letter-initial
		} else {
			// This point is reached when both names start with a letter or neither does, so the
			// dialable test on the first character decides next.
			boolean isDialableNumber1 = SdkUtils.isDialable(firstChar1);
			boolean isDialableNumber2 = SdkUtils.isDialable(firstChar2);
			if (isDialableNumber1 && !isDialableNumber2) {
				result = -1; // number "before" anything else
			} else if (!isDialableNumber1 && isDialableNumber2) {
				result = 1; // anything else "after" a number
			} else {
				// Example: "anna" and "Anna" give 0. Two empty names also give 0, since both first
				// characters are 0 and get the same dialable result.
				result = name1.compareToIgnoreCase(name2);
			}
		}

		return result;
	}

	@SuppressWarnings("unused")
	private int compare(MessageDelivery.DeliveryVia delivery1, MessageDelivery.DeliveryVia delivery2) {
		int smsIndex = MessageDelivery.DeliveryVia.SMS.getIndex();
		int value = 0;

		int order1 = (delivery1 == null ? -1 : delivery1.getIndex());
		int order2 = (delivery2 == null ? -1 : delivery2.getIndex());
		// deliveries at or above SMS come first
		if (order1 >= smsIndex && order2 < smsIndex) {
			value = -1;
		} else if (order1 < smsIndex && order2 >= smsIndex) {
			value = 1;
		}
		return value;
	}
}
