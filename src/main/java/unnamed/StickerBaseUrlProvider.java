/*
 * Injection Provider that returns the same fixed base URL string for sticker media on every get(),
 * after checking that the StickersModule it was built with is not null.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Provides a URL string for loading stickers.
 */
public final class StickerBaseUrlProvider implements Provider {

    public final StickersModule module;

    public StickerBaseUrlProvider(StickersModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return "https://media.example/static/stickers/";
    }
}
