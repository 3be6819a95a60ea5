package unnamed;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the web page screen (layout activity_web): the page's url and title, whether the
 * page may come from the cache and be shared, and the listener of the share / back actions.
 */
public abstract class ActivityWebBinding extends ViewDataBinding {
    @NonNull
    public final WebView webView;
    @Bindable
    @Nullable
    public String url;
    @Bindable
    @Nullable
    public String title;
    @Bindable
    public boolean cacheEnabled;
    @Bindable
    public boolean shareEnabled;
    @Bindable
    @Nullable
    public VisibilityListener visibilityListener;

    public ActivityWebBinding(Object bindingComponent, View root, int localFieldCount, WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
    }

    public abstract void setUrl(@Nullable String url);

    public abstract void setTitle(@Nullable String title);

    public abstract void setCacheEnabled(boolean cacheEnabled);

    public abstract void setShareEnabled(boolean shareEnabled);

    public abstract void setVisibilityListener(@Nullable VisibilityListener visibilityListener);
}
