/*
 * Abstract data-binding class whose one bindable variable, mProfile, holds a HubPlaceCardItem.
 * Subclasses supply setProfile.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileBinding2 extends ViewDataBinding {

  @Bindable
  public HubPlaceCardItem mProfile;

  public ProfileBinding2(Object obj, View view, int i) {
    super(obj, view, i);
  }

  public abstract void setProfile(@Nullable HubPlaceCardItem hubPlaceCardItem);
}
