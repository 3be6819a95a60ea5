package com.obnezo.sdk.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.StringBuilderFactory;

/**
 * Client capability enumeration containing constants identifying
 * various device/SDK/server capabilities.
 *
 * <ul>
 *     <li>{@link #VIDEO}</li>
 *     <li>{@link #GULP}</li>
 *     <li>{@link #CONFERENCE}</li>
 * </ul>
 */

public enum Capability {
    /**
     * To be returned if none of the other capability enum constants match the given string value,
     * or if <code>null</code> was given.
     *
     * @see #getCapability(String)
     */
    NONE("none"),
    /**
     * The <code>video</code> capability.
     */
    VIDEO("video"),
    /**
     * The <code>gulp</code> capability.
     */
    GULP("gulp"),
    /**
     * The <code>conference</code> capability.
     */
    CONFERENCE("conference");

    /**
     * Wire value. getCapability compares it case-insensitively.
     */
    private final String value;

    /**
     * Instantiates a capability enumeration from the API containing other constants.
     *
     * @param value The value of the capability.
     */
    Capability(String value) {
        this.value = value;
    }

    /**
     * Gets the capability global constant that matches the string supplied, or
     * {@link #NONE} if the string cannot be matched.
     *
     * @param capability Capability identifier (e.g. "video", "gulp")
     * @return The corresponding {@link Capability}, or {@link #NONE} if none matches
     */
    public static final Capability getCapability(String capability) {
        // A null or unknown string gives NONE. The literal "none" also maps to NONE, which
        // parseCapabilities then drops.
        if (capability != null) {
            for (Capability c : EnumSet.allOf(Capability.class)) {
                if (c.getValue().equalsIgnoreCase(capability)) {
                    return c;
                }
            }
        }

        return NONE;
    }

    /**
     * Converts a String which is either in the form of a JSON array, or a comma separated list of
     * values into a {@code Set<Capability>}. Note: a comma separated list of values is not a valid
     * JSON array, so it is wrapped in brackets first.
     *
     * @param input          The String containing the capabilities either as a JSON array, or just a
     *                       comma separated list of values
     * @param commaSeparated {@code true} if {@code input} is a comma separated list of values,
     *                       {@code false} if it is a JSON array.
     * @return A {@code Set<Capability>} containing the supplied {@code input} capabilities.
     */
    @NonNull
    public static Set<Capability> parseCapabilities(@Nullable String input, boolean commaSeparated) {
        // Turns a bare list into an array: "video,gulp," becomes "[video,gulp]". org.json reads
        // unquoted values as strings.
        if (commaSeparated) {
            StringBuilder builder = StringBuilderFactory.startBuilder("[");
            // A null input becomes "[]", which gives an empty set.
            if (input != null) {
                // Only one trailing comma is stripped.
                if (input.endsWith(",")) {
                    // handle malformed JSON, e.g. "\"video\","
                    input = input.substring(0, input.length() - 1);
                }
                builder.append(input);
            }
            input = builder
                    .append("]")
                    .toString();
        } else {
            // Null JSON input returns an empty set without parsing.
            if (input == null) {
                return new HashSet<>();
            }
        }

        Set<Capability> capabilities = new HashSet<>();
        // A parse failure is logged, not thrown. The set built so far is returned, empty if the
        // array itself did not parse.
        try {
            JSONArray arr = new JSONArray(input);
            Capability cap;
            for (int i = 0; i < arr.length(); i++) {
                cap = Capability.getCapability(arr.getString(i));
                // Unknown names map to NONE and are dropped, so the result never contains NONE.
                if (cap != NONE) {
                    capabilities.add(cap);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return capabilities;
    }

    /**
     * Converts a {@code Set<Capability>} into a comma separated String.
     *
     * @param capabilities The set of {@code capabilities} to be concatenated.
     * @return {@code null} if {@code capabilities} is {@code null} or empty</br>
     * A comma separated String of the {@code capabilities} otherwise.
     */
    @Nullable
    public static String toCommaSeparatedString(@Nullable Set<Capability> capabilities) {
        // Returns null rather than "" for an empty set. Order follows the set's iterator, which is
        // not fixed for a HashSet.
        if (capabilities == null || capabilities.isEmpty()) {
            return null;
        }

        StringBuilder b = new StringBuilder();
        Iterator<Capability> i = capabilities.iterator();
        if (i.hasNext()) {
            b.append(i.next().getValue());
            while (i.hasNext()) {
                b.append(",")
                        .append(i.next().getValue());
            }
        }

        return b.toString();
    }

    /**
     * Converts a {@code Set<Capability>} into a String, that is a JSON array.
     *
     * @param capabilities The set of {@code capabilities} to be concatenated.
     * @return "[]" if {@code capabilities} is {@code null} or empty</br>
     * A String, that is a JSON array of the {@code capabilities} otherwise.
     */
    @NonNull
    public static String toJsonArrayString(@Nullable Set<Capability> capabilities) {
        // Values are written unquoted, e.g. VIDEO and GULP give "[video,gulp]", in the set's
        // iteration order.
        if (capabilities == null || capabilities.isEmpty()) {
            return "[]";
        }

        StringBuilder b = StringBuilderFactory.startBuilder("[");
        Iterator<Capability> i = capabilities.iterator();
        if (i.hasNext()) {
            b.append(i.next().getValue());
            while (i.hasNext()) {
                b.append(",")
                        .append(i.next().getValue());
            }
        }

        return b
                .append("]")
                .toString();
    }

    /**
     * Gets the API string constant value for this capability.
     *
     * @return The corresponding string constant value
     */
    public String getValue() {
        return value;
    }
}
