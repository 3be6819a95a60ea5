package net.synovo.um.android.helper;

import android.os.Bundle;

/** Gets the result of adding a favourite: resultCode 0 and the favourite's data on success. */
public interface AddFavoriteResultListener {
	void onResult(int resultCode, Bundle data);
}
