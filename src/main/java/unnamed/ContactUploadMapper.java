/*
 * RxJava function that turns a byte buffer into a Completable. It builds a contact upload request
 * from the session's contact controller, a string resource, the auth token and the bytes. The
 * request runs on a new thread, and the stored completable follows it.
 */
package unnamed;

import com.obnezo.sdk.app.ContactController;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

public final class ContactUploadMapper implements Function {
    public final String authToken;
    public final Completable completable;
    public final CallViewModel2 session;

    @Override
    public final Object apply(Object obj) {
        CallViewModel2 session = this.session;
        String authToken = this.authToken;
        Completable completable = this.completable;
        ByteArrayOutputStream byteArrayOS = (ByteArrayOutputStream) obj;
        Objects.requireNonNull(session);
        byteArrayOS.size();
        ContactController contactController = session.contactController;
        // The resource string is read from the session context each time apply runs, not at
        // construction, and becomes the request's name value.
        String dataValue = session.context.getString(net.synovo.um.android.bossrevapp.R.string.boss_native_address_name);
        Objects.requireNonNull(contactController);
        // Because of andThen, the stored completable is subscribed only after the upload
        // completes, and an upload error ends the chain without running it.
        return new CallActions(new ContactUploadRequest(contactController, dataValue, authToken, "MB_APP.android.cursor.item/APPtoken", byteArrayOS)).subscribeOn(Schedulers.newThreadScheduler).andThen(completable);
    }

    public ContactUploadMapper(CallViewModel2 callViewModel2, String authToken, Completable completable) {
        this.session = callViewModel2;
        this.authToken = authToken;
        this.completable = completable;
    }
}
