package net.synovo.um.android.helper;

import android.os.Bundle;

/** Asked to start funding (adding money) with the given payment method and its arguments. */
public interface FundingListener {
	void requestFunding(String paymentMethod, Bundle args);
}
