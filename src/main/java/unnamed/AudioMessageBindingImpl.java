/*
 * Binds an audio message row: the play button shows a pause or play icon from audioItem.playing,
 * the progress bar follows audioItem.loading, and the container is hidden while the view model
 * reports the item as selected. Setters and change callbacks only set bits in dirtyFlags and
 * request a rebind. executeBindings takes and clears those bits under a lock, then reads the
 * observables and updates just the views whose bits are set. Clicks on the play button and the
 * waveform go through PositionClickListener into onPositionClick, which routes them by position id
 * to the view model.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.obnezo.app.media.audio.CustomizedWaveformView;
import com.obnezo.app.media.audio.WaveformAudioController;
import com.obnezo.app.utils.custom_views.SlidingNotification;

import net.synovo.um.android.bossrevapp.R;

public class AudioMessageBindingImpl extends AudioMessageBinding4 implements PositionClickListener.Callback2 {

    // region Fields
    @Nullable
    public final View.OnClickListener clickListener1;
    @Nullable
    public final View.OnClickListener clickListener2;

    @NonNull
    public final ProgressBar progressBar;
    /**
     * Bits used: 1 audioItem, 2 audioItem.playing, 4 audioItem.loading, 8 viewModel, 16 viewModel
     * selected property, 32 full refresh; the initial -1 is replaced by 32 when the constructor
     * calls invalidateAll.
     */
    public long dirtyFlags = -1L;
    // endregion Fields

    // region Constructors
    public AudioMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the 4 bound views into an array indexed 0..3, which the private
        // constructor casts to container, waveform, play button and progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private AudioMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4, (RelativeLayout) bindings[0],
                (ImageButton) bindings[2], (CustomizedWaveformView) bindings[1]);
        // Tags are cleared once their views are found, so they are not looked up again.
        container.setTag(null);
        progressBar = (ProgressBar) bindings[3];
        progressBar.setTag(null);
        playButton.setTag(null);
        waveformView.setTag(null);
        setRootTag(root);

        // listeners
        clickListener1 = new PositionClickListener(this, 2);
        clickListener2 = new PositionClickListener(this, 1);
        invalidateAll();
    }
    // endregion Constructors

    // region Methods

    // region Data binding - Lifecycle
    @Override
    public void setAudioItem(@Nullable WaveformAudioController audioItem) {
        // Registers the controller as local field 0, so its change notifications arrive in
        // onFieldChange case 0.
        updateRegistration(0, audioItem);
        mAudioItem = audioItem;
        synchronized(this) {
            dirtyFlags |= 1L;
        }
        // audioItem variable id
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable AudioCardItem2 viewModel) {
        updateRegistration(3, viewModel);
        mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 8L;
        }
        // viewModel variable id
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the local field id given to updateRegistration; unknown ids report no
        // change.
        switch (localFieldId) {
            case 0:
                return onChangeAudioItem((WaveformAudioController) object, fieldId);
            case 1:
                return onChangeAudioItemPlaying((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeAudioItemLoading((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeViewModel((AudioCardItem2) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (41 == variableId) {
            setAudioItem((WaveformAudioController) variable);
        } else if (622 == variableId) {
            setViewModel((AudioCardItem2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L)
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 32 is part of every mask tested in executeBindings (35, 37, 39, 56), so every
            // view refreshes and the click listeners get attached.
            dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock: a change that arrives during binding sets fresh
            // bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Drawable playButtonAndroidDrawableIcMediaPauseJavaLangObjectNullPlayButtonAndroidDrawableIcMediaPlayJavaLangObjectNull = null;
        ObservableBoolean audioItemLoading = null;
        boolean audioItemLoadingGet = false;
        int viewModelSelectedViewGONEViewVISIBLE = 0;
        int progressBarAudioItemLoadingStateProgressBarINVISIBLEProgressBarVISIBLE = 0;
        ObservableBoolean audioItemPlaying = null;
        boolean viewModelSelectedJavaLangObjectNull = false;
        boolean audioItemPlayingGet = false;
        WaveformAudioController audioItem = mAudioItem;
        AudioCardItem2 viewModel = mViewModel;

        // Example: a playing change sets bit 2; 2 & 39 and 2 & 35 are non-zero, so the icon is
        // refreshed, while 2 & 37 is zero and the progress bar is left alone.
        if ((dirtyFlags & 39) != 0) {

            if ((dirtyFlags & 35) != 0) {

                if (audioItem != null) {
                    // read audioItem.playing
                    audioItemPlaying = audioItem.playing;
                }
                // Re-registered on every pass so that, if audioItem was replaced, observation
                // moves to the new ObservableBoolean; a null audioItem registers null here.
                updateRegistration(1, audioItemPlaying);


                // With no audioItem or no playing flag, audioItemPlayingGet stays false and the
                // play icon is shown.
                if (audioItemPlaying != null) {
                    // read audioItem.playing.get()
                    audioItemPlayingGet = audioItemPlaying.get();
                }
                // The 256/512 bits are recorded only on the local copy and do not affect the view
                // updates below.
                if ((dirtyFlags & 35) != 0) {
                    if (audioItemPlayingGet) {
                        dirtyFlags |= 512L;
                    } else {
                        dirtyFlags |= 256L;
                    }
                }


                // read audioItem.playing.get() ? @android:drawable/ic_media_pause : @android:drawable/ic_media_play
                playButtonAndroidDrawableIcMediaPauseJavaLangObjectNullPlayButtonAndroidDrawableIcMediaPlayJavaLangObjectNull = (audioItemPlayingGet) ? AppCompatResources.getDrawable(playButton.getContext(), android.R.drawable.ic_media_pause) : AppCompatResources.getDrawable(playButton.getContext(), android.R.drawable.ic_media_play);
            }
            if ((dirtyFlags & 37) != 0) {

                if (audioItem != null) {
                    // read audioItem.loading
                    audioItemLoading = audioItem.loading;
                }
                // Same re-registration as for playing, under local field id 2.
                updateRegistration(2, audioItemLoading);


                if (audioItemLoading != null) {
                    // read audioItem.loading.get()
                    audioItemLoadingGet = audioItemLoading.get();
                }
                if ((dirtyFlags & 37) != 0) {
                    if (audioItemLoadingGet) {
                        dirtyFlags |= 2048L;
                    } else {
                        dirtyFlags |= 1024L;
                    }
                }


                // read audioItem.loading.get() ? View.VISIBLE : View.INVISIBLE
                progressBarAudioItemLoadingStateProgressBarINVISIBLEProgressBarVISIBLE = ((audioItemLoadingGet) ? View.VISIBLE : View.INVISIBLE);
            }
        }
        // Mask 56 is bits 8, 16 and 32: a new view model, a selected-property notification, or a
        // full refresh.
        if ((dirtyFlags & 56) != 0) {

            if (viewModel != null) {
                // read viewModel.selected
                viewModelSelectedJavaLangObjectNull = viewModel.isSelected(viewModel.callViewModel.lastSelectedId);
            }

            if ((dirtyFlags & 56) != 0) {
                if (viewModelSelectedJavaLangObjectNull) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }


            // read viewModel.selected ? View.GONE : View.VISIBLE
            viewModelSelectedViewGONEViewVISIBLE = ((viewModelSelectedJavaLangObjectNull) ? View.GONE : View.VISIBLE);
        }
        // batch finished
        if ((dirtyFlags & 56) != 0) {
            this.container.setVisibility(viewModelSelectedViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 37) != 0) {
            this.progressBar.setVisibility(progressBarAudioItemLoadingStateProgressBarINVISIBLEProgressBarVISIBLE);
        }
        // Listeners are final and depend on no variable, so they are attached only on a full
        // refresh.
        if ((dirtyFlags & 32) != 0) {
            this.playButton.setOnClickListener(clickListener1);
            this.waveformView.setOnClickListener(clickListener2);
        }
        if ((dirtyFlags & 35) != 0) {
            // Runs only when the icon was computed above, since both use mask 35.
            ImageViewBindingAdapter.setImageDrawable(this.playButton, playButtonAndroidDrawableIcMediaPauseJavaLangObjectNullPlayButtonAndroidDrawableIcMediaPlayJavaLangObjectNull);
        }
    }
    // endregion Data binding - Lifecycle

    // region PositionClickListener.Callback2
    @Override
    public final void onPositionClick(int position, android.view.View view) {
        switch (position) {
            // Waveform click forwards to the view model's item click handler.
            case 1:
                AudioCardItem2 cachedViewModel = mViewModel;
                if (cachedViewModel != null) {
                    cachedViewModel.onItemClick();
                }
                break;

            // Play button click; it does nothing while no view model is bound.
            case 2:
                AudioCardItem2 cachedViewModel2 = mViewModel;
                if (cachedViewModel2 != null) {
                    // When offline, any earlier notification is dismissed first so at most one is
                    // held, then a 5000 ms no-internet message is built and kept in the view model
                    // for a later dismissal.
                    if (!NetworkUtils.isConnected(cachedViewModel2.context)) {
                        SlidingNotification currentNotification = cachedViewModel2.notification;
                        if (currentNotification != null) {
                            currentNotification.dismiss(true);
                            cachedViewModel2.notification = null;
                        }
                        SlidingNotification.Builder builder = SlidingNotification.newBuilder(cachedViewModel2.getActivity());
                        builder.message = new SlidingNotification.SimpleMessage(cachedViewModel2.context.getString(R.string.call_error_no_internet));
                        builder.layoutRes = R.layout.message_default;
                        builder.durationMillis = 5000;
                        cachedViewModel2.notification = builder.build();
                    } else {
                        // When online, playback is toggled through the view model's audio manager,
                        // and skipped if it has no player.
                        WaveformAudioController cachedAudioController = cachedViewModel2.audioPlayer;
                        if (cachedAudioController != null) {
                            cachedViewModel2.audioManager.togglePlayback((cachedAudioController));
                        }
                    }
                }
                break;
        }
    }
    // endregion PositionClickListener.Callback2

    // region Data binding - Change listeners
    private boolean onChangeAudioItem(WaveformAudioController _audioItem, int fieldId) {
        // Field id 0 means the whole object changed; other properties of the controller are not
        // bound and return false.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAudioItemPlaying(ObservableBoolean _audioItemPlaying, int fieldId) {
        // Bit 2 re-evaluates only the play/pause icon (mask 35).
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAudioItemLoading(ObservableBoolean _audioItemLoading, int fieldId) {
        // Bit 4 re-evaluates only the progress bar visibility (mask 37).
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(AudioCardItem2 _viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
        // selected property id
        else if (fieldId == 407) {
            synchronized(this) {
                dirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }
    // endregion Data binding - Change listeners
    // endregion Methods
}
