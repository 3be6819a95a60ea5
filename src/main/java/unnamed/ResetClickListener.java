/*
 * A click handler that clears the view model's selection and then refreshes it with false. The
 * selection is cleared first so that the refresh already sees no selection.
 */
package unnamed;

import android.view.View;

public final class ResetClickListener
implements View.OnClickListener {
    public final MigrationViewModel viewModel;

    public ResetClickListener(MigrationViewModel migrationViewModel) {
        this.viewModel = migrationViewModel;
    }

    @Override
    public final void onClick(View view) {
        MigrationViewModel viewModel = this.viewModel;
        viewModel.selection = null;
        viewModel.refresh(false);
    }
}
