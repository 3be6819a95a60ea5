/*
 * Reports the outcome of an add-number request back to AddCallingPlanContactViewModel. onSubscribe
 * hands the Disposable to the model's contactsSubscription, and success defers to handleSuccess.
 * On failure, if the activity is still alive, it ends the loading state and shows a custom dialog
 * that lets the user choose whether to add the number.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

public class AddNumberObserver implements SingleResultObserver<DisplayDetails> {
    public final AddCallingPlanContactViewModel viewModel;

    public AddNumberObserver(AddCallingPlanContactViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Kept on the model so that the model holds the pending request and can dispose it.
        this.viewModel.contactsSubscription = disposable;
    }

    @Override
    public void onSuccess(DisplayDetails details) {
        AddCallingPlanContactViewModel model = this.viewModel;
        model.handleSuccess();
    }

    @Override
    public void onError(Throwable th) {
        AddCallingPlanContactViewModel model = this.viewModel;
        // A finishing or destroyed activity gets no dialog, and its loading flag is left as it is.
        if (!model.activity.isFinishing() && !model.activity.isDestroyed()) {
            model.setLoading(false);
            BaseActivity baseActivity = model.activity;
            AlertDialogViewModel dialogModel = new AlertDialogViewModel();
            dialogModel.iconRes = 2131232402;
            dialogModel.title = model.activity.getString(R.string.dnl_add_to_address_book_add_number_title);
            dialogModel.message = model.activity.getString(R.string.dnl_add_to_address_book_add_number_message);
            String string = model.activity.getString(R.string.dnl_add_number_button);
            AddNumberClickListener addListener = new AddNumberClickListener(model);
            // The add action sits in the negative slot and the decline action in the positive
            // slot, so swapping these pairs swaps what the two buttons do.
            dialogModel.negativeText = string;
            dialogModel.negativeListener = addListener;
            String string2 = model.activity.getString(R.string.dnl_dont_add_number_button);
            ClickDispatcher dismissListener = new ClickDispatcher(model, 0);
            dialogModel.positiveText = string2;
            dialogModel.positiveListener = dismissListener;
            // Inflated with no parent and not attached to one; the binding is handed to
            // DialogBuilder.create instead.
            ItemRowBinding binding = (ItemRowBinding) DataBindingUtil.inflate(LayoutInflater.from(baseActivity), R.layout.dialog_custom, null, false);
            AlertDialog dialog = DialogBuilder.create(binding, DialogButtonsBuilder.apply(binding, dialogModel, baseActivity));
            // getWindow can return null, so the background is set only when a window exists.
            if (dialog.getWindow() != null) {
                DialogWindowUtils.setBackground(0, dialog.getWindow());
            }
            dialogModel.dialog = dialog;
            dialog.show();
        }
    }
}
