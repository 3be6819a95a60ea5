package com.obnezo.app.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that reports taps that hit no item (the empty space below the last row).
 */
public class MessagingListView extends ListView {

    public interface OnNoItemClickListener {
        void onNoItemClicked();
    }

    private OnNoItemClickListener onNoItemClickListener;

    public MessagingListView(Context context) {
        super(context);
    }

    public MessagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessagingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnNoItemClickListener(OnNoItemClickListener listener) {
        this.onNoItemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && onNoItemClickListener != null
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            onNoItemClickListener.onNoItemClicked();
        }
        return super.onTouchEvent(ev);
    }
}
