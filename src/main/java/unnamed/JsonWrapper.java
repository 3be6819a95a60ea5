/*
 * Wraps one non-null value as an event parameter and classifies it on demand through ValueTypes
 * codes. The is* checks compare against those codes, and the conversions defer to JsonValues. The
 * factories box primitives, map null to JSONObject.NULL and map invalid values to a shared
 * sentinel. equals and hashCode both key on the type first.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

@AnyThread
public final class JsonWrapper implements EventParameterValue {

    @NonNull
    public static final Object NULL_JSON = JSONObject.NULL;

    @NonNull
    public static final Object OBJECT_SENTINEL = new Object();

    public final Object value;

    public JsonWrapper(Object value) {
        // Refusing null here keeps value non-null, so toString and hashCode can call it directly;
        // use ofNull or of(null) for a null parameter.
        if (value == null) {
            throw new IllegalArgumentException("Argument cannot be null");
        }
        this.value = value;
    }

    @NonNull
    public static EventParameterValue ofBoolean(boolean bool) {
        return new JsonWrapper(bool);
    }

    @NonNull
    public static EventParameterValue ofDouble(double num) {
        return new JsonWrapper(num);
    }

    @NonNull
    public static EventParameterValue ofInt(int val) {
        return new JsonWrapper(val);
    }

    @NonNull
    public static EventParameterValue ofLong(long val) {
        return new JsonWrapper(val);
    }

    @NonNull
    public static EventParameterValue ofNull() {
        return new JsonWrapper(NULL_JSON);
    }

    @NonNull
    public static EventParameterValue of(@Nullable Object value) {
        // type 2 is null, type 1 is invalid
        int jsonType = ValueTypes.typeOf(value);
        // A null argument and a value that typeOf classes as null both become NULL_JSON, so such
        // nulls share one representation.
        if (value == null || jsonType == 2) {
            return new JsonWrapper(NULL_JSON);
        } else if (jsonType == 1) {
            // The invalid input itself is not kept; every such wrapper holds the same sentinel
            // object.
            return new JsonWrapper(OBJECT_SENTINEL);
        } else {
            return new JsonWrapper(value);
        }
    }

    @Override
    @NonNull
    public int getType() {
        // Recomputed from the stored value on each call, not cached.
        return ValueTypes.typeOf(value);
    }

    @Override
    @NonNull
    public String asString() {
        return JsonValues.asString(value, "");
    }

    @NonNull
    @Override
    public JsonStorage asArray() {
        return JsonValues.asJsonStore(value, true);
    }

    @Override
    public boolean isArray() {
        return getType() == 10;
    }

    @Override
    public boolean isNull() {
        return getType() == 2;
    }

    @Override
    public boolean isNumber() {
        return getType() == 3;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JsonWrapper)) {
            return false;
        }
        JsonWrapper other = (JsonWrapper) obj;
        final int type = getType();
        // Codes must match first, so two numbers compare by value only when ValueTypes gives them
        // the same code.
        if (type != other.getType()) {
            return false;
        }
        switch (type) {
            case 1:
                return true;
            case 2:
                return true;
            default:
                // Invalid and null values of the same type are equal; everything else compares by value.
                return JsonValues.equalValues(value, other.value);
        }
    }


    @Override
    @NonNull
    public Object getValue() {
        return value;
    }

    @NonNull
    @Override
    public SafeJsonArray asObject() {
        return JsonValues.asArray(value, true);
    }

    @Override
    public boolean isBoolean() {
        return getType() == 9;
    }

    @Override
    public int hashCode() {
        final int type = getType();
        // Invalid wrappers use a fixed string, giving "invalid" plus typeName(1) for all of them,
        // so they hash alike, matching equals returning true for that type.
        final String str = type == 1
                ? "invalid" : value.toString();
        String result = str + ValueTypes.typeName(type);
        return result.hashCode();
    }

    @Override
    public boolean isValid() {
        return getType() != 1;
    }

    @Override
    @NonNull
    public String toString() {
        return getType() == 1 ? "invalid" : value.toString();
    }

}
