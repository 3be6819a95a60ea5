package unnamed;

import androidx.annotation.Nullable;

public final class PendingAction
{
   public final Runnable cleanup;
   
   @Nullable
   public final CountSource target;
   
   public PendingAction( final CountSource target, final Runnable cleanup )
   {
   this.target = target;
   this.cleanup = cleanup;
   }
   
   /**
   * @return The count held by the target, or null if there is no target.
   */
   public Integer getCount()
   {
   CountSource target = this.target;
   // The target must be a DelegatingAdapter; any other CountSource throws ClassCastException.
   return target != null ? Integer.valueOf( ( (DelegatingAdapter) target ).delegate.count ) : null;
   }

}
