package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs an HTTP request for the image loader and hands back the response. The caller owns the
 * Response and must close it.
 */
public interface HttpExecutor {

    @NonNull
    Response execute(@NonNull Request request) throws IOException;
}
