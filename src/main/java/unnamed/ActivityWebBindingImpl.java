package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binding of the web page screen (activity_web): slot 1 the back button (listener's hide), slot 2 the
 * title, slot 3 the share button (shown when sharing is on; listener's show), slot 4 the web view, which
 * loads the url with or without the cache through ThreeDsWebViewClient (a 3DS page's return URL ends the
 * screen). Dirty bits: 1 url, 2 title, 4 cache, 8 share, 16 listener, 32 full rebind.
 */
public class ActivityWebBindingImpl extends ActivityWebBinding {
    @NonNull
    private final ImageView backView;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final ImageView shareView;
    private long mDirtyFlags = -1L;

    public ActivityWebBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, (ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null));
    }

    private ActivityWebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (WebView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        this.backView = (ImageView) bindings[1];
        this.backView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.shareView = (ImageView) bindings[3];
        this.shareView.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setUrl(@Nullable String url) {
        this.url = url;
        markDirty(1L);
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        markDirty(2L);
    }

    @Override
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        markDirty(4L);
    }

    @Override
    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
        markDirty(8L);
    }

    @Override
    public void setVisibilityListener(@Nullable VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
        markDirty(16L);
    }

    private void markDirty(long bit) {
        synchronized (this) {
            mDirtyFlags |= bit;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final VisibilityListener listener = this.visibilityListener;
        if ((dirtyFlags & 34L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, this.title);
        }
        if ((dirtyFlags & 40L) != 0L) {
            this.shareView.setVisibility(this.shareEnabled ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 48L) != 0L) {
            this.backView.setOnClickListener(listener == null ? null : v -> listener.hide());
            this.shareView.setOnClickListener(listener == null ? null : v -> listener.show());
        }
        if ((dirtyFlags & 36L) != 0L) {
            this.webView.getSettings().setCacheMode(this.cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        }
        if ((dirtyFlags & 37L) != 0L && this.url != null && !this.url.isEmpty()) {
            this.webView.setWebViewClient(new ThreeDsWebViewClient());
            this.webView.loadUrl(this.url);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 32L;
        }
        requestRebind();
    }
}
