package unnamed;

import androidx.compose.animation.core.Animation;
import androidx.compose.animation.core.AnimationVector;

public final class AnimationFinishedUtil<T, V extends AnimationVector> {
    /**
     * Returns true if [playTimeNanos] has already reached the animation duration.
     */
    public static boolean isDurationFinished(Animation anim, long playTimeNanos) {
        // The check is inclusive. With a duration of 300_000_000 ns, a play time of exactly
        // 300_000_000 already counts as finished.
        return playTimeNanos >= anim.getDurationNanos();
    }

    /**
     * Returns true if [playTimeNanos] has reached the durationNanos. Returns false otherwise.
     */
    public static boolean isFinishedAt(Animation anim, long playTimeNanos) {
        return isDurationFinished(anim, playTimeNanos);
    }
}
