/*
 * Tracks whether a session is stored in a per-package preferences file and publishes that through
 * two replaying subjects. The constructor computes the initial validity, registers a change
 * listener on the same file and seeds availabilitySubject. It seeds valueSubject only when key a
 * is non-empty. hasValidSession requires both key a and key d to be non-empty.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public class SessionPreferences {
    public final Context context;
    public final String prefsName;
    public boolean sessionValid;
    public final TokenCipher sessionCache;
    /**
     * BehaviorSubject replays the latest value to new subscribers, and toSerialized lets values
     * arrive from several threads.
     */
    public final io.reactivex.subjects.Subject<Boolean> availabilitySubject = io.reactivex.subjects.BehaviorSubject.<Boolean>create().toSerialized();
    public final io.reactivex.subjects.Subject<String> valueSubject = io.reactivex.subjects.BehaviorSubject.<String>create().toSerialized();
    public SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    public SessionPreferences(@NonNull Context context, @NonNull String token) {
        this.context = context;
        // The file name is a fixed prefix plus the package name, so each app gets its own file.
        this.prefsName = new StringBuilder("idtm_b_").append(context.getPackageName()).toString();
        this.sessionCache = new TokenCipher(token);
        this.sessionValid = hasValidSession();
        this.prefsListener = new PreferencesListener(this);
        // Kept in a field because SharedPreferences holds change listeners only weakly.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(prefsListener);
        availabilitySubject.onNext(sessionValid);
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String preferenceValue = sharedPrefs.getString("a", null);
        if (!TextUtils.isEmpty(preferenceValue)) {
            valueSubject.onNext(preferenceValue);
        }
    }

    @WorkerThread
    public boolean clearSession() {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // When g holds a value, c survives the clear; otherwise c is removed along with the other
        // session keys.
        boolean migrationFlag = !TextUtils.isEmpty(sharedPrefs.getString("g", null));
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.remove("d");
        if (!migrationFlag) {
            editor.remove("c");
        }
        editor.remove("f");
        editor.remove("a");
        editor.remove("i");
        editor.remove("lastMqttFailedConnectionTime");
        // Returns commit's result, which is true only when the removals were written.
        return editor.commit();
    }

    @WorkerThread
    public boolean hasValidSession() {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return !TextUtils.isEmpty(sharedPrefs.getString("a", null)) && !TextUtils.isEmpty(sharedPrefs.getString("d", null));
    }
}
