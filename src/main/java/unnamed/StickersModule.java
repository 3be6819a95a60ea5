package unnamed;

/**
 * Module of the chat screen's sticker services: StickerBaseUrlProvider and StickersApiProvider
 * hold its provisions (the sticker base URL and the StickersGetApi service). It keeps no state.
 */
public final class StickersModule {
}
