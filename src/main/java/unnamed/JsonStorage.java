/*
 * Declares a read-write view over a JSON object and marks it as callable from any thread. Typed
 * getters take either a fallback value def or a required flag, and writers report their outcome as
 * a boolean. The content can be exported as a string, a JSONObject or an EventParameterValue.
 * merge returns a JsonStorage, while putAll returns nothing.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONObject;

/**
 * Interface for accessing properties stored in a JSON payload.
 */
@AnyThread
public interface JsonStorage {
  @NonNull
  JsonStorage copy();

  /**
   * Redeclared so that implementations must return non-null text; asString is a separate method
   * alongside it.
   */
  @Override
  @NonNull
  String toString();

  @NonNull
  String asString();

  @NonNull
  JSONObject toJsonObject();

  boolean has(@NonNull String key);

  int length();

  @Nullable
  EventParameterValue getParameter(@NonNull String key, boolean required);

  boolean putParameter(@NonNull String key, @NonNull EventParameterValue value);

  @Nullable
  Boolean getBoolean(@NonNull String key, @Nullable Boolean def);

  @Nullable
  SafeJsonArray getArray(@NonNull String key, boolean required);

  @Nullable
  Integer getInteger(@NonNull String key, @Nullable Integer def);

  boolean putInt(@NonNull String key, int value);

  @Nullable
  String getString(@NonNull String key, @Nullable String def);

  boolean setString(@NonNull String key, @NonNull String value);

  @Nullable
  Double getDouble(@NonNull String key, @Nullable Double def);

  @Nullable
  Long getLong(@NonNull String key, @Nullable Long def);

  @Nullable
  JsonStorage getObject(@NonNull String key, boolean required);

  boolean putObject(@NonNull String key, @NonNull JsonStorage value);

  boolean remove(@NonNull String key);

  boolean put(@NonNull String key, @NonNull Object value);

  List<String> keys();

  @NonNull
  EventParameterValue toParameter();

  @NonNull
  JsonStorage merge(@NonNull final JsonStorage options);

  void putAll(@NonNull final JsonStorage options);
}
