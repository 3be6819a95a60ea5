/*
 * Binds one url variable, id 628, to a WebView inside a FrameLayout root. setUrl sets dirty bit 1
 * and requests a rebind, and invalidateAll sets bit 2. executeBindings takes and clears the flags
 * under the object lock and passes the current url to loadAdWebView when either bit is set.
 * mapBindings supplies the root at index 0 and the WebView at index 1.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class WebViewFragmentBinding extends WebViewBinding
{
    /**
     * All bits start set until the constructor's invalidateAll replaces them with 2.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final FrameLayout rootLayout;
    
    public WebViewFragmentBinding(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 2, null, null));
    }
    
    private WebViewFragmentBinding(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view, final Object[] mapBindings) {
        super(dataBindingComponent, view, 0, (WebView)mapBindings[1]);
        this.rootLayout = (FrameLayout)mapBindings[0];
        this.rootLayout.setTag(null);
        this.webView.setTag(null);
        this.setRootTag(view);
        // The full-refresh bit makes the first pass load the WebView even if setUrl is never
        // called, so a null url reaches loadAdWebView then.
        this.invalidateAll();
    }
    
    @Override
    public void setUrl(@Nullable final String url) {
        this.mUrl = url;
        // The bit is set under the same lock that executeBindings uses to read and clear the
        // flags, which may happen on another thread.
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(628);
        super.requestRebind();
    }
    
    @Override
    public void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            // Clearing inside the lock means a setUrl during this pass sets a new bit and
            // schedules another pass, so it is not lost.
            this.mDirtyFlags = 0L;
        }
        final String url = this.mUrl;
        // Mask 3 covers the url bit (1) and the full-refresh bit (2); either one reloads the page
        // with the current url.
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            BindingAdaptersKt.loadAdWebView(this.webView, url, null, null);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        final boolean b = true;
        // Only the url id is handled; any other id returns false so the framework knows this
        // binding lacks that variable.
        if (628 == n) {
            this.setUrl((String)o);
        }
        else {
            return false;
        }
        return b;
    }
    
    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // This binding observes no fields, so field changes never trigger a rebind.
        return false;
    }
}
