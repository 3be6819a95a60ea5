package unnamed;

import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Shows the place-detail error message as a short toast over the view model's activity. Run on
 * the UI thread (PlaceDetailViewModel posts it with runOnUiThread).
 */
public final class ShowPlaceErrorRunnable implements Runnable {
    public final PlaceDetailViewModel viewModel;
    @StringRes
    public final int messageRes;

    public ShowPlaceErrorRunnable(PlaceDetailViewModel viewModel, @StringRes int messageRes) {
        this.viewModel = viewModel;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        Toast.makeText(viewModel.activity, messageRes, Toast.LENGTH_SHORT).show();
    }
}
