/*
 * Handles the result of a single bitmap load for a PopperViewModel. On success it stores the
 * bitmap, signals the bound image property and marks the view model ready. On error it prints the
 * trace, then tries the fallbacks below.
 */
package unnamed;

import io.reactivex.SingleObserver;

import android.content.Context;
import android.graphics.Bitmap;

import io.reactivex.disposables.Disposable;

public class PopperBitmapCallback implements SingleObserver {

    public final Context context;
    public final PopperViewModel owner;

    public PopperBitmapCallback(PopperViewModel owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onError(Throwable exception) {
        exception.printStackTrace();
        // If a content URI is set, the bitmap is loaded again from that URI.
        if(owner.contentUri != null){
            owner.loadBitmapFromUri(context);
        }
        // This check is independent of the one above, so both fallbacks can run after one error.
        if(owner.keepUrl &&  owner.descriptor.target != null && owner.descriptor.size != null){
            owner.controller.start(owner.descriptor, true);
            owner.setLoading(true);
        }
    }

    @Override
    public void onSuccess(Object o) {
        Bitmap newBitmap = (Bitmap) o;

        owner.image = newBitmap;
        owner.notifyPropertyChanged(546);
        owner.setReady(true);

    }
}
