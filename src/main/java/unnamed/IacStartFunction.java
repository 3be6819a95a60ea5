/*
 * An RxJava function that turns a package id into a Single for the migration flow. An empty id
 * hides the progress indicator and emits false. With no network connection, it hides progress and
 * returns an error Single. Otherwise it logs a tracking event and runs a PackageInstallCallable
 * with the stored value and the id on the io scheduler.
 */
package unnamed;

import com.obnezo.common.tracking.Tracker;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Objects;

public final class IacStartFunction implements Function {
    public final MigrationViewModel viewModel;
    public final String value;

    public IacStartFunction(MigrationViewModel viewModel, String value) {
        this.viewModel = viewModel;
        this.value = value;
    }

    @Override
    public final Object apply(Object obj) {
        MigrationViewModel migrationViewModel = this.viewModel;
        String value = this.value;
        String packageId = (String) obj;
        Objects.requireNonNull(migrationViewModel);
        // The empty check comes first, so an empty id emits false even when offline.
        if (packageId.isEmpty()) {
            migrationViewModel.progressVisible.set(false);
            return Single.just(Boolean.FALSE);
        } else if (!NetworkUtils.isConnected(migrationViewModel.context)) {
            migrationViewModel.progressVisible.set(false);
            RuntimeException runtimeException = new RuntimeException("no internet connection");
            return new ErrorSingle(new RxFunctions.ErrorHolder(runtimeException));
        } else {
            migrationViewModel.tracker.logEventWithAttribute("IAC L Started", "package_id", packageId, Tracker.TrackingType.OTHER);
            PackageRepository packageRepository = migrationViewModel.analyticsHelper;
            Objects.requireNonNull(packageRepository);
            // subscribeOn moves the callable off the calling thread, and progress is left visible
            // on this path.
            return new SingleFromCallable<>(new PackageInstallCallable(packageRepository, value, packageId)).subscribeOn(AppSchedulers.io);
        }
    }
}
