package unnamed;

import io.reactivex.functions.Consumer;

public final class GifLoadConsumer implements Consumer {
    public final  GifChatMessageItem gifChatMessageItem;

    public GifLoadConsumer(GifChatMessageItem gifChatMessageItem) {
        this.gifChatMessageItem = gifChatMessageItem;
    }

    @Override
    public final void accept(Object obj) {
        GifChatMessageItem gifChatMessageItem = this.gifChatMessageItem;
        gifChatMessageItem.gifDrawable = (pl.droidsonroids.gif.GifDrawable) obj;
        gifChatMessageItem.notifyPropertyChanged(262);
    }
}
