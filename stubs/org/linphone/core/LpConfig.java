// Stand-in for the Linphone SIP SDK (old org.linphone.core API): no registry serves it.
package org.linphone.core;

import java.util.HashMap;
import java.util.Map;

/** The core's section/key settings ("sip", "fake_address", ...). */
public final class LpConfig {
    private final Map<String, String> values = new HashMap<>();

    public void setString(String section, String key, String value) {
        values.put(section + "/" + key, value);
    }

    public String getString(String section, String key, String defaultValue) {
        String v = values.get(section + "/" + key);
        return v != null ? v : defaultValue;
    }
}
