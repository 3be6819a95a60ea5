/*
 * An image transition whose accept returns false for every result and marker. The nested factory
 * hands out the one shared NEVER instance for any data source and flag, cast to the requested
 * type.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;

public class NeverPredicate<R> implements ImageTransition<R> {

    public static final NeverPredicate<?> NEVER = new NeverPredicate<>();

    public static final ResultFactory<?> NEVER_FACTORY = new NeverPredicateFactory<>();

    @Override
    public boolean accept(R result, ImageTransition.Marker marker) {
        return false;
    }

    public static class NeverPredicateFactory<R> implements ResultFactory<R> {

        @Override
        @SuppressWarnings("unchecked")
        public ImageTransition<R> create(DataSource dataSource2, boolean lifeCycle) {
            return (ImageTransition<R>) NEVER;
        }
    }
}
