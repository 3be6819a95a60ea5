package net.synovo.um.android.helper;

import android.os.Bundle;

import java.util.ArrayList;

/** Gets the rows of a contact or number lookup, one Bundle a row; resultCode 0 is success. */
public interface BundleResultListener {
	void onResult(int resultCode, ArrayList<Bundle> results);
}
