package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import com.obnezo.sdk.app.AppRequest;

/**
 * A request to the messaging service: the app request under the name its newer callers use. Callers
 * read its one Bundle under several names (params, extras, bundle, data); all of them are the same
 * Bundle object.
 */
public class RequestBundle extends AppRequest {

    public final Bundle params;
    public final Bundle extras;
    public final Bundle bundle;

    public RequestBundle(int type) {
        super(type);
        this.params = this.data;
        this.extras = this.data;
        this.bundle = this.data;
    }

    private RequestBundle(AppRequest source) {
        super(source.type);
        this.id = source.id;
        this.receiver = source.receiver;
        this.data = source.data != null ? source.data : new Bundle();
        this.params = this.data;
        this.extras = this.data;
        this.bundle = this.data;
    }

    /** Unparcels as a RequestBundle, keeping the id so that results still match the request. */
    public static final Creator<RequestBundle> CREATOR = new Creator<RequestBundle>() {
        @Override
        public RequestBundle createFromParcel(Parcel source) {
            return new RequestBundle(AppRequest.CREATOR.createFromParcel(source));
        }

        @Override
        public RequestBundle[] newArray(int size) {
            return new RequestBundle[size];
        }
    };
}
