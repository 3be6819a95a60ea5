/*
 * Observable view model for a place detail screen that tracks the loading state, the loaded place
 * and the map. The static onPlaceLoaded applies a lookup result and notifies the affected bindable
 * property ids. onMapReady stores the map once it is ready.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.sdk.data.Place;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class PlaceDetailViewModel extends BaseObservable implements OnMapReadyCallback {

  @NonNull public ChatController repository;
  public Place place;
  public GoogleMap map;
  @NonNull public ChatActivity activity;
  public boolean loading = true;
  public boolean placeLoaded = false;
  public boolean placeAvailable = true;

  @Inject
  public PlaceDetailViewModel(@NonNull ChatController repository, @NonNull ChatActivity activity) {
    this.repository = repository;
    this.activity = activity;
  }

  // Applies the result of a place lookup; a null place shows the error message.
  public static void onPlaceLoaded(PlaceDetailViewModel viewModel, Place place) {
    // Loading ends in both branches, before either outcome is reported.
    viewModel.loading = false;
    viewModel.notifyPropertyChanged(438);
    if (place == null) {
      viewModel.placeAvailable = false;
      viewModel.notifyPropertyChanged(204);
      // The error is shown by a runnable that runs on the activity's UI thread with the error
      // string resource.
      viewModel.activity.runOnUiThread(new ShowPlaceErrorRunnable(viewModel, R.string.app_place_detail_error));
    } else {
      viewModel.placeLoaded = true;
      viewModel.notifyPropertyChanged(419);
      viewModel.place = place;
      // notifyChange refreshes every bound property after the place is stored, and property 257 is
      // notified on top of that.
      viewModel.notifyChange();
      viewModel.notifyPropertyChanged(257);
    }
  }

  @Override public void onMapReady(GoogleMap map) {
    this.map = map;
    notifyPropertyChanged(264);
  }
}
