/*
 * Maps values to small integer type codes and turns those codes, and a separate set of
 * number-validation result codes, into names for messages. typeOf and typeName share one
 * numbering, so typeName(typeOf(x)) names x's kind; for example, an Integer gives 5 and then
 * "Int".
 */
package unnamed;

/**
 * Classifies values by their type and maps type codes and validation result codes
 * to readable names.
 */

public final class ValueTypes {

    /**
     * Codes outside 1–10, including 0, yield the string "null", which differs from code 2's
     * "Null".
     */
    public static String typeName(int valueType) {
        if (valueType == 1) {
            return "Invalid";
        }
        if (valueType == 2) {
            return "Null";
        }
        if (valueType == 3) {
            return "String";
        }
        if (valueType == 4) {
            return "Boolean";
        }
        if (valueType == 5) {
            return "Int";
        }
        if (valueType == 6) {
            return "Long";
        }
        if (valueType == 7) {
            return "Float";
        }
        if (valueType == 8) {
            return "Double";
        }
        if (valueType == 9) {
            return "JsonObject";
        }
        if (valueType == 10) {
            return "JsonArray";
        }
        return "null";
    }

    /**
     * Checks identity against the two sentinels before the class, so the null-JSON sentinel counts
     * as Null (2) and the object sentinel as Invalid (1). Classes are compared exactly, so a
     * subclass of any listed class falls through to 1.
     */
    public static int typeOf(Object value) {
        if (value == null || value == JsonWrapper.NULL_JSON) {
            return 2;
        } else if (value == JsonWrapper.OBJECT_SENTINEL) {
            return 1;
        } else {
            Class<?> valueClass = value.getClass();
            if (valueClass == String.class) {
                return 3;
            } else if (valueClass == boolean.class || valueClass == Boolean.class) {
                return 4;
            } else if (valueClass == int.class || valueClass == Integer.class) {
                return 5;
            } else if (valueClass == long.class || valueClass == Long.class) {
                return 6;
            } else if (valueClass == float.class || valueClass == Float.class) {
                return 7;
            } else if (valueClass == double.class || valueClass == Double.class) {
                return 8;
            } else if (valueClass == JsonStorage.class || valueClass == JsonObjectStore.class) {
                return 9;
            } else {
                return valueClass == SafeJsonArray.class || valueClass == JsonArrayWrapper.class ? 10 : 1;
            }
        }
    }

    /**
     * Result codes 1–5 map to names; anything else, including 0, returns "null".
     */
    public static String validationErrorName(int result) {
        if (result == 1) {
            return "INVALID_COUNTRY_CODE";
        }
        if (result == 2) {
            return "NOT_A_NUMBER";
        }
        if (result == 3) {
            return "TOO_SHORT_AFTER_IDD";
        }
        if (result == 4) {
            return "TOO_SHORT_NSN";
        }
        if (result == 5) {
            return "TOO_LONG";
        }
        return "null";
    }
}
