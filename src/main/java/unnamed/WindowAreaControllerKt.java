/*
 * Static Java entry points that forward to WindowAreaController's companion object. getOrCreate
 * returns the controller, and overrideDecorator and reset, restricted to the library group, pass a
 * decorator to the companion or reset it.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import androidx.window.area.WindowAreaController;
import androidx.window.area.WindowAreaControllerDecorator;

import kotlin.jvm.JvmName;
import kotlin.jvm.JvmStatic;

public final class WindowAreaControllerKt {
    static {
        // Reading Companion here forces WindowAreaController's class initialization when this
        // class loads.
        WindowAreaController.Companion companion = WindowAreaController.Companion;
    }

    @JvmStatic
    @JvmName(name = "getOrCreate")
    public static WindowAreaController getOrCreate() {
        return WindowAreaController.Companion.getOrCreate();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @JvmStatic
    public static void overrideDecorator(WindowAreaControllerDecorator decorator) {
        WindowAreaController.Companion.overrideDecorator(decorator);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @JvmStatic
    public static void reset() {
        WindowAreaController.Companion.reset();
    }
}
