/*
 * Gives the coroutine-context key of Compose's InfiniteAnimationPolicy: both methods ignore their
 * argument and return the same key, getKey by delegating to getDefaultKey.
 */
package unnamed;

import androidx.compose.ui.platform.InfiniteAnimationPolicy;

import kotlin.coroutines.CoroutineContext;

public final class InfiniteAnimationPolicyKeys {
    static {
        InfiniteAnimationPolicy.Key key = InfiniteAnimationPolicy.Key;
    }

    public static CoroutineContext.Key getDefaultKey(
        InfiniteAnimationPolicy infiniteAnimationPolicy
    ) {
        return InfiniteAnimationPolicy.Key;
    }

    public static CoroutineContext.Key getKey(InfiniteAnimationPolicy infiniteAnimationPolicy) {
        return InfiniteAnimationPolicyKeys.getDefaultKey(infiniteAnimationPolicy);
    }
}
