// Stand-in for the Zoho SalesIQ Mobilisten SDK's preview back tap (the SDK is not served): closes the full-screen
// preview of a file the visitor is about to share (ImagePreviewLoader) without sending it.
package unnamed

import android.view.View
import android.view.WindowManager

class PreviewCloseListener(private val windowManager: WindowManager?, private val preview: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (preview.isAttachedToWindow) {
            windowManager?.removeView(preview)
        }
    }
}
