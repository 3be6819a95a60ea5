/*
 * One Runnable class for two deferred calls, selected by type. 0 passes target, name and a List to
 * QueryInterceptorDatabase.e. Any other value passes them with a Runnable to pg.e. extra must
 * match the chosen case, or the cast throws ClassCastException.
 */
package unnamed;

import androidx.room.QueryInterceptorDatabase;

import java.util.List;

public final class DelegatingRunnable3 implements Runnable {
   public final int type;
   public final Object target;
   public final String name;
   public final Object extra;

   public DelegatingRunnable3(Object target, String name, Object extra, int type) {
      this.type = type;
      this.target = target;
      this.name = name;
      this.extra = extra;
   }

   public final void run() {
      switch(this.type) {
         case 0:
            QueryInterceptorDatabase.e((QueryInterceptorDatabase)this.target, this.name, (List)this.extra);
            break;
         default:
            com.applovin.impl.pg.e((com.applovin.impl.pg)this.target, this.name, (Runnable)this.extra);
      }

   }
}
