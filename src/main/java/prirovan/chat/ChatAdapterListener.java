package prirovan.chat;

import android.os.Bundle;

import java.util.Hashtable;

/**
 * Gets the native contact data of a conversation's members once the host has loaded it: one
 * Bundle per mobile number (DisplayName, PrimaryDisplayName, FirstName, LastName, ...).
 */
public interface ChatAdapterListener {
    void onContactBundlesLoaded(Hashtable<String, Bundle> contactBundles);
}
