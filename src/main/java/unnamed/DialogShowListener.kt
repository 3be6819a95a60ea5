/*
 * Stores the shown dialog into the shared Ref, so code holding that Ref can reach it.
 */
package unnamed

import android.content.DialogInterface

import kotlin.jvm.internal.Ref

class DialogShowListener(val dialogRef: Ref.ObjectRef<DialogInterface>) :
    DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        this.dialogRef.element = dialogInterface
    }
}
