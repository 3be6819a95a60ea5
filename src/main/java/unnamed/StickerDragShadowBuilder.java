package unnamed;

import android.view.View;

/** The shadow of a sticker dragged out of the picker: the sticker's own view. */
public final class StickerDragShadowBuilder extends View.DragShadowBuilder {
    public StickerDragShadowBuilder(View view) {
        super(view);
    }
}
