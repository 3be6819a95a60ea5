package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public final class AnimatorFinishListener implements RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {
    public final boolean animated;
    public final RecyclerView recyclerView;
    public final int position;

    public AnimatorFinishListener(boolean animated, RecyclerView recyclerView, int position) {
        this.animated = animated;
        this.recyclerView = recyclerView;
        this.position = position;
    }

    @Override
    public final void onAnimationsFinished() {
        // Scrolls only after an animated change at position 0 and only if the list is not tagged
        // USER_SCROLLS; a null tag counts as not tagged.
        if (animated && !"USER_SCROLLS".equals(recyclerView.getTag()) && position == 0) {
            // The scroll to the top runs 200 ms after the animations finish.
            Observable.just(true).delay(200L, TimeUnit.MILLISECONDS).subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread()).doOnComplete(new ScrollToTopAction(recyclerView)).subscribe(LoggingConsumer.IGNORE, ErrorConsumer.INSTANCE);
        }
    }
}
