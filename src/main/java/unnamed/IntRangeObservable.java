/*
 * Emits a run of consecutive ints as an Observable. It either pushes them in a loop or, when the
 * observer asks for fusion, lets the observer pull them through poll. Both paths share one
 * IntRangeDisposable, whose index walks from start toward end. Its inherited integer state turns
 * non-zero once the range is disposed, cleared or finished.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;

public final class IntRangeObservable extends Observable<Integer> {

    public final int start;

    public final long end;

    public IntRangeObservable(int start, int count) {
        this.start = start;
        // Summing in long keeps the end from wrapping. With start Integer.MAX_VALUE and count 1,
        // end is 2147483648, so exactly one value is emitted.
        this.end = start + (long) count;
    }

    @Override
    public void subscribeActual(Observer<? super Integer> observer) {
        final IntRangeDisposable disposable = new IntRangeDisposable(observer, start, end);
        observer.onSubscribe(disposable);
        // A fused observer pulls values through poll itself, so this loop runs only in the
        // non-fused case. A count of 0 makes the loop run zero times and goes straight to
        // onComplete.
        if (!disposable.fused) {
            final Observer<? super Integer> o = disposable.observer;
            final long end = disposable.endIndex;
            for (long i = disposable.index; i != end && disposable.get() == 0; i++) {
                o.onNext((int) i);
            }
            if (disposable.get() == 0) {
                // The state is marked finished before onComplete, so isDisposed already reports
                // true inside that callback.
                disposable.lazySet(1);
                o.onComplete();
            }
        }
    }

    public static final class IntRangeDisposable extends OfferUnsupportedSubscriber {

        public final Observer<? super Integer> observer;

        public final long endIndex;

        public long index;

        public boolean fused;

        public IntRangeDisposable(Observer<? super Integer> observer, long inclusiveStartIndex, long exclusiveEndIndex) {
            this.observer = observer;
            this.index = inclusiveStartIndex;
            this.endIndex = exclusiveEndIndex;
        }

        @Override
        public int mapIndex(int mode) {
            // fusion is granted only when mode bit 1 is requested
            if ((mode & 1) != 0) {
                fused = true;
                return 1;
            }

            return 0;
        }

        @Override
        public Object poll() throws Exception {
            final long ii = index;
            if (ii != endIndex) {
                index = ii + 1;
                return (int) ii;
            } else {
                lazySet(1);
                return null;
            }
        }

        @Override
        public boolean isEmpty() {
            return index == endIndex;
        }

        @Override
        public void clear() {
            index = endIndex;
            lazySet(1);
        }

        @Override
        public boolean isDisposed() {
            return get() != 0;
        }

        @Override
        public void dispose() {
            set(1);
        }
    }

}
