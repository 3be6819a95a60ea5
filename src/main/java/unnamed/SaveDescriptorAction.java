/*
 * Rx Action that serializes a PoppersAppDescriptor to JSON with Gson and writes the bytes to
 * fileName in the cache's file storage. Nothing is written when getFileStorage returns null.
 */
package unnamed;

import com.google.gson.Gson;
import com.obnezo.app.poppers.sdk.data.PoppersAppDescriptor;

import io.reactivex.functions.Action;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public final class SaveDescriptorAction implements Action {
    public final PoppersCache storage;
    public final PoppersAppDescriptor descriptor;
    public final String fileName;

    public SaveDescriptorAction(final PoppersCache storage, final PoppersAppDescriptor descriptor, final String fileName) {
        this.storage = storage;
        this.descriptor = descriptor;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        PoppersCache storage = this.storage;
        PoppersAppDescriptor descriptor = this.descriptor;
        String fileName = this.fileName;
        FileStorage fileStorage = storage.getFileStorage();
        if (fileStorage != null) {
            Gson gson = new Gson();
            OutputStream stream = null;
            try {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                byte[] bytes = gson.toJson(descriptor).getBytes();
                // The stream is opened with an empty options map.
                stream = fileStorage.openOutputStream(fileName, new HashMap<>());
                stream.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including when stream was never opened and is still null.
                IoUtils.closeQuietly(stream);
            }
        }
    }
}
