/*
 * Abstract data binding for a reminder form layout. The constructor keeps the views callers need
 * (date, time, repeat and alert text, the notes input, the dividers, the done button and a nested
 * toolbar binding) and passes the root to ViewDataBinding. Subclasses implement setViewModel to
 * push a ReminderFormPresenter into the layout.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the reminder edit form. The toolbarBinding is a nested binding, not a plain view.
 */
public abstract class EditFormBinding extends ViewDataBinding {

    /**
     * Bindable, so layout expressions refresh when setViewModel replaces the presenter.
     */
    @Bindable
    public ReminderFormPresenter viewModel;
    @NonNull
    public final TextView alertBeforeText;
    @NonNull
    public final View alertDivider;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final View dateTimeDivider;
    @NonNull
    public final Button doneButton;
    @NonNull
    public final View repeatDivider;
    @NonNull
    public final TextView repeatText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final AppCompatEditText notesInput;
    @NonNull
    public final View titleDivider;
    @NonNull
    public final ToolbarBinding toolbarBinding;

    /**
     * The alert, alertArrow, background, repeat and repeatArrow arguments are not kept in fields,
     * so they are reached only through the root view.
     */
    public EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView alert, ImageView alertArrow,
            TextView alertBeforeText, View alertDivider, Layer background, TextView dateText,
            View dateTimeDivider, Button doneButton, TextView repeat, ImageView repeatArrow,
            View repeatDivider, TextView repeatText, TextView timeText,
            AppCompatEditText notesInput, View titleDivider, ToolbarBinding toolbarBinding) {
        // The super call has to come first; it hands ViewDataBinding the binding component, the
        // root view and the number of local observable fields to track.
        super(_bindingComponent, _root, _localFieldCount);
        this.alertBeforeText = alertBeforeText;
        this.alertDivider = alertDivider;
        this.dateText = dateText;
        this.dateTimeDivider = dateTimeDivider;
        this.doneButton = doneButton;
        this.repeatDivider = repeatDivider;
        this.repeatText = repeatText;
        this.timeText = timeText;
        this.notesInput = notesInput;
        this.titleDivider = titleDivider;
        this.toolbarBinding = toolbarBinding;
    }

    public abstract void setViewModel(@Nullable ReminderFormPresenter viewModel);

}
