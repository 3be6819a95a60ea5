/*
 * Camera view that inflates camera_view_layout into itself and tracks a State while subscribed to
 * the default EventBus between attach and detach. Take-picture and take-video events act only in
 * LIVE_VIEW, moving the state to TAKING_PICTURE or TAKING_VIDEO. A static subject is shared by all
 * instances and handed out through getObservable.
 */
package com.obnezo.app.media.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.PreviewStoppedEvent;
import unnamed.TakePictureEvent;
import unnamed.TakeVideoEvent;
import unnamed.PublishSubject;

public class CameraView extends RelativeLayout {

    public static enum State {
        PERMISSIONS_MISSING,
        CLOSED,
        OPENING,
        LIVE_VIEW,
        TAKING_PICTURE,
        TAKING_VIDEO,
        PREVIEW_STOPPED
    }

    /**
     * getObservable returns this same subject typed as Observable, so callers using that type can
     * subscribe but see none of its emitting methods.
     */
    public static PublishSubject<Object> stateSubject = new PublishSubject<>();

    // Current state of this view
    public State state = State.CLOSED;


    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(R.layout.camera_view_layout, this);
    }

    public static Observable<Object> getObservable() {
        return stateSubject;
    }

    private void setState(@NonNull CameraView.State newState) {
        state = newState;
    }

    public State getState() {
        return state;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach, so events reach this view only while it
        // is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onEventMainThread(TakePictureEvent event) {
        // Ignores the request unless live view is showing, so a second request during a capture
        // does not start another one.
        if (state != State.LIVE_VIEW) {
            return;
        }
        setState(State.TAKING_PICTURE);
        throw null;
    }

    @Subscribe
    public void onEventMainThread(TakeVideoEvent event) {
        if (state != State.LIVE_VIEW) {
            return;
        }
        setState(State.TAKING_VIDEO);
        throw null;
    }

    @Subscribe
    public void onEventMainThread(PreviewStoppedEvent event) {
        Objects.requireNonNull(event);
        throw null;
    }
}
