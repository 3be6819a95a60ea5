/*
 * Data that can say whether it is empty or valid and can write itself to a non-null JSONObject.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import org.json.JSONObject;

@AnyThread
public interface JsonBackedData {
    boolean isEmpty();

    boolean isValid();

    @NonNull
    JSONObject toJson();
}
