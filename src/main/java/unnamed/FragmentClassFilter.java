/*
 * Kotlin predicate telling whether a fragment is an instance of the stored class; a non-Fragment
 * argument fails the cast with ClassCastException.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function1;

public final class FragmentClassFilter implements Function1 {
    public final Class clazz;

    public FragmentClassFilter(Class cls) {
        this.clazz = cls;
    }

    @Override
    public final Object invoke(Object obj) {
        return Boolean.valueOf(this.clazz.isInstance((Fragment) obj));
    }
}
