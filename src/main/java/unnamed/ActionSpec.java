/*
 * Holds a fixed description of an action: a name, a numeric type, three flags and a list of
 * feature types. It can be built directly, or through two factory methods that set the type to 2
 * or 1.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@AnyThread
public final class ActionSpec implements AnyThreadMarker {
    public final String name;
    public final int type;
    public final boolean flagOne, flagTwo, flagThree;
    public final List actions;

    public ActionSpec(String name, int type, boolean flagOne, boolean flagTwo, boolean flagThree, FeatureType... actions) {
        this.name = name;
        this.type = type;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        // Copies the varargs array into a new ArrayList, so later writes to the caller's array do
        // not reach this list. The list itself is still mutable even though the field is final.
        this.actions = new ArrayList<>(Arrays.asList(actions));
    }

    @NonNull
    public static AnyThreadMarker createTypeTwo(@NonNull String name, boolean flagOne, boolean flagTwo, boolean flagThree, @NonNull FeatureType... actions) {
        return new ActionSpec(name, 2, flagOne, flagTwo, flagThree, actions);
    }

    @NonNull
    public static AnyThreadMarker createTypeOne(@NonNull String name, boolean flagOne, boolean flagTwo, boolean flagThree,  @NonNull FeatureType... actions) {
        return new ActionSpec(name, 1, flagOne, flagTwo, flagThree, actions);
    }

}
