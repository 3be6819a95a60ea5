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
 * Binding for the reminder edit form. The toolbar is a nested binding, not a plain view.
 */
public abstract class EditFormBinding extends ViewDataBinding {

    @Bindable
    public ReminderFormPresenter mViewModel;
    @NonNull
    public final TextView headerText;
    @NonNull
    public final View dateContainer;
    @NonNull
    public final TextView dateLabel;
    @NonNull
    public final View timeContainer;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final View notesContainer;
    @NonNull
    public final TextView notesLabel;
    @NonNull
    public final TextView repeatLabel;
    @NonNull
    public final AppCompatEditText notesInput;
    @NonNull
    public final View divider;
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Views are passed by position. Swapping two arguments of the same type, such as two
     * TextViews, still compiles but binds the wrong view to a field. Only the arguments assigned
     * below are reachable through this binding.
     */
    public EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView label, ImageView image,
            TextView headerText, View dateContainer, Layer dateLayer, TextView dateLabel,
            View timeContainer, Button saveButton, TextView dateValue, ImageView timeIcon,
            View notesContainer, TextView notesLabel, TextView repeatLabel,
            AppCompatEditText notesInput, View divider, ToolbarBinding toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.dateContainer = dateContainer;
        this.dateLabel = dateLabel;
        this.timeContainer = timeContainer;
        this.saveButton = saveButton;
        this.notesContainer = notesContainer;
        this.notesLabel = notesLabel;
        this.repeatLabel = repeatLabel;
        this.notesInput = notesInput;
        this.divider = divider;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable ReminderFormPresenter viewModel);

}
