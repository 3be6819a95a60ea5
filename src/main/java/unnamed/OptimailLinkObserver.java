package unnamed;

import android.net.Uri;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Hands the resolved target of an optimail link to the deep link handler.
 */
public final class OptimailLinkObserver extends DisposableSingleObserver<String> {
    public final DeepLinkHandler handler;
    public final String link;

    public OptimailLinkObserver(DeepLinkHandler handler, String link) {
        this.handler = handler;
        this.link = link;
    }

    @Override
    public void onSuccess(String resolved) {
        handler.handleDeepLink(Uri.parse(resolved));
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "failed to resolve optimail link %s", link);
    }
}
