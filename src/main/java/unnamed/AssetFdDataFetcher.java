package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Loads an asset as an AssetFileDescriptor through AssetManager.openFd.
 */
public class AssetFdDataFetcher extends AssetLoader {

    public AssetFdDataFetcher(AssetManager assetManager, String str) {
        super(assetManager, str);
    }

    @Override
    @NonNull
    public Class<AssetFileDescriptor> getDataClass() {
        return AssetFileDescriptor.class;
    }

    @Override
    public Object loadFromAssets(AssetManager assetManager, String str) throws IOException {
        return assetManager.openFd(str);
    }

    /**
     * Releases the descriptor by closing it. The object must be the AssetFileDescriptor returned
     * by loadFromAssets.
     */
    @Override
    public void consume(Object assetFileDescriptor) throws IOException {
        ((AssetFileDescriptor) assetFileDescriptor).close();
    }
}
