/*
 * Returns the global keyboard modifiers held by WindowInfoImpl's companion, reading its state
 * value and unboxing it to the packed int form. noop is an empty method.
 */
package unnamed;

import androidx.compose.ui.ExperimentalComposeUiApi;
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers;
import androidx.compose.ui.platform.WindowInfo;
import androidx.compose.ui.platform.WindowInfoImpl;

public final class KeyboardModifiersKt {
    @ExperimentalComposeUiApi
    public static int getKeyboardModifiers(WindowInfo windowInfo) {
        return ((PointerKeyboardModifiers) WindowInfoImpl.Companion.getGlobalKeyboardModifiers$ui_release().getValue()).unbox_impl();
    }

    public static void noop() {}
}
