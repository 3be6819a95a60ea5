/*
 * Chooses which Completable to run from a Boolean flag. TRUE returns the held completable
 * unchanged. FALSE or null builds a chain that runs a ContactControllerTask on the background
 * scheduler, maps its result through LogoPngEncoder and then through ContactUploadMapper, which
 * receives the view model, the code string and the same completable.
 */
package unnamed;

import com.obnezo.sdk.app.ContactController;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Objects;

public final class ContactPhoneFunction implements Function
{
    public final String code;
    public final Completable completable;
    public final CallViewModel2 viewModel;

    public ContactPhoneFunction(final CallViewModel2 viewModel, final Completable completable, final String code) {
        this.viewModel = viewModel;
        this.completable = completable;
        this.code = code;
    }

    @Override
    public final Object apply(Object binp) {
        CallViewModel2 viewModel = this.viewModel;
        Completable completable = this.completable;
        String phoneNumber = this.code;
        Completable rv = completable;
        Boolean input = (Boolean) binp;
        // Fails fast with NullPointerException when no view model was supplied, before either
        // branch runs.
        Objects.requireNonNull(viewModel);
        if (!Boolean.TRUE.equals(input)) {
            ContactController contactController = viewModel.contactController;
            Objects.requireNonNull(contactController);
            ContactControllerTask task = new ContactControllerTask(contactController);
            rv = Single.fromCallable(task).subscribeOn(AppSchedulers.background).flatMap(new LogoPngEncoder(viewModel)).flatMapCompletable(new ContactUploadMapper(viewModel, phoneNumber, completable));
        }
        return rv;
    }
}
