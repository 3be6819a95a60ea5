/*
 * Adapts an Iterable to Kotlin's Grouping with each element used as its own key, so grouping
 * operations collect equal Class objects together.
 */
package unnamed;

import java.util.Iterator;

import kotlin.collections.Grouping;

public final class ClassGrouping implements Grouping{

    public final Iterable sourceIterable;

    @Override
    public Iterator<Class<? extends ActionItem>> sourceIterator() {
        return this.sourceIterable.iterator();
    }

    @Override
    public Object keyOf(Object value) {
        return (Class)value;
    }

    public ClassGrouping(Iterable iterable) {
        this.sourceIterable = iterable;
    }
}
