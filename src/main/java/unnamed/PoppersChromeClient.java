package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Chrome client of a popper's web view that plays page videos full screen: the video view is put
 * into the container, the anchor (the normal content) is hidden, and fullscreenCallback hears of
 * the change. loadingView, when given, is shown while the video view is being prepared.
 */
public class PoppersChromeClient extends WebChromeClient {
    @NonNull
    public final View anchorView;
    @NonNull
    public final ViewGroup container;
    @Nullable
    public final View loadingView;
    @Nullable
    public PoppersFullscreenCallback fullscreenCallback;

    @Nullable
    public View videoView;
    @Nullable
    public CustomViewCallback videoViewCallback;

    public PoppersChromeClient(@NonNull View anchorView, @NonNull ViewGroup container, @Nullable View loadingView) {
        this.anchorView = anchorView;
        this.container = container;
        this.loadingView = loadingView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second custom view while one shows is refused, as the platform expects.
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoViewCallback = callback;
        anchorView.setVisibility(View.INVISIBLE);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
        if (fullscreenCallback != null) {
            fullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (videoView == null) {
            return;
        }
        container.removeView(videoView);
        container.setVisibility(View.INVISIBLE);
        anchorView.setVisibility(View.VISIBLE);
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
        }
        videoView = null;
        videoViewCallback = null;
        if (fullscreenCallback != null) {
            fullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    @Nullable
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }
}
