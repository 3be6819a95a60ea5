/*
 * Binds a voice-recording message row. The constructor maps the layout's views, and setAudioItem
 * and setMessage store their variables and mark dirty bits. Later, executeBindings pushes values
 * from the audio controller and the message into the views, including the nested read-up-to
 * binding. Observable changes arrive through onFieldChange, which sets the matching bit so the
 * next pass rebinds. Reads and writes of dirtyFlags happen under the object's lock. Clicks on the
 * play and action buttons come back through onPositionClick.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.media.audio.CustomizedWaveformView;
import com.obnezo.app.media.audio.WaveformAudioController;

import net.synovo.um.android.bossrevapp.R;

public class AudioWaveformBinding extends AudioWaveformBindingBase implements PositionClickListener.Callback2 {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewIds;
    /**
     * Pending-change bits: 1 readUpto, 2 audioItem, 4 playing, 8 loading, 16 message, and 32, 64,
     * 128, 256 for message properties 361, 551, 220, 486. Bit 512 means a full rebind, and every
     * mask tested in executeBindings also contains 512.
     */
    public long dirtyFlags;
    @NonNull
    public final ProgressBar progressBar;
    @Nullable
    public final View.OnClickListener readUpToClickListener;
    @Nullable
    public final View.OnClickListener playClickListener;

    static {
        // Eleven binding slots: slot 6 holds the included read-up-to layout, slots 7 to 10 are
        // views looked up by id, and mapBindings fills the rest from the layout itself.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(11);
        includes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"chat_read_upto"}, new int[]{6}, new int[]{R.layout.chat_read_upto});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.audio_content, 7);
        sparseIntArray.put(R.id.waveform, 8);
        sparseIntArray.put(R.id.barrier_readup_top, 9);
        sparseIntArray.put(R.id.start_margin, 10);
    }

    public AudioWaveformBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewIds));
    }

    private AudioWaveformBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot indices here must match the tables above. The 5 is the number of observable field
        // ids (0 to 4) that updateRegistration and onFieldChange use.
        super(bindingComponent, root, 5, (LinearLayout) bindings[7], (Barrier) bindings[9], (ImageView) bindings[1], (ImageView) bindings[4], (ImageButton) bindings[2], (ChatReadUptoBinding) bindings[6], (Button) bindings[5], (Guideline) bindings[10], (CustomizedWaveformView) bindings[8]);
        // Starts with every bit set; invalidateAll below narrows this to the single full-rebind
        // bit.
        this.dirtyFlags = -1;
        this.statusIcon.setTag(null);
        this.indicatorIcon.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        ProgressBar progressBar2 = (ProgressBar) bindings[3];
        this.progressBar = progressBar2;
        progressBar2.setTag(null);
        this.playButton.setTag(null);
        setContainedBinding(this.readUpto);
        this.actionButton.setTag(null);
        setRootTag(root);
        // Built once. The 1 and 2 are the ids onPositionClick switches on: 1 for play, 2 for the
        // action button.
        this.readUpToClickListener = new PositionClickListener(this, 2);
        this.playClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void
    setAudioItem(@Nullable WaveformAudioController waveformAudioController) {
        // Field id 1 moves the change listener from the previous controller to this one, so later
        // changes to it reach onChangeAudioItem.
        updateRegistration(1, waveformAudioController);
        this.audioItem = waveformAudioController;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // 41 is the same id setVariable accepts for the audio item, and 622 below is the id for
        // the message.
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public void
    setMessage(@Nullable VoiceRecording voiceRecording) {
        updateRegistration(4, voiceRecording);
        this.message = voiceRecording;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void
    executeBindings() {
        long dirtyFlags;
        // The flags are snapshotted and cleared under the lock, so a change that arrives during
        // this pass sets fresh bits and gets its own rebind.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        WaveformAudioController audioItem = this.audioItem;
        ChatMessageViewModel2 message = this.message;
        Drawable statusDrawable = null;
        Drawable playDrawable = null;
        int progressVisibility = 0;
        // Example: after setAudioItem only bit 2 is set. 2 & 0x20e is nonzero, so the play
        // drawable (0x206) and the progress visibility (0x20a) are recomputed, while every message
        // mask stays false.
        if ((dirtyFlags & 0x20eL) != 0L) {
            if ((dirtyFlags & 0x206L) != 0L) {
                ObservableBoolean playing = audioItem != null ? audioItem.playing : null;
                // Registering on each pass keeps field 2 on the playing flag of the current
                // controller. With no controller, the registration is cleared and the not-playing
                // drawable is chosen.
                updateRegistration(2, playing);
                boolean isPlaying = playing != null && playing.get();
                dirtyFlags |= isPlaying ? 2048L : 1024L;
                playDrawable = AppCompatResources.getDrawable(this.playButton.getContext(), isPlaying ? 2131232714 : 2131232715);
            }
            if ((dirtyFlags & 0x20aL) != 0L) {
                ObservableBoolean loading = audioItem != null ? audioItem.loading : null;
                updateRegistration(3, loading);
                boolean isLoading = loading != null && loading.get();
                dirtyFlags |= isLoading ? 131072L : 65536L;
                // INVISIBLE rather than GONE keeps the bar's space in the layout while it is
                // hidden.
                progressVisibility = isLoading ? View.VISIBLE : View.INVISIBLE;
            }
        }
        int statusIconVisibility = 0;
        int indicatorVisibility = 0;
        int actionButtonVisibility = 0;
        if ((dirtyFlags & 0x3f0L) != 0L) {
            if ((dirtyFlags & 0x250L) != 0L) {
                // A null message hides both icons with GONE.
                boolean statusIconVisible = message != null && message.isStatusIconVisible();
                dirtyFlags |= statusIconVisible ? 8192L : 4096L;
                statusIconVisibility = statusIconVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x290L) != 0L) {
                boolean indicatorVisible = message != null && message.isIndicatorIconVisible();
                dirtyFlags |= indicatorVisible ? 32768L : 16384L;
                indicatorVisibility = indicatorVisible ? View.VISIBLE : View.GONE;
            }
            // With a null message, actionButtonVisibility keeps its default 0, which is
            // View.VISIBLE.
            if ((dirtyFlags & 0x310L) != 0L && message != null) {
                actionButtonVisibility = message.getActionButtonVisibility();
            }
            if ((dirtyFlags & 0x230L) != 0L && message != null) {
                statusDrawable = message.getStatusIcon();
            }
        }
        // Each view is written only when one of its source bits is dirty. A null message with bit
        // 16 set clears the status image.
        if ((dirtyFlags & 0x230L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusDrawable);
        }
        if ((dirtyFlags & 0x250L) != 0L) {
            this.statusIcon.setVisibility(statusIconVisibility);
        }
        if ((dirtyFlags & 0x290L) != 0L) {
            this.indicatorIcon.setVisibility(indicatorVisibility);
        }
        if ((dirtyFlags & 0x20aL) != 0L) {
            this.progressBar.setVisibility(progressVisibility);
        }
        // The two listeners never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x200L) != 0L) {
            this.playButton.setOnClickListener(this.playClickListener);
            this.actionButton.setOnClickListener(this.readUpToClickListener);
        }
        if ((dirtyFlags & 0x206L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.playButton, playDrawable);
        }
        if ((dirtyFlags & 0x210L) != 0L) {
            // Passing the message on re-targets the nested binding whenever the message variable
            // itself changes.
            this.readUpto.setViewModel(message);
        }
        if ((dirtyFlags & 0x310L) != 0L) {
            this.actionButton.setVisibility(actionButtonVisibility);
        }
        // Runs any pending bindings in the included layout immediately, including the view model
        // set just above.
        ViewDataBinding.executeBindingsOn(this.readUpto);
    }

    @Override
    public final void onPositionClick(int i, View view) {
        // The message is read at click time, so a click while no message is set does nothing.
        if (i == 1) {
            VoiceRecording voiceRecording = this.message;
            if (voiceRecording != null) {
                voiceRecording.onPlayClick();
            }
        } else if (i == 2) {
            ChatMessageViewModel2 chatMessageViewModel2 = this.message;
            if (chatMessageViewModel2 != null) {
                chatMessageViewModel2.onActionClick();
            }
        }
    }

    @Override
    public boolean
    hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding has dirty bits or the included read-up-to binding still has
            // work.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.readUpto.hasPendingBindings();
    }

    @Override
    public void
    invalidateAll() {
        synchronized (this) {
            // 512 alone is enough, because every mask in executeBindings includes it.
            this.dirtyFlags = 512;
        }
        // The included binding keeps its own flags, so it has to be invalidated separately.
        this.readUpto.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean
    onFieldChange(int i, Object obj, int i2) {
        // i is the field id that was given to updateRegistration; i2 is the id of the property
        // that changed.
        if (i == 0) {
            return onChangeReadUpto((ChatReadUptoBinding) obj, i2);
        }
        if (i == 1) {
            return onChangeAudioItem((WaveformAudioController) obj, i2);
        }
        if (i == 2) {
            return onChangePlaying((ObservableBoolean) obj, i2);
        }
        if (i == 3) {
            return onChangeLoading((ObservableBoolean) obj, i2);
        }
        if (i != 4) {
            return false;
        }
        return onChangeMessage((VoiceRecording) obj, i2);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void
    setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.readUpto.setLifecycleOwner(lifecycleOwner);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean
    setVariable(int i, @Nullable Object obj) {
        // Unknown ids return false, so callers can tell the variable does not belong to this
        // layout.
        if (41 == i) {
            setAudioItem((WaveformAudioController) obj);
            return true;
        } else if (622 != i) {
            return false;
        } else {
            setMessage((VoiceRecording) obj);
            return true;
        }
    }

    private boolean
    onChangeReadUpto(ChatReadUptoBinding chatReadUptoBinding, int i) {
        // Only id 0, the data-binding id meaning all properties changed, marks the included
        // binding dirty.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean
    onChangeAudioItem(WaveformAudioController waveformAudioController, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean
    onChangePlaying(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean
    onChangeLoading(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    private boolean
    onChangeMessage(VoiceRecording voiceRecording, int i) {
        // Each known property id sets its own bit, so only the views that depend on it update. For
        // example, 361 sets 32, and of the masks only 0x230 includes that, so only the status
        // drawable is redrawn.
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (i == 361) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (i == 551) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (i == 220) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        } else if (i != 486) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        }
    }
}
