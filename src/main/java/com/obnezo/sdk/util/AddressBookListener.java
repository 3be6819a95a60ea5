package com.obnezo.sdk.util;

import android.net.Uri;

/**
 * Told by {@link AddressBookManager} when the device address book changed.
 */
public interface AddressBookListener {

    void onAddressBookChanged(boolean selfChange, Uri uri);
}
