/*
 * One class playing two roles, selected by kind. As an RxJava Function, kind 0 sorts a List in
 * place by TimestampComparator and returns that same list, while kind 1 returns a
 * ChatItemsHolder's drafts. As a Bundleable creator, kind 0 delegates to HeartRating and kind 1 to
 * VideoSize.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.video.VideoSize;

import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

public final class OrderedFunction implements Function, Bundleable.Creator {

    /**
     * The four constants have only two kinds, so SORT_FUNCTION and HEART_RATING_CREATOR are
     * interchangeable, as are the other two. The method called decides the role.
     */
    public static final OrderedFunction SORT_FUNCTION = new OrderedFunction(0);
    public static final OrderedFunction EXTRACT_VALUE_FUNCTION = new OrderedFunction(1);
    public static final OrderedFunction HEART_RATING_CREATOR = new OrderedFunction(0);
    public static final OrderedFunction VIDEO_SIZE_CREATOR = new OrderedFunction(1);

    public final int kind;

    public OrderedFunction(int i) {
        this.kind = i;
    }

    @Override
    public Object apply(Object obj) {
        // Any kind other than 0 takes the default branch.
        switch (this.kind) {
            case 0 /*0*/:
                List events = (List) obj;
                Collections.sort(events, TimestampComparator.instance);
                return events;
            default: /*1*/
                return ((ChatItemsHolder) obj).drafts;
        }
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        switch (this.kind) {
            case 0 /*0*/:
                return HeartRating.CREATOR.fromBundle(bundle);
            default: /*1*/
                return VideoSize.CREATOR.fromBundle(bundle);
        }
    }
}
