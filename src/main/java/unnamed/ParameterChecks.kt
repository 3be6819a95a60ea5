// SlotWriter and RememberManager are internal to the Compose runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.compose.runtime.Applier
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotWriter
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.Intrinsics

object ParameterChecks {

    /**
     * Checks applier, writer and manager in that order and throws at the first null one, naming it
     * with the matching name string; it returns nothing when all three are present.
     */
    @JvmStatic
    fun checkComposeArguments(applier: Applier<*>?, applierName: String?,
                              writer: SlotWriter?, writerName: String?,
                              manager: RememberManager?, managerName: String?) {
        Intrinsics.checkNotNullParameter(applier, applierName)
        Intrinsics.checkNotNullParameter(writer, writerName)
        Intrinsics.checkNotNullParameter(manager, managerName)
    }

    @JvmStatic
    fun addViewAndCheck(layout: ConstraintLayout?, view: View?,
                        checkedView: View?, checkedViewName: String?,
                        drawable: GradientDrawable?, drawableName: String?) {
        // The view is added before the checks run, so it stays in the layout even if a check then
        // throws. A null layout makes !! throw before anything is added.
        layout!!.addView(view)
        // checkNotNullExpressionValue throws if checkedView, or next the drawable, is null,
        // putting the given name in its message.
        Intrinsics.checkNotNullExpressionValue(checkedView, checkedViewName)
        Intrinsics.checkNotNullExpressionValue(drawable, drawableName)
    }
}
