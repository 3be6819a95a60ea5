/*
 * Callbacks delivering account updates as a type and message, or a type with AccountData.
 */
package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.data.AccountData;

public interface AccountListener extends MobileApiListener {
    public void AccountsUpdateEvent(String type, String message);

    public void AccountsEvent(String type, AccountData data);
}
