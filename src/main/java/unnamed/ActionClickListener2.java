/*
 * Click listener that dispatches on kind: 0 passes the stored activity and the clicked view to the
 * static CallkitIncomingActivity.b, and any other value passes the target and view to
 * com.plaid.internal.yj.a.
 */
package unnamed;

import android.view.View;

import com.hiennv.flutter_callkit_incoming.CallkitIncomingActivity;

public final class ActionClickListener2 implements View.OnClickListener {

   public final int kind;
   public final Object target;

   /**
    * The target must have the type that kind expects, otherwise onClick throws ClassCastException.
    */
   public ActionClickListener2(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            CallkitIncomingActivity.b((CallkitIncomingActivity) this.target, view);
            return;
         default:
            com.plaid.internal.yj.a((com.plaid.internal.yj) this.target, view);
            return;
      }
   }
}
