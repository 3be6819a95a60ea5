package unnamed

import android.content.Context
import android.widget.Toast
import net.synovo.um.android.bossrevapp.R

/**
 * Posted to the UI thread when a background file job finishes; kind says which job. Kind 3: an
 * image was saved to the device's pictures, and the user is told so.
 */
class ContextRunnable(@JvmField val context: Context, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> Toast.makeText(context, R.string.image_saved_to_gallery, Toast.LENGTH_SHORT).show()
        }
    }
}
