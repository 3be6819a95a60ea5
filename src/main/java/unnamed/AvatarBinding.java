/*
 * Data-binding implementation that keeps an avatar screen in step with a LoadingStateViewModel: an
 * image loaded from the model's URI, a view whose visibility follows whether the avatar can be
 * changed, a progress bar, a text taken from the model's title, and two click handlers. Changes
 * are recorded as bits in dirtyFlags by setViewModel, by onFieldChange when the observed model
 * reports a property, or by invalidateAll. executeBindings takes and clears those bits under the
 * lock and updates only the views whose mask intersects them. Clicks arrive through
 * PositionClickListener ids 1 and 2 and are handled in onPositionClick.
 */
package unnamed;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

public class AvatarBinding extends MediaItemBinding implements PositionClickListener.Callback2 {

    /**
     * Maps the toolbar id to slot 6 of the array that mapBindings fills, so that view is found by
     * id rather than by tag.
     */
    @Nullable
    public static final SparseIntArray sparseIds = new SparseIntArray();
    /**
     * Bit 1 means the view model reference changed or it reported field 0. Bits 2, 4, 8 and 16
     * follow its fields 586, 120, 307 and 58, and bit 32 is set by invalidateAll. Zero means
     * nothing is pending.
     */
    public long dirtyFlags;
    @NonNull
    public final ProgressBar progressBar;
    @Nullable
    public final View.OnClickListener changeClickListener;
    @Nullable
    public final View.OnClickListener avatarClickListener;

    static {
        sparseIds.put(R.id.toolbar, 6);
    }

    public AvatarBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // mapBindings fills 7 slots: index 0 is the root, 1 to 5 are tagged views, and 6 is the
        // toolbar found through sparseIds.
        this(component, view, mapBindings(component, view, 7, null, sparseIds));
    }

    private AvatarBinding(@Nullable DataBindingComponent component,

                          @NonNull View view,
                          Object[] objArr) {

        super(component, view, 1, (AppCompatImageView) objArr[5], (ImageView) objArr[1], (TextView) objArr[3], (TextView) objArr[2], (ConstraintLayout) objArr[6]);
        // Starts with every bit set; invalidateAll at the end of the constructor then replaces the
        // value with 32.
        this.dirtyFlags = -1;
        // The tags mapBindings used to locate these views are cleared once the views are held in
        // fields.
        this.iconImage.setTag(null);
        this.image.setTag(null);
        this.title.setTag(null);
        ((ConstraintLayout) objArr[0]).setTag(null);
        ProgressBar progressBar = (ProgressBar) objArr[4];
        this.progressBar = progressBar;
        progressBar.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(view);
        // The ids 1 and 2 passed here are the values onPositionClick switches on.
        this.avatarClickListener = new PositionClickListener(this, 1);
        this.changeClickListener = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable LoadingStateViewModel viewModel) {
        // Registers the model as local field 0, so its property changes come back through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // 622 is the same variable id that setVariable accepts.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirty;
        // Copying and zeroing under the lock means changes that arrive during binding set fresh
        // bits for the next pass instead of being lost.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LoadingStateViewModel viewModel = this.viewModel;
        Uri imageUri;
        AvatarDrawable callback;
        int visibility;
        String subtitleText;
        int loadingVisibility;
        // 0x3f covers bits 1 through 32. When none of them is set, every value keeps its default
        // and no view is touched below.
        if ((dirty & 0x3fL) != 0L) {
            // 0x31 is bits 1, 16 and 32, so the image inputs are recomputed when the model, its
            // field 58 or everything changed. For a photo URI, buildSizedUri is called with 0; any
            // other URI is used unchanged.
            if ((dirty & 0x31L) != 0L && viewModel != null) {
                if (ReminderConverters.isPhotoUri(viewModel.imageUri)) {
                    imageUri = CommonUtils3.buildSizedUri(viewModel.imageUri, 0);
                } else {
                    imageUri = viewModel.imageUri;
                }
                callback = viewModel.callback;
            } else {
                imageUri = null;
                callback = null;
            }
            // 0x25 is bits 1, 4 and 32. The view is VISIBLE when the model has an image, or when
            // it has none but its contactInfo is a group. A null model or a null contactInfo gives
            // INVISIBLE.
            long visibilityDirty = dirty & 0x25L;
            if (visibilityDirty != 0L) {
                boolean canChange;
                if (viewModel != null) {
                    if (!viewModel.hasImage) {
                        DisplayDetails contactInfo = viewModel.contactInfo;
                        canChange = contactInfo != null && contactInfo.isGroup();
                    } else {
                        canChange = true;
                    }
                } else {
                    canChange = false;
                }
                if (visibilityDirty != 0L) {
                    dirty |= canChange ? 512L : 256L;
                }
                visibility = canChange ? View.VISIBLE : View.INVISIBLE;
            } else {
                visibility = 0;
            }
            // 0x23 is bits 1, 2 and 32; with a null model the text becomes null.
            subtitleText = (dirty & 0x23L) != 0L && viewModel != null ? viewModel.title : null;
            // 0x29 is bits 1, 8 and 32. A null model counts as not loading, so the progress bar
            // becomes INVISIBLE.
            long loadingDirty = dirty & 0x29L;
            if (loadingDirty != 0L) {
                boolean isLoadingVisible;
                if (viewModel != null) {
                    isLoadingVisible = viewModel.loadingVisible;
                } else {
                    isLoadingVisible = false;
                }
                if (loadingDirty != 0L) {
                    dirty |= isLoadingVisible ? 128L : 64L;
                }
                loadingVisibility = isLoadingVisible ? View.VISIBLE : View.INVISIBLE;
            } else {
                loadingVisibility = 0;
            }
        } else {
            loadingVisibility = 0;
            imageUri = null;
            visibility = 0;
            subtitleText = null;
            callback = null;
        }
        // Any pending request on the view is cancelled first, so a late result for an older URI
        // cannot overwrite this one. A null URI just clears the drawable.
        if ((dirty & 0x31L) != 0L) {
            AppCompatImageView image = this.iconImage;

            ImageLoader3 loader = ImageLoader3.getInstance();
            loader.cancelRequest(image);
            if (imageUri == null) {

                image.setImageDrawable(null);
            } else {
                try {
                    loader.load(imageUri).into(image, callback);
                } catch (OutOfMemoryError e) {
                    image.setImageDrawable(null);
                }
            }
        }
        // Listeners are attached only on a full invalidation, which the constructor triggers once.
        if ((dirty & 0x20L) != 0L) {
            this.image.setOnClickListener(this.avatarClickListener);
            this.title.setOnClickListener(this.changeClickListener);
        }
        if ((dirty & 0x25L) != 0L) {
            this.title.setVisibility(visibility);
        }
        if ((dirty & 0x29L) != 0L) {
            this.progressBar.setVisibility(loadingVisibility);
        }
        if ((dirty & 0x23L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitle, subtitleText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            // Also true for bits set since the last executeBindings began, because that method
            // clears the flags before doing its work.
            z = this.dirtyFlags != 0;
        }
        return z;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 32 alone is enough, because every mask in
            // executeBindings includes it.
            this.dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Only local field 0, the view model, is observed. Returning false tells the framework
        // that no rebind is needed.
        if (localFieldId != 0) {
            return false;
        }
        LoadingStateViewModel changedViewModel = (LoadingStateViewModel) obj;

        // For example, field 307 sets bit 8, so the next executeBindings updates only the progress
        // bar.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
        } else if (fieldId == 586) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
        } else if (fieldId == 120) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
        } else if (fieldId == 307) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
        } else if (fieldId != 58) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
        }

        return true;

    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (622 != variableId) {
            return false;
        }
        setViewModel((LoadingStateViewModel) value);
        return true;
    }

    @Override
    public final void onPositionClick(int i, View view) {
        // Id 1 finishes through the model's resourceProvider; id 2 starts an avatar pick.
        if (i == 1) {
            LoadingStateViewModel backViewModel = this.viewModel;
            if (backViewModel != null) {
                backViewModel.resourceProvider.finish();
            }
        } else if (i == 2) {
            LoadingStateViewModel changeViewModel = this.viewModel;
            if (changeViewModel != null) {
                Disposable pickDisposable = changeViewModel.timerDisposable;
                // A pick starts only when neither timerDisposable nor imageDisposable is still
                // live, and only when the model has an image or its contact is a group. Without a
                // network connection it shows the no-connection notification and stops.
                if (pickDisposable == null || pickDisposable.isDisposed()) {
                    Disposable imageDisposable = changeViewModel.imageDisposable;
                    if ((imageDisposable == null || imageDisposable.isDisposed()) && (changeViewModel.hasImage || changeViewModel.contactInfo.isGroup())) {
                        if (!NetworkUtils.isNetworkAvailable(changeViewModel.resourceProvider)) {
                            AppUtils.showErrorNotification(changeViewModel.resourceProvider, R.string.error_view_title, R.string.no_internet_connection);
                            return;
                        }
                        // The stored disposable blocks further picks until it is disposed. Results
                        // are observed on the main thread by PickedMediaObserver, and hasImage is
                        // passed as the camera option's second flag.
                        changeViewModel.timerDisposable = changeViewModel.conversationRepository.pickMedia(changeViewModel.resourceProvider.getString(R.string.app_title_change_avatar), new PickerOption.CameraPictureOption(false, changeViewModel.hasImage), new PickerOption.GalleryOption(true, false, false, true)).observeOn(MainThreadSchedulers.mainThread()).subscribeWith(new PickedMediaObserver(changeViewModel));

                    }
                }
            }
        }
    }
}
