package net.synovo.um.android.helper;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Gets the rows of a contact or number lookup, one Bundle a row; resultCode 0 is success. The
 * newer screens take the single-Bundle shape instead: the first row under "query_data".
 */
public interface BundleResultListener {
	default void onResult(int resultCode, ArrayList<Bundle> results) {
		Bundle data = new Bundle();
		if (results != null && !results.isEmpty() && results.get(0) != null) {
			data.putBundle("query_data", results.get(0));
		}
		onResult(resultCode, data);
	}

	default void onResult(int resultCode, Bundle data) {
	}
}
