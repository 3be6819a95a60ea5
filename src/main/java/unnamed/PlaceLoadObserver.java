package unnamed;

import com.obnezo.sdk.data.Place;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/** Hands a place lookup's result to the place screen; a failed lookup counts as no place. */
public final class PlaceLoadObserver implements SingleObserver<Place> {
    public final PlaceDetailViewModel viewModel;

    public PlaceLoadObserver(PlaceDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(Place place) {
        PlaceDetailViewModel.onPlaceLoaded(viewModel, place);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "place lookup failed");
        PlaceDetailViewModel.onPlaceLoaded(viewModel, null);
    }
}
