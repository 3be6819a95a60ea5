/*
 * Decodes any model as a File wrapped in an ax1 resource. handles accepts every model, and decode
 * ignores its size arguments and casts the model to File.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

public class FileModelLoader implements StreamDecoder {
    @Override
    public Resource decode(@NonNull Object obj, int i, int i2, @NonNull tg4 options) throws IOException {
        return new ax1((File) obj);
    }

    @Override
    public boolean handles(@NonNull Object obj, @NonNull tg4 options) throws IOException {
        return true;
    }
}
