/*
 * Receives drag events on a view and turns them into QSEventListener calls. An event passes only
 * if its ClipDescription carries QS_MIMETYPE, except ACTION_DRAG_ENDED, which always passes. For
 * each passing event it tries to unparcel a QSItem from the Intent in the first clip item and
 * forwards it with the view to the callback for that drag phase. Returning false from
 * ACTION_DRAG_STARTED tells Android the view does not want the rest of that drag.
 */
package com.obnezo.app.quickswitch;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.view.DragEvent;
import android.view.View;

/**
 * This class will receive drag gestures and convert them in Quick Switch item callbacks.
 * <p>
 * This is internal helper for the Quick Switch Interface public API.
 * <p>
 * @see QSEventListener
 */
public class DragEventListener implements View.OnDragListener {

    /**
     * The drag source must put this mime type in the ClipDescription and the QSItem under the
     * QS_ITEM extra key, or the drag is ignored or the item arrives as null.
     */
    public static final String QS_MIMETYPE = "quickswitch/item";

    public static final String QS_ITEM = "qsitem";

    /**
     * May be null; each handler checks it before calling, and still returns true.
     */
    private QSEventListener mListener;

    public DragEventListener(QSEventListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        boolean rc;

        // ACTION_DRAG_ENDED is let through even without the mime type so that listeners always see
        // the end of a drag.
        if (event.getAction() != DragEvent.ACTION_DRAG_ENDED && !hasMimeType(event, QS_MIMETYPE)) {
            rc = false;
        }
        else {
            // Android supplies ClipData only with ACTION_DROP, so for the other phases item is
            // normally null.
            QSItem item = getQSItem(event);

            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    rc = handleDragStarted(v, item);
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    rc = handleDragEntered(v, item);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    rc = handleDragExited(v, item);
                    break;
                case DragEvent.ACTION_DROP:
                    rc = handleDrop(v, item);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    rc = handleDragEnded(v, item);
                    break;
                // Other actions, such as ACTION_DRAG_LOCATION, are accepted without a callback.
                default:
                    rc = true;
            }
        }

        return rc;
    }

    private boolean hasMimeType(DragEvent event, String type) {
        boolean rc = false;
        ClipDescription desc = event.getClipDescription();
        if (desc != null) {
            rc = desc.hasMimeType(type);
        }
        return rc;
    }

    private QSItem getQSItem(DragEvent event) {
        QSItem item = null;
        ClipData data = event.getClipData();
        // Only the first clip item is read, and it is expected to hold an Intent.
        if (data != null && data.getItemCount() != 0) {
            ClipData.Item clipItem = data.getItemAt(0);
            Intent intent = clipItem.getIntent();
            // The class loader is set so that the QSItem parcelable in the extras can be rebuilt.
            intent.setExtrasClassLoader(QSItem.class.getClassLoader());
            item = intent.getParcelableExtra(QS_ITEM);
        }
        return item;
    }

    private boolean handleDragEnded(View v, QSItem item) {
        if (mListener != null) {
            mListener.dragEnded(v, item);
        }
        return true;
    }

    private boolean handleDragExited(View v, QSItem item) {
        if (mListener != null) {
            mListener.dragExited(v, item);
        }
        return true;
    }

    private boolean handleDragEntered(View v, QSItem item) {
        if (mListener != null) {
            mListener.dragEntered(v, item);
        }
        return true;
    }

    private boolean handleDrop(View v, QSItem item) {
        if (mListener != null) {
            mListener.dropped(v, item);
        }
        return true;
    }

    private boolean handleDragStarted(View v, QSItem item) {
        if (mListener != null) {
            mListener.dragStarted(v, item);
        }
        return true;
    }
}
