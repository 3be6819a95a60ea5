package unnamed

import android.content.Context
import android.view.View
import android.widget.Toast
import com.google.android.material.button.MaterialButton
import com.google.firebase.messaging.FirebaseMessaging
import net.synovo.um.android.bossrevapp.R

/**
 * kind selects the action and fixes the type that target must have.
 */
class DeferredActionRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The messaging start-up task: with auto-init on, the token is fetched (and synced).
            0 -> (target as FirebaseMessaging).let { if (it.isAutoInitEnabled) it.token }
            // The failure toast; target is the context to show it in.
            1 -> Toast.makeText(target as Context, R.string.error_view_message, Toast.LENGTH_SHORT).show()
            else -> {
                val btn = target as MaterialButton
                val containerWidth = btn.width
                val textWidth = btn.paint.measureText(btn.text.toString())
                // Text wider than the button is start-aligned so its beginning stays visible.
                // Otherwise it is centered.
                btn.textAlignment = if (textWidth > containerWidth) View.TEXT_ALIGNMENT_VIEW_START else View.TEXT_ALIGNMENT_CENTER
            }
        }
    }
}
