/*
 * Binds a MigrationViewModel to a screen with a title, a subtitle, a button text and a progress
 * bar. The view model and its two ObservableBoolean fields, loading and progressVisible, are
 * watched as local fields 2, 0 and 1. onFieldChange turns their notifications into dirty bits 4, 1
 * and 2, and invalidateAll uses bit 8. executeBindings snapshots those bits, derives three
 * visibilities and the version text, and writes each to its views only when one of its inputs
 * changed.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.synovo.um.android.bossrevapp.R;

public class AppVersionBinding extends InviteStartBinding {

    /**
     * Maps the logo image and its three guidelines to slots 5 to 8 so mapBindings finds them by
     * id.
     */
    @Nullable
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    public long dirtyFlags;

    static  {
        viewIdIndex.put(R.id.logo_start_guide, 5);
        viewIdIndex.put(R.id.logo_end_guide, 6);
        viewIdIndex.put(R.id.image_logo, 7);
        viewIdIndex.put(R.id.upgrade_info_guide, 8);
    }

    public AppVersionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots in all; null means no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIdIndex));
    }

    private AppVersionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 3, (TextView) bindings[4], (ImageView) bindings[7], (ConstraintLayout) bindings[0], (Guideline) bindings[6], (Guideline) bindings[5], (TextView) bindings[2], (ProgressBar) bindings[1], (TextView) bindings[3], (Guideline) bindings[8]);
        // Replaced by 8 when invalidateAll runs at the end of this constructor.
        this.dirtyFlags = -1L;
        this.titleText.setTag(null);
        this.contentLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.progressBar.setTag(null);
        this.buttonText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable MigrationViewModel viewModel) {
        // Slot 2 watches the view model, whose notifications reach onFieldChange as localFieldId
        // 2.
        updateRegistration(2, viewModel);
        this.stateManagerVM = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        int visibility;
        boolean vLoadingGet;
        long dirtyFlags;
        String string;
        int visibility3;
        boolean vProgressVisibleGet;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MigrationViewModel migrationViewModel = this.stateManagerVM;
        int i2 = 0;
        boolean showProgressBar = true;
        ObservableBoolean observableBoolean = null;
        // 15 is 1|2|4|8, so any input change enters this branch.
        if ((15 & dirtyFlags) != 0) {
            // 13 is 1|4|8; the title and the button show only while loading is true.
            if ((13 & dirtyFlags) != 0) {
                if (migrationViewModel != null) {
                    observableBoolean = migrationViewModel.loading;
                }
                // Registering on each pass points slot 0 at the current view model's loading
                // field, or at nothing when there is no view model.
                updateRegistration(0, observableBoolean);
                vLoadingGet = observableBoolean != null ? observableBoolean.get() : false;
                if ((13 & dirtyFlags) != 0) {
                    dirtyFlags = vLoadingGet ? dirtyFlags | 32 : dirtyFlags | 16;
                }
                visibility3 = vLoadingGet ? View.VISIBLE : View.GONE;
            } else {
                vLoadingGet = false;
                visibility3 = 0;
            }
            // 12 is 4|8; the version text depends only on the view model, formatting
            // R.string.app_version with migrationTag.
            if ((12 & dirtyFlags) != 0) {
                string = migrationViewModel != null ? migrationViewModel.context.getString(R.string.app_version, migrationViewModel.migrationTag) : null;
            } else {
                string = null;
            }
            ObservableBoolean progressVisible = null;
            if (migrationViewModel != null) {
                progressVisible = migrationViewModel.progressVisible;
            }
            // progressVisible is read and registered whenever any input changed, since both the
            // subtitle and the progress bar depend on it.
            updateRegistration(1, progressVisible);
            vProgressVisibleGet = progressVisible != null ? progressVisible.get() : false;
            if ((14 & dirtyFlags) != 0) {
                dirtyFlags = vProgressVisibleGet ? dirtyFlags | 128L : dirtyFlags | 64L;
            }
            if ((15 & dirtyFlags) != 0) {
                dirtyFlags = vProgressVisibleGet ? dirtyFlags | 512L : dirtyFlags | 256L;
            }
            // 14 is 2|4|8; the subtitle follows progressVisible, and the VISIBLE fallback is
            // reached only when the subtitle is not written.
            visibility = (14 & dirtyFlags) != 0 ? vProgressVisibleGet ? View.VISIBLE : View.GONE : View.VISIBLE;
        } else {
            string = null;
            vProgressVisibleGet = false;
            vLoadingGet = false;
            visibility = 0;
            visibility3 = 0;
        }
        // Bit 256 is set above only when progressVisible is false, the one case where loading
        // decides the progress bar; for example, with only bit 2 set, loading was not read earlier
        // and is read here.
        if ((256 & dirtyFlags) != 0) {
            if (migrationViewModel != null) {
                observableBoolean = migrationViewModel.loading;
            }
            updateRegistration(0, observableBoolean);
            if (observableBoolean != null) {
                vLoadingGet = observableBoolean.get();
            }
            if ((13 & dirtyFlags) != 0) {
                dirtyFlags = vLoadingGet ? dirtyFlags | 32 : dirtyFlags | 16;
            }
        }
        if ((15 & dirtyFlags) != 0) {
            // The progress bar shows while progress is visible or while loading
            if (!vProgressVisibleGet) {
                showProgressBar = vLoadingGet;
            }
            long j = (dirtyFlags & 15) != 0 ? showProgressBar ? dirtyFlags | 2048L : dirtyFlags | 1024L : dirtyFlags;
            // Example: progressVisible false and loading true gives VISIBLE; both false gives
            // GONE; progressVisible true gives VISIBLE whatever loading is.
            i2 = showProgressBar ? View.VISIBLE : View.GONE;
            dirtyFlags = j;
        }
        // Each write uses the same mask as the value it applies, so defaults from the else
        // branches never reach a view.
        if ((dirtyFlags & 13) != 0) {
            this.titleText.setVisibility(visibility3);
            this.buttonText.setVisibility(visibility3);
        }
        if ((12 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleText, string);
        }
        if ((dirtyFlags & 14) != 0) {
            this.subtitleText.setVisibility(visibility);
        }
        if ((dirtyFlags & 15) != 0) {
            this.progressBar.setVisibility(i2);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // No nested binding here, so only this binding's bits count.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 alone passes every mask in executeBindings (13, 12, 14 and 15), forcing every
            // value to be recomputed.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int sourceId) {
        boolean changeValue = true;
        switch (localFieldId) {
            case 0:
                ObservableBoolean observableBoolean0 = (ObservableBoolean) obj;
                if (sourceId != 0) {
                    changeValue = false;
                    break;
                } else {
                    synchronized (this) {
                        this.dirtyFlags |= 1;
                    }
                    break;
                }
            case 1:
                ObservableBoolean observableBoolean1 = (ObservableBoolean) obj;
                if (sourceId != 0) {
                    changeValue = false;
                    break;
                } else {
                    synchronized (this) {
                        this.dirtyFlags |= 2;
                    }
                    break;
                }
            case 2:
                MigrationViewModel vm = (MigrationViewModel) obj;
                if (sourceId != 0) {
                    changeValue = false;
                    break;
                } else {
                    synchronized (this) {
                        this.dirtyFlags |= 4;
                    }
                    break;
                }
            default:
                changeValue = false;
                break;
        }
        return changeValue;
    }

    @Override
    public boolean setVariable(int arg1, @Nullable Object obj) {
        boolean viewModelVar = true;
        // Only variable id 622 is accepted.
        if (622 == arg1) {
            setViewModel((MigrationViewModel) obj);
        } else {
            viewModelVar = false;
        }
        return viewModelVar;
    }
}
