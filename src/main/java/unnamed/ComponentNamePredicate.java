/*
 * Matches ComponentName values equal to the one given at construction, for use wherever an
 * androidx Predicate is expected.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.util.Predicate;

/**
 * Allows for filtering out a component name.
 */
public final class ComponentNamePredicate implements Predicate<ComponentName> {
    public final ComponentName componentName;

    public ComponentNamePredicate(ComponentName componentName) {
        this.componentName = componentName;
    }

    @Override
    public boolean test(ComponentName componentNameTest) {
        // equals is called on the stored name, so that name must not be null.
        return componentName.equals(componentNameTest);
    }
}
