package unnamed

import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/** Colours the buttons of the chat screen's dialogs with its theme. */
object ButtonUtils {
    /**
     * Gives [button] the theme colour [colorAttr] of [fragment]'s screen (a null button is skipped)
     * and returns [dialog]'s button [which], for the caller to style next.
     */
    @JvmStatic
    fun tintButton(fragment: Fragment, colorAttr: Int, button: Button?, dialog: AlertDialog, which: Int): Button {
        button?.setTextColor(ThemeUtils.resolveColor(fragment.context, colorAttr))
        return dialog.getButton(which)
    }
}
