/*
 * On every shared-preference change, republishes session state. A non-empty string stored under
 * key "a" goes to valueSubject. The result of hasValidSession goes to availabilitySubject whatever
 * key changed.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

public final class PreferencesListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SessionPreferences sessionPreferences;
    public PreferencesListener(SessionPreferences sessionPreferences) {
        this.sessionPreferences = sessionPreferences;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        SessionPreferences session = sessionPreferences;

        if ("a".equals(key)) {
            String sessionId = prefs.getString(key, null);
            // Null or empty values are skipped, so removing the key emits nothing on valueSubject.
            if (!TextUtils.isEmpty(sessionId)) {
                session.valueSubject.onNext(sessionId);
            }
        }
        session.availabilitySubject.onNext(session.hasValidSession());

        session.hasValidSession();
    }
}
