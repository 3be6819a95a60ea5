package unnamed;

import com.obnezo.sdk.data.Place;

import io.reactivex.disposables.Disposable;

/**
 * Hands the loaded {@link Place}, or null on error, to the owning view model.
 */
public class PlaceSingleObserver implements io.reactivex.SingleObserver {

    public final PlaceDetailViewModel owner;
    public PlaceSingleObserver(final PlaceDetailViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable disposable) {}

    @Override
    public void onError(Throwable throwable) {
        // Errors arrive as a null place, so onPlaceLoaded has to handle null.
        PlaceDetailViewModel.onPlaceLoaded(owner, null);
    }

    @Override
    public void onSuccess(Object object) {
        // Unchecked cast: the source must emit Place, or this throws ClassCastException.
        final Place place = (Place) object;
        PlaceDetailViewModel.onPlaceLoaded(owner, place);
    }
}
