/*
 * A FrameLayout that inflates the poppers_view layout through data binding and exposes its web
 * view, placeholder image and container. Its state lives in the bound PopperViewModel, so
 * setViewModel must be called before resetPlaceholder, updateInstanceDescriptor or
 * createPlaceholderSnapshot, since all three go through binding.getViewModel().
 * createPlaceholderSnapshot takes the web view's drawing cache as a bitmap, puts it in the memory
 * cache keyed by the view model's url, saves it on the io scheduler and hands it to the view
 * model.
 */
package com.obnezo.poppers.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.obnezo.app.poppers.sdk.data.PoppersInstanceDescriptor;
import com.obnezo.app.poppers.sdk.util.VideoEnabledWebView;

import io.reactivex.Completable;
import io.reactivex.internal.observers.EmptyCompletableObserver;

import unnamed.BR;
import unnamed.AppSchedulers;
import unnamed.BitmapCache;
import unnamed.ImageCacheSaveTask;
import unnamed.PoppersViewBinding;
import unnamed.PopperViewModel;
import unnamed.R;

public class PoppersView extends FrameLayout {
    private final static String TAG = "pop_" + PoppersView.class.getSimpleName();

    public PoppersViewBinding binding;

    public PoppersView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate the layout using DataBindingUtil: this generates the view in addition to the
        // associated Binding class
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing true for attachToParent adds the inflated layout as a child of this FrameLayout,
        // so the binding's views belong to this view as soon as the constructor returns.
        binding = DataBindingUtil.inflate(inflater, R.layout.poppers_view, this, true);
    }

    public void setViewModel(PopperViewModel viewModel) {
        binding.setViewModel(viewModel);
    }

    public VideoEnabledWebView getWebview() {
        return binding.webview;
    }

    public ImageView getPlaceholder() {
        return binding.placeholder;
    }

    public ViewGroup getContainer() {
        return binding.container;
    }

    // utility methods
    public final void resetPlaceholder() {
        // Resetting only clears the view model's ready flag; nothing here touches the views
        // directly.
        binding.getViewModel().setReady(false);
    }

    public final boolean updateInstanceDescriptor(final PoppersInstanceDescriptor instanceDescriptor) {
        return binding.getViewModel().updateDescriptor(instanceDescriptor);
    }

    public final void createPlaceholderSnapshot() {
        final String funcName = "checkAndCreatePlaceholderShapshot()";
        // Check if snapshot already exists for this instance
        final boolean snapshotExists = binding.getViewModel().image != null;
        // An existing image means a snapshot was already taken for this view model, so the capture
        // is skipped.
        if (snapshotExists) {
            new StringBuilder(funcName + ", snapshot already exists for ").append(binding.getViewModel().url);
            return;
        }

        // Try to create placeholder snapshot from PoppersView
        Bitmap snapshot = null;
        try {
            // The drawing cache is enabled only around the capture and is disabled again on both
            // the success and the catch path.
            binding.webview.setDrawingCacheEnabled(true);
            // getDrawingCache can return null, for example for a view with no size. createBitmap
            // then throws NullPointerException, which the catch turns into a null snapshot, as it
            // does for OutOfMemoryError.
            snapshot = Bitmap.createBitmap(binding.webview.getDrawingCache());
            binding.webview.setDrawingCacheEnabled(false);
        } catch (OutOfMemoryError | NullPointerException ignored) {
            // We'll handle a null snapshot Bitmap
            binding.webview.setDrawingCacheEnabled(false);
        }
        // url is the cache key, so nothing is cached or published without both it and a
        // bitmap.
        if (snapshot != null && binding.getViewModel().url != null) {
            // Save snap-shot into the BitmapCache
            final String imgKey = binding.getViewModel().url;
            BitmapCache ic = binding.getViewModel().repository.cache;
            // The memory entry is added only when the key has none, so an existing bitmap for the
            // same url is kept, while the ImageCacheSaveTask below runs either way.
            if (ic.memoryCache.get(imgKey) == null) {
                ic.memoryCache.put(imgKey, snapshot);
            }
            // The save task runs on AppSchedulers.io, off the calling thread.
            // EmptyCompletableObserver ignores completion and passes any error to
            // RxJavaPlugins.onError.
            Completable.fromAction(new ImageCacheSaveTask(ic, imgKey, snapshot))
                    .subscribeOn(AppSchedulers.io)
                    .subscribe(new EmptyCompletableObserver());
            // Update view model
            binding.getViewModel().image = snapshot;
            // Setting image before notifying BR.snapshot lets bound views read the new bitmap, and
            // it also makes later calls return early at the existing-snapshot check.
            binding.getViewModel().notifyPropertyChanged(BR.snapshot);
        }
    }
}
