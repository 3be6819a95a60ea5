/*
 * Abstract data-binding class for a layout whose one bindable variable, mCallSettings, holds a
 * CallPriorityViewModel. Subclasses supply setCallSettings.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.settings.call.CallPriorityViewModel;

public abstract class CallSettingsBinding2 extends ViewDataBinding {

  @Bindable
  public CallPriorityViewModel mCallSettings;

  public CallSettingsBinding2(Object obj, View view, int i) {
    super(obj, view, i);
  }

  public abstract void setCallSettings(@Nullable CallPriorityViewModel callPriorityViewModel);
}
