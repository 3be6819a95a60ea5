/*
 * Gallery view whose rotationObserver, fed by whichever source subscribes it, stores the latest
 * rotation angle and applies it to every view in views. Detaching from the window disposes that
 * observer, so it stops receiving values.
 */
package com.obnezo.app.media.camera;

import io.reactivex.internal.disposables.DisposableHelper;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

public class GalleryView extends RelativeLayout {

    public int rotation;
    public List<View> views = new ArrayList<>();

    // Applies each new rotation to all registered views
    public DisposableObserver<Integer> rotationObserver
            = new DisposableObserver<Integer>() {

        @Override
        public void onNext(Integer integer) {
            rotation = integer;
            // Iterates under the list's lock, so code that also synchronizes on views cannot
            // change the list in the middle of the loop.
            synchronized (views) {
                for (int i = 0; i < views.size(); i++) {
                    views.get(i).setRotation(rotation);
                }
            }
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Throwable e) {
        }
    };


    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Observable<List<Object>> getObservable() {
        throw null;
    }

    public void setScrollerVisibility(int visibility) {
        throw null;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A disposed observer stays disposed, so a later attach does not make it receive rotations
        // again.
        rotationObserver.dispose();
    }

}
