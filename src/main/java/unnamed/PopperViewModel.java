/*
 * Data-binding view model for a popper screen that exposes image, loading, ready and errorMessage
 * to the layout through property-change notifications. It wraps a PoppersWebController, which must
 * be assigned to controller before load or onBackPressed is called. load starts the controller for
 * a new descriptor, then fetches a bitmap, preferring a cached download of url over decoding
 * contentUri. The lifecycle methods pause, resume and release the controller's WebView, bridge and
 * subscriptions, and back presses walk the WebView history while skipping the blank page that
 * release loads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.BaseObservable;

import com.obnezo.app.poppers.sdk.data.PoppersInstanceDescriptor;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class PopperViewModel extends BaseObservable {
    public final MessagePlaceholderHandler repository;
    public PoppersWebController controller;
    public Bitmap image;
    public String errorMessage;
    public boolean loading = false;
    public PoppersInstanceDescriptor descriptor = null;
    public Uri contentUri = null;
    public String url = null;
    public boolean keepUrl = false;
    public boolean ready = false;

    public PopperViewModel(@Nullable MessagePlaceholderHandler repository) {
        this.repository = repository;
    }

    public void onResume() {
        PoppersWebController poppersWebController = this.controller;
        if (poppersWebController != null) {
            poppersWebController.view.binding.webview.onResume();
            poppersWebController.view.binding.webview.resumeTimers();
            poppersWebController.bridge.resume();
        }
    }

    /**
     * The bridge is paused before the WebView, and onResume restores them in the reverse order.
     * pauseTimers is optional because WebView timers pause for every WebView in the process, not
     * just this one.
     */
    public void onPause(boolean pauseTimers) {
        PoppersWebController poppersWebController = this.controller;
        if (poppersWebController != null) {
            poppersWebController.bridge.pause();
            poppersWebController.view.binding.webview.onPause();
            if (pauseTimers) {
                poppersWebController.view.binding.webview.pauseTimers();
            }
        }
    }

    @CallSuper
    @UiThread
    public void load(@NonNull PoppersInstanceDescriptor descriptor, @Nullable Uri contentUri, @Nullable String url, boolean keepContent, boolean isSameChat, @NonNull Context context) {
        // Asking for the descriptor the controller already shows returns at once, leaving the
        // image, url and flags untouched.
        if (this.controller.isActiveDescriptor(descriptor)) {
            descriptor.toString();
            return;
        }
        this.keepUrl = keepContent;
        // The controller is restarted unless the caller asked to keep content and a url is
        // available to keep. setLoading(true) also clears ready.
        if (!keepContent || url == null) {
            this.controller.start(descriptor, isSameChat);
            setLoading(true);
        }
        this.errorMessage = null;
        notifyPropertyChanged(228);
        if (!TextUtils.isEmpty(null)) {
            setLoading(false);
        }
        this.descriptor = descriptor;
        // loadImage prefers url and falls back to contentUri. With both null no image load
        // starts.
        this.contentUri = contentUri;
        this.url = url;
        loadImage(context);
    }

    public final void loadBitmapFromUri(@NonNull final Context context) {
        // Decodes the content URI off the main thread. The finally block closes the stream whether
        // decoding succeeds or throws.
        new SingleFromCallable<>(new Callable() {
            @Override // java.util.concurrent.Callable
            public Object call() throws Exception {
                InputStream inputStream = null;
                try {
                    inputStream = context.getContentResolver().openInputStream(PopperViewModel.this.contentUri);
                    return BitmapFactory.decodeStream(inputStream);
                } finally {
                    DownloadListeners.closeQuietly(inputStream);
                }
            }
        }).subscribeOn(AppSchedulers.computationScheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(new SingleResultObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Object o) {
                Bitmap bitmap = (Bitmap) o;
                PopperViewModel.this.image = bitmap;
                PopperViewModel.this.notifyPropertyChanged(546);
                // This path sets ready only after a decoded image is stored. The error handler
                // does nothing, so a failed decode leaves ready as it was.
                PopperViewModel.this.setReady(true);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public final void loadImage(@NonNull Context context) {
        String url = this.url;
        if (url != null) {
            // With a url set, repository must be non-null because its cache is read here. The
            // bitmap comes from CachedBitmapLoader on the computation scheduler and is handed to
            // PopperBitmapCallback on the main thread.
            BitmapCache bitmapCache = this.repository.cache;
            Objects.requireNonNull(bitmapCache);
            Single single = new SingleFromCallable<>(new CachedBitmapLoader(bitmapCache, url));
            Scheduler scheduler = AppSchedulers.computationScheduler;
            single.subscribeOn(scheduler).subscribeOn(scheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(new PopperBitmapCallback(this, context));
        } else if (this.contentUri != null) {
            loadBitmapFromUri(context);
        }
    }

    public void release() {
        PoppersWebController poppersWebController = this.controller;
        if (poppersWebController != null) {
            // The session id is cleared after removal, so a second release skips the registry
            // call.
            if (!TextUtils.isEmpty(poppersWebController.sessionId)) {
                poppersWebController.sessionRegistry.removeInstance(poppersWebController.sessionId);
                poppersWebController.sessionId = null;
            }
            Disposable disposable = poppersWebController.locationDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
            // The list is cleared while holding its own monitor.
            synchronized (poppersWebController.pendingAudioRequests) {
                poppersWebController.pendingAudioRequests.clear();
            }
            EventBus.getDefault().unregister(poppersWebController);
            // Loading about:blank empties the page, and onBackPressed later refuses to step back
            // onto this entry.
            poppersWebController.view.getWebview().loadUrl("about:blank");
        }
    }

    /**
     * Takes descriptor as the one this view model shows and says whether it differs from the
     * previous one.
     */
    public boolean updateDescriptor(@NonNull PoppersInstanceDescriptor descriptor) {
        if (descriptor.equals(this.descriptor)) {
            return false;
        }
        this.descriptor = descriptor;
        return true;
    }

    /**
     * Every loading change also resets ready to false, so ready must be set again once an image
     * arrives.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(335);
        setReady(false);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
        notifyPropertyChanged(535);
    }

    public boolean onBackPressed() {
        PoppersWebController poppersWebController = this.controller;
        if (poppersWebController.view.getWebview().canGoBack()) {
            WebBackForwardList history = poppersWebController.view.getWebview().copyBackForwardList();
            String previousUrl = null;
            // At index 0 there is no earlier entry, so previousUrl stays null and the method
            // returns false. A history of [about:blank, page] at index 1 also returns false,
            // because the earlier entry is the blank page.
            int currentIndex = history.getCurrentIndex();
            if (currentIndex > 0) {
                previousUrl = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
            }
            // Only go back when the previous page is a real page, not the blank reset page
            if (!TextUtils.isEmpty(previousUrl) && !previousUrl.contains("about:blank")) {
                poppersWebController.view.getWebview().goBack();
                return true;
            }
        }
        return false;
    }
}
