/*
 * Static MenuProvider callbacks with empty bodies; both ignore the provider and leave the menu
 * unchanged.
 */
package unnamed;

import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;

// Default no-op menu callbacks
public final class MenuProviderCallbacks {
   public static void onPrepareMenu(MenuProvider provider, @NonNull Menu menu) {
   }

   public static void onCreateMenu(MenuProvider provider, @NonNull Menu menu) {
   }
}
