/*
 * Sorts a List in place with ItemComparator and returns the same list for an RxJava chain; also
 * passes one element of a long array, boxed as a ULong, to a Kotlin function.
 */
package unnamed;

import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

import kotlin.ULong;
import kotlin.ULongArray;
import kotlin.jvm.functions.Function1;

public final class ListSorter implements Function {

    public static final ListSorter INSTANCE = new ListSorter();

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) {
        List sorted_to_messagingIds = (List) obj;
        Collections.sort(sorted_to_messagingIds, ItemComparator.INSTANCE);
        return sorted_to_messagingIds;
    }

    public static Object applyToULong(long[] values, int index, Function1 function1) {
        return function1.invoke(ULong.box_impl(ULongArray.get_s_VKNKU(values, index)));
    }
}
