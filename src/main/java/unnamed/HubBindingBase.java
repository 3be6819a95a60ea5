/*
 * Base data binding class for a layout holding a Hub view: it passes the binding component, root
 * view and observed-field count to ViewDataBinding and keeps the Hub in a final field.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.hub.Hub;

@SuppressWarnings({"all", "RedundantSuppression"})
public abstract class HubBindingBase extends ViewDataBinding {

  @NonNull
  public final Hub hub;

  public HubBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Hub hub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hub = hub;
  }
}
