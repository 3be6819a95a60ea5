package com.obnezo.app.quickswitch;

import androidx.annotation.Nullable;
import android.view.View;

/**
 * When dispatched by DragEventListener, view is the view the listener is attached to. item may be
 * null, since the dragged item is only read from clip data, which Android supplies on drop.
 */
public interface QSEventListener {
    /**
     * Called when a user clicks on a quick switch item to access a conversation.
     * <p>
     * @param qsItem    The quick switch item that has been selected.
     * @param helper    If the click was in the helper button to access the full conversation list.
     */
    void notifyQSItemClicked(@Nullable QSItem qsItem, boolean helper);

    /**
     * A quick switch item drag has started.
     * <p>
     * @param view      The view that represents the dragged Quick Switch item.
     * @param item      The dragged item.
     */
    void dragStarted(View view, QSItem item);

    /**
     * A quick switch item drag has ended.
     * <p>
     * @param view      The view that represents the dragged Quick Switch item.
     * @param item      The dragged item.
     */
    void dragEnded(View view, QSItem item);

    /**
     * A quick switch item drag has entered the view frame.
     * <p>
     * @param view      The view that represents the dragged Quick Switch item.
     * @param item      The dragged item.
     */
    void dragEntered(View view, QSItem item);

    /**
     * A quick switch item drag has exited the view frame.
     * <p>
     * @param view      The view that represents the dragged Quick Switch item.
     * @param item      The dragged item.
     */
    void dragExited(View view, QSItem item);

    /**
     * A quick switch item has been dropped in the screen and the gesture finished.
     * <p>
     * @param view      The view that represents the dragged Quick Switch item.
     * @param item      The dragged item.
     */
    void dropped(View view, QSItem item);
}
