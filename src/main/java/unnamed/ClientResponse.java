package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.data.ServiceError;

/**
 * The messaging service's answer to one request: the app response under the name its newer
 * callers use. Its one Bundle is read as data, bundle and extras (the same object), and its result
 * code is the id of the request it answers.
 */
public class ClientResponse extends AppResponse {

    public final Bundle bundle;
    public final Bundle extras;
    public final int resultCode;

    public ClientResponse(int requestId) {
        this(requestId, null, null);
    }

    public ClientResponse(int requestId, ServiceError error) {
        this(requestId, error, null);
    }

    private ClientResponse(int requestId, ServiceError error, Bundle data) {
        super(requestId, error);
        if (data != null) {
            this.data = data;
        }
        this.bundle = this.data;
        this.extras = this.data;
        this.resultCode = requestId;
    }

    /** True when the response carries any values. */
    public boolean hasData() {
        return data != null && !data.isEmpty();
    }

    /** Unparcels as a ClientResponse with its id, error and values. */
    public static final Creator<ClientResponse> CREATOR = new Creator<ClientResponse>() {
        @Override
        public ClientResponse createFromParcel(Parcel source) {
            AppResponse response = AppResponse.CREATOR.createFromParcel(source);
            return new ClientResponse(response.requestId, response.error, response.data);
        }

        @Override
        public ClientResponse[] newArray(int size) {
            return new ClientResponse[size];
        }
    };
}
