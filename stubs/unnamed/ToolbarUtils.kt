// Stand-in for the Zoho SalesIQ Mobilisten SDK's toolbar helper (the SDK is not served): sets a toolbar's subtitle.
package unnamed

import androidx.appcompat.widget.Toolbar

object ToolbarUtils {
    @JvmStatic
    fun setSubtitle(toolbar: Toolbar, subtitle: CharSequence?) {
        toolbar.subtitle = subtitle
    }
}
