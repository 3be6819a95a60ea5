/*
 * Binds a dialog prompt layout to three variables (a Dialog, a text string and a DialogItem) and
 * routes its three buttons' clicks back into this class. Each setter stores its value, sets a
 * dirty bit (prompt 1, text 2, dialog 4) and requests a rebind, while invalidateAll sets bit 8.
 * executeBindings clears the flags under the object lock and attaches the click listeners only
 * when bit 8 is present. Each listener is a PositionClickListener whose position selects a branch
 * in onPositionClick. Every branch closes the prompt through its dialog manager, dismisses the
 * dialog and clears dialogShown, and position 2 also starts SupportActivity.
 */
package unnamed

import android.app.Dialog
import android.content.Intent
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.obnezo.app.login.SupportActivity
import net.synovo.um.android.bossrevapp.R

/**
 * os is the array filled by mapBindings: slots 4 to 6 come from the viewIds table, the rest are
 * cast to the root layout and the three buttons, and a view of the wrong type fails its cast
 * during construction.
 */
open class AccountIssueDialogBinding private constructor(
    @Nullable component: DataBindingComponent?,
    @NonNull view: View,
    os: Array<Any?>
) : DialogPromptBinding(
    component,
    view,
    1,
    os[4] as View,
    os[5] as ImageView,
    os[3] as Button,
    os[1] as ImageButton,
    os[2] as Button,
    os[6] as TextView
), PositionClickListener.Callback2 {
    /**
     * -1 sets every bit, so the binding counts as pending until the later init block replaces the
     * value with 8.
     */
    var dirtyFlags: Long = -1L

    init {
        // The tags are cleared on the three buttons and the root layout once the views are found,
        // and setRootTag then links the root view to this binding.
        confirmButton.tag = null
        closeButton.tag = null
        cancelButton.tag = null
        (os[0] as ConstraintLayout).tag = null
        setRootTag(view)
    }

    /**
     * These positions must match the branches of onPositionClick: executeBindings puts position 3
     * on confirmButton, 1 on closeButton and 2 on cancelButton.
     */
    val closeListener: View.OnClickListener = PositionClickListener(this, 3)

    val dismissListener: View.OnClickListener = PositionClickListener(this, 1)

    val supportListener: View.OnClickListener = PositionClickListener(this, 2)

    /**
     * This init block sits after the listener fields, so they are already assigned when
     * invalidateAll schedules the first executeBindings.
     */
    init {
        invalidateAll()
    }

    constructor(@Nullable component: DataBindingComponent?, @NonNull view: View) : this(
        component,
        view,
        mapBindings(component, view, 7, null as ViewDataBinding.IncludedLayouts?, viewIds)
    ) {}

    override fun setDialog(dialog: Dialog?) {
        this.mDialog = dialog
        // The flag is updated under the same lock that executeBindings uses to read and reset
        // dirtyFlags, so no bit is lost between the two.
        synchronized(this) {
            dirtyFlags = dirtyFlags or 4L
        }
        // The id passed here is the same one setVariable dispatches on for this variable.
        notifyPropertyChanged(206)
        requestRebind()
    }

    override fun setText(text: String?) {
        this.mText = text
        synchronized(this) {
            dirtyFlags = dirtyFlags or 2L
        }
        notifyPropertyChanged(352)
        requestRebind()
    }

    override fun setPrompt(prompt: DialogItem?) {
        // Registering the prompt at slot 0 makes its property changes come back through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, prompt)
        this.mPrompt = prompt
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1L
        }
        notifyPropertyChanged(622)
        requestRebind()
    }

    public override fun executeBindings() {
        val dirty0: Long
        synchronized(this) {
            dirty0 = dirtyFlags
            dirtyFlags = 0L
        }
        // Only bit 8 leads to work here, so bits 1, 2 and 4 set by the setters cause no view
        // updates.
        if (dirty0 and 8L != 0L) {
            confirmButton.setOnClickListener(closeListener)
            closeButton.setOnClickListener(dismissListener)
            cancelButton.setOnClickListener(supportListener)
        }
    }

    final override fun onPositionClick(position: Int, view: View) {
        when (position) {
            1 -> {
                // When a prompt is set, the dialog must be set too, because the !! below throws if
                // it is null.
                val currentDialog = mDialog
                val item = mPrompt
                if (item != null) {
                    item.dialogManager.onDialogClosed()
                    currentDialog!!.dismiss()
                    item.dialogShown = false
                }
            }
            2 -> {
                val phoneNumber = mText
                val currentDialog = mDialog
                val item = mPrompt
                if (item != null) {
                    item.dialogManager.onDialogClosed()
                    currentDialog!!.dismiss()
                    val intent = Intent(item.activity, SupportActivity::class.java)
                    // The extra is added only for a non-null, non-empty text; otherwise
                    // SupportActivity starts without it.
                    if (phoneNumber != null && phoneNumber.isNotEmpty()) {
                        intent.putExtra("EXTRA_USER_PHONE_NUMBER", phoneNumber)
                    }
                    item.activity.startActivity(intent)
                    item.dialogShown = false
                }
            }
            3 -> {
                val currentDialog = mDialog
                val item = mPrompt
                if (item != null) {
                    item.dialogManager.onDialogClosed()
                    currentDialog!!.dismiss()
                    item.dialogShown = false
                }
            }
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any set bit counts as pending, including the -1 start value.
            return dirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 8L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, o: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            // Only slot 0, the prompt registered in setPrompt, is observed, and every other slot
            // returns false.
            0 -> return onChangePrompt(o as DialogItem?, fieldId)
            else -> return false
        }
    }

    private fun onChangePrompt(item: DialogItem?, fieldId: Int): Boolean {
        when (fieldId) {
            // Only fieldId 0 marks the prompt dirty and returns true; any other field id is
            // ignored.
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 1L
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * An unknown id returns false, and a value of the wrong type fails its cast inside the
     * matching branch.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        when {
            352 == variableId -> {
                setText(value as String?)
            }
            206 == variableId -> {
                setDialog(value as Dialog?)
            }
            622 == variableId -> {
                setPrompt(value as DialogItem?)
            }
            else -> return false
        }
        return true
    }

    companion object {
        @Nullable
        val viewIds: SparseIntArray = SparseIntArray()

        init {
            // These entries map layout ids to slots 4 to 6 of the array that mapBindings fills.
            viewIds.put(R.id.bg, 4)
            viewIds.put(R.id.boss_image, 5)
            viewIds.put(com.hbb20.R.id.message, 6)
        }
    }
}
