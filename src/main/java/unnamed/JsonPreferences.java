/*
 * Stores and reads values in a private SharedPreferences file, serializing lists and objects to
 * JSON strings with Moshi. When a key is absent or parsing fails, the readers log and return an
 * empty list or null, so callers never see a parse exception. Writes use apply, which persists
 * asynchronously, and getListAsync defers the list read to subscription time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import io.reactivex.Single;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class JsonPreferences {
    public final Context context;
    public final SharedPreferences prefs;
    public final Moshi moshi;

    public JsonPreferences(@NonNull Context context, @NonNull String prefsName, @NonNull Moshi moshi) {
        this.context = context;
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.moshi = moshi;
    }

    /** The app's own preference store, "apppreferencesstorage" (BaseActivity reads it too). */
    public JsonPreferences(@NonNull Context context, @NonNull Moshi moshi) {
        this(context, "apppreferencesstorage", moshi);
    }

    @Nullable
    public String getString(@NonNull String key, @Nullable String def) {
        return prefs.getString(key, def);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @WorkerThread
    public <T> List<T> getList(@NonNull String key, @NonNull Class<T> clazz) {
        final List<T> emptyList = new ArrayList<>();
        // Builds the List-of-clazz type at run time because generics are erased, so Moshi can pick
        // the element adapter.
        final Type type = Types.newParameterizedType(List.class, clazz);
        final JsonAdapter<List<T>> jsonAdapter = moshi.adapter(type);

        final String prefString = prefs.getString(key, null);
        // A missing key yields a new empty mutable list, not null.
        if (prefString == null) {
            return emptyList;
        }

        try {
            // Malformed JSON or a wrong element shape lands in the catch, which logs and falls
            // back to the empty list.
            return jsonAdapter.fromJson(prefString);
        } catch (Exception e) {
            Logger.error(e, "error in loading array, check implementation");
        }

        return emptyList;
    }

    public <T> Single<List<T>> getListAsync(@NonNull String key, @NonNull Class<T> clazz) {
        // The read runs only when the Single is subscribed, on whatever scheduler the subscriber
        // chooses.
        Callable<List<T>> callable = () -> getList(key, clazz);
        return new SingleFromCallable<>(callable);
    }

    @WorkerThread
    public @Nullable
    <T> T getObject(@NonNull String key, @NonNull Class<T> clazz) {
        final String json = prefs.getString(key, null);
        // A missing key and an empty string both count as no object.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return moshi.adapter(clazz).fromJson(json);
        } catch (Exception e) {
            Logger.error(e, "error in object, check implementation");
        }
        return null;
    }

    @WorkerThread
    public <T> void putList(@NonNull String key, @NonNull List<T> list, @NonNull Class<T> clazz) {
        final Type type = Types.newParameterizedType(List.class, clazz);
        final JsonAdapter<List<T>> jsonAdapter = moshi.adapter(type);
        final String json = jsonAdapter.toJson(list);

        prefs.edit().putString(key, json).apply();
    }

    @SuppressWarnings("unchecked")
    @WorkerThread
    public <T> void putObject(@NonNull String key, @Nullable T o) {
        if (o == null) {
            // Putting null removes the key, so later reads treat it as absent.
            prefs.edit().putString(key, null).apply();
        } else {
            // Uses the runtime class, so a subclass is serialized with its own adapter, and a
            // generic container's type arguments are not known here.
            Type type = o.getClass();
            final String json = moshi.adapter(type).toJson(o);
            prefs.edit().putString(key, json).apply();
        }
    }

    public void putString(@NonNull String key, @Nullable String value) {
        prefs.edit().putString(key, value).apply();
    }

}
