/*
 * Binds a chat voice message row: it maps the inflated layout into fields, keeps a bit set of
 * pending changes, and in executeBindings pushes the current waveform controller and recording
 * into the views. Setters and change callbacks only set bits and request a rebind; executeBindings
 * later snapshots the bits, recomputes just the values whose masks are hit, and applies them. Bit
 * 0x400 is the full-refresh bit contained in every mask, so invalidateAll re-applies everything.
 * The two included bindings, timerBar and playbackBar, are invalidated, rebound and given the
 * lifecycle owner along with this one.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.media.audio.CustomizedWaveformView;
import com.obnezo.app.media.audio.WaveformAudioController;

import net.synovo.um.android.bossrevapp.R;

public class ChatAudioMessageBinding extends VoiceMessageBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * Pending-change bits; each bit stands for a variable, an observed field, or the full-refresh
     * bit 0x400, and every read or write happens under this instance's lock. The constructor's
     * invalidateAll call replaces the -1 start value.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Created once in the constructor with this binding as its callback; attached to actionButton
     * only when the full-refresh bit is set.
     */
    @Nullable
    public final View.OnClickListener mCallback7;

    static {
        sIncludes = new IncludedLayouts(11);
        // Both includes hang off root slot 0: chat_message_avatar fills slot 6 and chat_read_upto
        // fills slot 7 of the 11 slots mapBindings returns.
        sIncludes.setIncludes(0,
                new String[]{"chat_message_avatar", "chat_read_upto"},
                new int[]{6, 7},
                new int[]{R.layout.chat_message_avatar, R.layout.chat_read_upto});
        // Views that have ids but no expressions get fixed slots 8 to 10, so the constructor can
        // pick them out of the same array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.audio_content, 8);
        sViewsWithIds.put(R.id.waveform, 9);
        sViewsWithIds.put(R.id.barrier_readup_top, 10);
    }

    public ChatAudioMessageBinding(@Nullable DataBindingComponent dataBindingComponent,
                                   @NonNull View root) {
        // mapBindings walks the inflated view tree once and returns the 11-slot array that the
        // private constructor unpacks.
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ChatAudioMessageBinding(@Nullable DataBindingComponent dataBindingComponent,
                                    @NonNull View root, Object[] bindings) {
        // Six local fields are declared, matching ids 0 to 5 in onFieldChange; each slot is cast
        // to the view or binding type the parent expects.
        super(dataBindingComponent, root, 6, (LinearLayout) bindings[8], (MessageItemBinding) bindings[6],
                (Barrier) bindings[10], (ImageView) bindings[4], (Guideline) bindings[5],
                (ImageButton) bindings[2], (ChatReadUptoBinding) bindings[7], (TextView) bindings[1],
                (CustomizedWaveformView) bindings[9]);
        // Registers the included bindings as children of this one.
        setContainedBinding(timerBar);
        thumbnailView.setTag(null);
        guideline.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        progressBar = (ProgressBar) bindings[3];
        progressBar.setTag(null);
        actionButton.setTag(null);
        setContainedBinding(playbackBar);
        durationView.setTag(null);
        setRootTag(root);
        mCallback7 = new PositionClickListener(this, 1);
        // Leaves only bit 0x400 set and requests a rebind, so the first pass applies every value,
        // including the click listener.
        invalidateAll();
    }

    @Override
    public void setWaveform(@Nullable WaveformAudioController waveform) {
        // Local field 1 now observes the new controller, so its changes reach onChangeWaveform.
        updateRegistration(1, waveform);
        mWaveform = waveform;
        synchronized (this) {
            // Bit 0x2 lies in the 0x406 and 0x40a masks, so a new controller refreshes the
            // play/pause icon and the progress bar but no recording views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public void setRecording(@Nullable VoiceRecording recording) {
        updateRegistration(5, recording);
        mRecording = recording;
        synchronized (this) {
            // Bit 0x20 lies in every recording mask (0x460, 0x520, 0x4a0, 0x620, 0x420), so a new
            // recording redoes all recording-driven views and none of the waveform ones.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change that lands during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        WaveformAudioController waveform = mWaveform;
        VoiceRecording recording = mRecording;
        String displayName = null;
        int thumbnailViewVisibility = 0;
        Drawable playPauseDrawable;
        int progressBarVisibility;
        // 0x40e covers the full-refresh bit plus the waveform, playing and loading bits; when none
        // of them is set, the waveform views keep their current state.
        if ((dirtyFlags & 0x40eL) != 0L) {
            long playingDirtyFlags = dirtyFlags & 0x406L;
            if (playingDirtyFlags != 0L) {
                ObservableBoolean waveformPlaying;
                if (waveform != null) {
                    waveformPlaying = waveform.playing;
                } else {
                    waveformPlaying = null;
                }
                // Registers local field 2 on the current controller's playing flag, so a later
                // toggle calls onFieldChange with id 2 and sets only bit 0x4.
                updateRegistration(2, waveformPlaying);
                boolean waveformPlayingGet;
                if (waveformPlaying != null) {
                    waveformPlayingGet = waveformPlaying.get();
                } else {
                    // With no controller or flag, the button shows the play icon.
                    waveformPlayingGet = false;
                }
                if (playingDirtyFlags != 0L) {
                    dirtyFlags |= waveformPlayingGet ? 0x1000L : 0x800L;
                }
                Context context;
                int drawableId;
                if (waveformPlayingGet) {
                    context = actionButton.getContext();
                    drawableId = R.drawable.ic_pause_100;
                } else {
                    context = actionButton.getContext();
                    drawableId = R.drawable.ic_play_100;
                }
                playPauseDrawable = AppCompatResources.getDrawable(context, drawableId);
            } else {
                playPauseDrawable = null;
            }
            long loadingDirtyFlags = dirtyFlags & 0x40aL;
            if (loadingDirtyFlags != 0L) {
                ObservableBoolean waveformLoading;
                if (waveform != null) {
                    waveformLoading = waveform.loading;
                } else {
                    waveformLoading = null;
                }
                // Same pattern as the playing flag, using local field 3 and bit 0x8.
                updateRegistration(3, waveformLoading);
                boolean waveformLoadingGet;
                if (waveformLoading != null) {
                    waveformLoadingGet = waveformLoading.get();
                } else {
                    waveformLoadingGet = false;
                }
                if (loadingDirtyFlags != 0L) {
                    dirtyFlags |= waveformLoadingGet ? 0x40000L : 0x20000L;
                }
                // INVISIBLE rather than GONE keeps the progress bar's space in the layout while
                // nothing is loading.
                if (!waveformLoadingGet) {
                    progressBarVisibility = View.INVISIBLE;
                } else {
                    progressBarVisibility = View.VISIBLE;
                }
            } else {
                progressBarVisibility = 0;
            }
        } else {
            playPauseDrawable = null;
            progressBarVisibility = 0;
        }
        int durationViewVisibility;
        float guidelineEnd;
        int durationTextColor;
        // 0x7e0 is the full-refresh bit plus the recording bit 0x20 and its four property bits,
        // 0x40 to 0x200.
        if ((dirtyFlags & 0x7e0L) != 0L) {
            long displayNameDirtyFlags = dirtyFlags & 0x460L;
            // 8 is View.GONE; only an edited recording changes this to visible.
            int editedVisibility = 8;
            if (displayNameDirtyFlags != 0L) {
                // A null recording leaves the name null, which counts as empty and hides
                // durationView.
                if (recording != null) {
                    displayName = recording.getSenderName();
                }
                boolean displayNameEmpty = TextUtils.isEmpty(displayName);
                if (displayNameDirtyFlags != 0L) {
                    dirtyFlags |= displayNameEmpty ? 0x4000L : 0x2000L;
                }
                // durationView shows the sender name, and an empty name removes the view with
                // GONE.
                if (displayNameEmpty) {
                    durationViewVisibility = View.GONE;
                } else {
                    durationViewVisibility = View.VISIBLE;
                }
            } else {
                durationViewVisibility = 0;
            }
            long editedDirtyFlags = dirtyFlags & 0x520L;
            if (editedDirtyFlags != 0L) {
                boolean edited;
                if (recording != null) {
                    edited = recording.isEdited();
                } else {
                    edited = false;
                }
                if (editedDirtyFlags != 0L) {
                    dirtyFlags |= edited ? 0x10000L : 0x8000L;
                }
                if (edited) {
                    editedVisibility = 0;
                }
            } else {
                editedVisibility = 0;
            }
            // A null recording gives color 0, which is fully transparent.
            if ((dirtyFlags & 0x4a0L) != 0L && recording != null) {
                durationTextColor = recording.getChatColor();
            } else {
                durationTextColor = 0;
            }
            long groupMessageDirtyFlags = dirtyFlags & 0x620L;
            if (groupMessageDirtyFlags != 0L) {
                boolean receivedGroupMessage = false;
                if (recording != null) {
                    receivedGroupMessage = recording.isReceivedGroupMessage();
                }
                if (groupMessageDirtyFlags != 0L) {
                    dirtyFlags |= receivedGroupMessage ? 0x100000L : 0x80000L;
                }
                // Received group messages reserve the avatar margin; the float dimension is cast
                // to int when applied, which drops any fraction.
                guidelineEnd = receivedGroupMessage
                        ? guideline.getResources().getDimension(R.dimen.chat_other_side_margin_with_avatar)
                        : guideline.getResources().getDimension(R.dimen.chat_other_side_margin_without_avatar);
            } else {
                guidelineEnd = 0.0F;
            }
            thumbnailViewVisibility = editedVisibility;
        } else {
            durationViewVisibility = 0;
            durationTextColor = 0;
            guidelineEnd = 0.0F;
        }
        // From here on, each view is touched only when its mask meets the snapshot; for example, a
        // playing toggle (0x4) reaches only the 0x406 drawable update.
        if ((dirtyFlags & 0x420L) != 0L) {
            timerBar.setViewModel(recording);
            playbackBar.setItem(recording);
        }
        if ((dirtyFlags & 0x520L) != 0L) {
            thumbnailView.setVisibility(thumbnailViewVisibility);
        }
        if ((dirtyFlags & 0x620L) != 0L) {
            guideline.setGuidelineEnd((int) guidelineEnd);
        }
        if ((dirtyFlags & 0x40aL) != 0L) {
            progressBar.setVisibility(progressBarVisibility);
        }
        // In this class only invalidateAll sets 0x400, so the listener is attached once per full
        // refresh.
        if ((dirtyFlags & 0x400L) != 0L) {
            actionButton.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x406L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(actionButton, playPauseDrawable);
        }
        if ((dirtyFlags & 0x460L) != 0L) {
            TextViewBindingAdapter.setText(durationView, displayName);
            durationView.setVisibility(durationViewVisibility);
        }
        if ((dirtyFlags & 0x4a0L) != 0L) {
            durationView.setTextColor(durationTextColor);
        }
        // The included bindings run their own pending work after this binding's views are updated,
        // whichever bits were set.
        ViewDataBinding.executeBindingsOn(timerBar);
        ViewDataBinding.executeBindingsOn(playbackBar);
    }

    @Override
    public final void onPositionClick(int position, View view) {
        // The position argument is ignored; the click goes to whatever recording is bound at that
        // moment and is dropped if there is none.
        VoiceRecording recording = mRecording;
        if (recording != null) {
            recording.onActionClick();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has bits set or either included binding still has work.
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (timerBar.hasPendingBindings()) {
            return true;
        }
        if (playbackBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR: any pending bits are replaced by 0x400, which
            // every mask includes.
            mDirtyFlags = 1024L;
        }
        timerBar.invalidateAll();
        playbackBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Local ids match the registrations (1 waveform, 2 playing, 3 loading, 5 recording), and 0
        // and 4 name the included bindings; true means a bit was set.
        switch (localFieldId) {
            case 0:
                return onChangePlaybackBar((ChatReadUptoBinding) object, fieldId);
            case 1:
                return onChangeWaveform((WaveformAudioController) object, fieldId);
            case 2:
                return onChangeWaveformPlaying((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeWaveformLoading((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeTimerBar((MessageItemBinding) object, fieldId);
            case 5:
                return onChangeRecording((VoiceRecording) object, fieldId);
        }
        return false;
    }

    private boolean onChangePlaybackBar(ChatReadUptoBinding playbackBar, int fieldIndex) {
        // Only field id 0 is handled; any other id returns false and marks nothing.
        if (fieldIndex == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeWaveform(WaveformAudioController waveform, int fieldIndex) {
        if (fieldIndex == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeWaveformPlaying(ObservableBoolean waveformPlaying, int fieldIndex) {
        if (fieldIndex == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeWaveformLoading(ObservableBoolean waveformLoading, int fieldIndex) {
        if (fieldIndex == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTimerBar(MessageItemBinding timerBar, int fieldIndex) {
        if (fieldIndex == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    // Each observed property of the recording marks its own dirty bit.
    private boolean onChangeRecording(VoiceRecording recording, int fieldIndex) {
        if (fieldIndex == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldIndex == 519) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldIndex == 124) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldIndex == 220) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldIndex == 518) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passed on so the included bindings observe with the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        timerBar.setLifecycleOwner(lifecycleOwner);
        playbackBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        if (41 == variableId) {
            setWaveform((WaveformAudioController) value);
        } else if (622 == variableId) {
            setRecording((VoiceRecording) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
