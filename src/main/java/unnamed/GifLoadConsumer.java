/*
 * RxJava consumer that stores a loaded GifDrawable on the item it was built for and fires property
 * 262 so bound views show it.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public final class GifLoadConsumer implements Consumer {
    public final  GifChatMessageItem gifChatMessageItem;
    /** Set instead of gifChatMessageItem when the GIF is a hub card's. */
    public final GifCardItem gifCardItem;

    public GifLoadConsumer(GifChatMessageItem gifChatMessageItem) {
        this.gifChatMessageItem = gifChatMessageItem;
        this.gifCardItem = null;
    }

    public GifLoadConsumer(GifCardItem gifCardItem) {
        this.gifChatMessageItem = null;
        this.gifCardItem = gifCardItem;
    }

    @Override
    public final void accept(Object obj) {
        // Each constructor leaves exactly one field null, so this check picks the target.
        if (gifCardItem != null) {
            // The emitted object must be a GifDrawable, or the cast throws ClassCastException.
            gifCardItem.gifDrawable = (pl.droidsonroids.gif.GifDrawable) obj;
            gifCardItem.notifyPropertyChanged(262);
            return;
        }
        GifChatMessageItem gifChatMessageItem = this.gifChatMessageItem;
        gifChatMessageItem.gifDrawable = (pl.droidsonroids.gif.GifDrawable) obj;
        gifChatMessageItem.notifyPropertyChanged(262);
    }
}
