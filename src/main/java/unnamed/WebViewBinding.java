/*
 * Abstract data binding for a layout with one WebView. The concrete subclass implements setUrl for
 * the bindable mUrl field, and the constructor stores the WebView it is given.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  @Bindable
  public String mUrl;

  public WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  public abstract void setUrl(@Nullable String url);
}
