/*
 * An ImageButton that puts a permission check between a touch and the listener set through
 * setOnTouchListener. That public setter only stores the listener. The listener the view actually
 * uses is internalTouchListener, installed at construction and on attach and removed on detach.
 * handleTouch forwards the event directly when the context is not a PermissionHost. Otherwise it
 * keeps a copy of the event and asks the host to check request code 204, then forwards either at
 * once or later through PermissionListener.
 */
package prirovan.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import prirovan.PermissionCallback;

public final class RecordAudioButton extends ImageButton
{
    private OnTouchListener internalTouchListener = new RecordAudioTouchListener(this);
    private MotionEvent pendingEvent;
    /**
     * Set only when the context implements PermissionHost; while it is null, every touch goes
     * straight to touchListener.
     */
    private PermissionHost host;
    private View pendingView;
    OnTouchListener touchListener;

    final class PermissionListener implements PermissionCallback
    {
        private RecordAudioButton button;

        @Override
        public final void onPermissionResult(int requestCode, boolean result)
        {
            // Replays the stored view and event only for a granted result with request code 204.
            // Any other result leaves them in place.
            if (result && requestCode == 204)
            {
                if (button.touchListener != null)
                {
                    button.touchListener.onTouch(button.pendingView, button.pendingEvent);
                    button.pendingView = null;
                    button.pendingEvent = null;
                }
            }
        }

        private PermissionListener()
        {
            button = RecordAudioButton.this;
        }
    }

    // ==================================================
    // Events
    // ==================================================

    public RecordAudioButton(final Context context)
    {
        super(context);
        setupListeners();
    }

    public RecordAudioButton(final Context context, final AttributeSet defStyle, final int i)
    {
        super(context, defStyle, i);
        setupListeners();
    }

    public RecordAudioButton(final Context context, final AttributeSet defStyle)
    {
        super(context, defStyle);
        setupListeners();
    }

    /**
     * On attached to window implementation
     */
    @Override
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Calls super because this class's setOnTouchListener only stores the outside listener.
        // This puts back the internal listener that onDetachedFromWindow removed.
        super.setOnTouchListener(internalTouchListener);
    }

    /**
     * On detached from window implementation
     */
    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        super.setOnTouchListener(null);
    }

    // ==================================================
    // Tools
    // ==================================================

    /**
     * Set on touch listener implementation
     *
     * @param l Touch listener
     */
    @Override
    public final void setOnTouchListener(final OnTouchListener l)
    {
        touchListener = l;
    }

    /**
     * Setup listeners implementation
     */
    private void setupListeners()
    {
        super.setOnTouchListener(internalTouchListener);
        if (getContext() != null)
        {
            if (getContext() instanceof PermissionHost)
            {
                host = (PermissionHost) getContext();
            }
        }
    }

    /**
     * Handle touch implementation
     *
     * @param v     View
     * @param event Motion event
     */
    final synchronized void handleTouch(final View v, final MotionEvent event)
    {
        if (host == null)
        {
            if (touchListener != null)
            {
                touchListener.onTouch(v, event);
            }
        }
        else
        {
            pendingView = v;
            // MotionEvent.obtain makes a copy because the framework may reuse the original event
            // after dispatch, while the permission answer can come later.
            pendingEvent = MotionEvent.obtain(event);
            // When checkPermissions returns false, the event goes straight to the listener.
            // Otherwise forwarding waits for PermissionListener.
            if (!host.checkPermissions(204, new PermissionListener()))
            {
                if (touchListener != null)
                {
                    touchListener.onTouch(v, event);
                }
            }
        }
    }
}
