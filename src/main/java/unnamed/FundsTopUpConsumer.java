/*
 * Handles a deep link result for the airtime top-up fragment and acts only on links named
 * fundairtime. It first passes the result to the fragment for product code handling. When the link
 * carries an msisdn parameter, it looks up that number's conversation on a background scheduler
 * and delivers it to an observer on the main thread.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.app.home.funds.imtu.ImtuFragment;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class FundsTopUpConsumer implements Consumer<DeepLinkResult> {
    public final ImtuFragment host;

    public FundsTopUpConsumer(ImtuFragment imtuFragment) {
        this.host = imtuFragment;
    }

    @Override
    public final void accept(DeepLinkResult object) {
        ImtuFragment fragment = this.host;
        DeepLinkResult result = object;
        Objects.requireNonNull(fragment);
        if (! "fundairtime".equals(result.deepLink)) {
            return;
        }
        fragment.handleProductCode(result);
        String phone = result.getQueryParameter("msisdn");
        if (!TextUtils.isEmpty(phone)) {
            // Any earlier lookup is disposed first, so only the newest number's result reaches the
            // fragment.
            Disposable disposable = fragment.resetDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
            Single<DisplayDetails> details = fragment.conversations.observeConversationOnce(phone, false).subscribeOn(AppSchedulers.background).observeOn(MainThreadSchedulers.mainThread());
            ImtuContactLookupObserver observer = new ImtuContactLookupObserver(fragment, phone);
            details.subscribe(observer);
            // The observer is stored as the disposable so the next matching link can cancel it.
            fragment.resetDisposable = observer;
        }
        // The link is cleared even when msisdn is empty, so it is not handled again.
        fragment.eventBus.clearLinkFromActivity(fragment.activity);
    }
}
