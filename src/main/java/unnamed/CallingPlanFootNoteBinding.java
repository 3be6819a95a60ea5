/*
 * Abstract data binding for a calling-plan footnote layout. It exposes the bindable footNote field
 * and leaves setFootNote to the concrete subclass.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlanFootNote;

public abstract class CallingPlanFootNoteBinding extends ViewDataBinding {
  @Bindable
  public CallingPlanFootNote footNote;

  public CallingPlanFootNoteBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setFootNote(@Nullable CallingPlanFootNote footNote);
}
