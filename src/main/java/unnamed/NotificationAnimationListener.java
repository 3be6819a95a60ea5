package unnamed;

import android.view.animation.Animation;

import com.obnezo.app.utils.custom_views.SlidingNotification;

/**
 * The end of a sliding notification's out animation takes it off the screen and starts the next
 * queued one.
 */
public final class NotificationAnimationListener implements Animation.AnimationListener {
    public final SlidingNotification notification;

    public NotificationAnimationListener(SlidingNotification notification) {
        this.notification = notification;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        notification.removeAndShowNext();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
