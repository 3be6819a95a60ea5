package unnamed;

import android.net.Uri;

/**
 * Told by {@link ContactCache} that the address book changed (after the cache was cleared).
 */
public interface ContactChangeListener {
    void onChange(boolean selfChange, Uri uri);
}
