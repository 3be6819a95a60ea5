package net.synovo.um.android.api.com.listener;

import java.util.HashMap;

/**
 * One callback passing a type and a string-to-string response map.
 */
public interface BossShareListener extends MobileApiListener {
    public void BossShareEvent(String type, HashMap<String, String> mobileApiResponse);
}
