package unnamed;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits the device location from the fused location client: the last known fix first (when there
 * is one), then the updates of the given request. Disposing removes the updates.
 */
public final class LocationSource implements ObservableOnSubscribe<Location> {
    public final LocationRepository repository;
    public final LocationRequest request;

    public LocationSource(LocationRepository repository, LocationRequest request) {
        this.repository = repository;
        this.request = request;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void subscribe(@NonNull final ObservableEmitter<Location> emitter) {
        final LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult result) {
                Location location = result.getLastLocation();
                if (location != null && !emitter.isDisposed()) {
                    emitter.onNext(location);
                }
            }
        };
        emitter.setCancellable(() -> repository.client.removeLocationUpdates(callback));
        try {
            repository.client.getLastLocation()
                    .addOnSuccessListener(location -> {
                        if (location != null && !emitter.isDisposed()) {
                            emitter.onNext(location);
                        }
                    });
            repository.client.requestLocationUpdates(request, callback, Looper.getMainLooper())
                    .addOnFailureListener(emitter::tryOnError);
        } catch (SecurityException e) {
            emitter.tryOnError(e);
        }
    }
}
