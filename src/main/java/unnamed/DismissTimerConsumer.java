package unnamed;

import com.obnezo.app.utils.custom_views.SlidingNotification;

import io.reactivex.functions.Consumer;

/**
 * When a sliding notification's display time is up, it leaves with its out animation.
 */
public final class DismissTimerConsumer implements Consumer<Long> {
    public final SlidingNotification notification;

    public DismissTimerConsumer(SlidingNotification notification) {
        this.notification = notification;
    }

    @Override
    public void accept(Long tick) {
        notification.dismiss(false);
    }
}
