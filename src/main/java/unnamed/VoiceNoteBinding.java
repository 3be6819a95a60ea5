/*
 * Binds a voice-recording view model to a row with two image buttons and a waveform visualizer,
 * using data binding dirty flags and a deferred rebind. setViewModel and onFieldChange only set
 * bits in pendingFlags and request a rebind. executeBindings later swaps the flags to zero under
 * the lock and updates just the views those bits cover. Clicks reach onPositionClick through
 * PositionClickListener with a source id. The listener on sendButton, id 1, deletes the recording
 * and resets state. The one on playButton, id 2, stops recording and uploads the file.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.utils.custom_views.VisualizerView;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.MessageAttachment;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.Objects;

public class VoiceNoteBinding extends AudioRecordBinding implements PositionClickListener.Callback2 {

    // dirty flags: 0x1 viewModel, 0x2 viewModel.recordingState, 0x4 viewModel.amplitude, 0x8 listeners
    public long pendingFlags = -1L;
    @NonNull
    public final VisualizerView visualizer;
    @Nullable
    public final View.OnClickListener playClickListener;
    @Nullable
    public final View.OnClickListener sendClickListener;

    public VoiceNoteBinding(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings resolves four views into an array: index 0 is the root LinearLayout, 1 and 3
        // are the buttons handed to the superclass, and 2 is the visualizer.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private VoiceNoteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching the single field id 0 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 1
                , (ImageButton) bindings[1],
                (ImageButton) bindings[3]
        );
        this.sendButton.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.visualizer = (VisualizerView) bindings[2];
        this.visualizer.setTag(null);
        this.playButton.setTag(null);
        setRootTag(root);
        
        // Each listener calls back into onPositionClick with its own id, 2 for playButton and 1
        // for sendButton.
        this.playClickListener = new PositionClickListener(this, 2);
        this.sendClickListener = new PositionClickListener(this, 1);
        // Overwrites the initial -1 with 8, so the first pass attaches both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x8 is set, but 0x8 also passes the 0xb and 0xd masks in executeBindings, so a
            // full invalidation still reads state and amplitude and updates the visualizer.
            pendingFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 622 is the only variable id this binding accepts; any other id returns false and changes
        // nothing.
        if (622 == variableId) {
            setViewModel((VoiceRecorderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable VoiceRecorderViewModel ViewModel) {
        // Registering under local field id 0 routes the view model's property changes to
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            pendingFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((VoiceRecorderViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole model changed and sets the same bit as replacing it; 472 sets 0x2,
     * 19 sets 0x4, and any other id returns false and schedules nothing.
     */
    private boolean onChangeViewModel(VoiceRecorderViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    pendingFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 472) {
            // recordingState
            synchronized (this) {
                    pendingFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 19) {
            // amplitude
            synchronized (this) {
                    pendingFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long pendingFlagsLocal = 0;
        synchronized(this) {
            pendingFlagsLocal = pendingFlags;
            pendingFlags = 0;
        }
        // These defaults hold when the view model is null: state 0 clears the visualizer and
        // amplitude 0 then appends a zero sample.
        float amplitude = 0f;
        VoiceRecorderViewModel viewModel = this.viewModel;
        int viewModelRecordingState = 0;

        if ((pendingFlagsLocal & 0xfL) != 0) {
            // 0xd covers 0x1, 0x4 and 0x8 while 0xb covers 0x1, 0x2 and 0x8, so a new model or a
            // full invalidation refreshes both values and a single property change refreshes only
            // its own.
            if ((pendingFlagsLocal & 0xdL) != 0) {
                if (viewModel != null) {
                        // read viewModel.amplitude
                        amplitude = viewModel.amplitude;
                }
            }
            if ((pendingFlagsLocal & 0xbL) != 0) {
                if (viewModel != null) {
                        // read viewModel.recordingState
                        viewModelRecordingState = viewModel.recordingState;
                }
            }
        }

        if ((pendingFlagsLocal & 0x8L) != 0) {
            this.sendButton.setOnClickListener(sendClickListener);
            this.playButton.setOnClickListener(playClickListener);
        }
        if ((pendingFlagsLocal & 0xbL) != 0) {
            // Any state other than 2 wipes the stored waveform before the amplitude step below
            // runs.
            if (viewModelRecordingState != 2) {
                this.visualizer.amplitudes.clear();
                this.visualizer.invalidate();
            }
        }
        if ((pendingFlagsLocal & 0xdL) != 0) {
            // keep only as many amplitudes as fit the view, two pixels each
            this.visualizer.amplitudes.add(amplitude);
            // Example: with a width of 200 the 100th sample triggers removal of the oldest, so
            // after each pass the list holds at most 99 samples.
            if (this.visualizer.amplitudes.size() * 2 >= this.visualizer.width) {
                this.visualizer.amplitudes.remove(0);
            }
            this.visualizer.invalidate();
        }
    }
    // callback impls
    @Override
    public final void onPositionClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // Source 1 discards the take: it deletes the recorded file if one exists, resets
                // state to 0 and dismisses.
                VoiceRecorderViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    AudioRecorder recorder = viewModel.recorder;
                    Uri outputUri = recorder.outputUri;
                    if (outputUri != null) {
                        FileUtils2.deleteUri(recorder.context, outputUri);
                    }
                    viewModel.setRecordingState(0);
                    viewModel.dismiss();
                }
                break;
            }
            case 2: {
                VoiceRecorderViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // stopRecording runs only while state is 1, and from any other state the
                    // existing file is sent as is; a false return skips the send but still sets
                    // state 2 and dismisses.
                    boolean send = viewModel.recordingState == 1 ? viewModel.recorder.stopRecording() : true;
                    viewModel.handler.removeCallbacks(viewModel.amplitudeUpdater);
                    viewModel.setRecordingState(2);
                    if (send) {
                        // A send still in flight is disposed first, so only the newest upload can
                        // reset the state.
                        Disposable sendDisposable = viewModel.disposable;
                        if (sendDisposable != null) {
                            sendDisposable.dispose();
                            viewModel.disposable = null;
                        }
                        ConversationController conversationManager = viewModel.conversationManager;
                        String id = viewModel.conversation.id;
                        Uri outputUri = viewModel.recorder.outputUri;
                        Objects.requireNonNull(conversationManager);
                        // The file goes as a single audio/mp4 attachment. The send runs on the
                        // computation scheduler, and on completion state returns to 0 on the main
                        // thread. Errors are only printed.
                        MessageAttachment attachment = MessageAttachment.newDataAttachment("audio/mp4", outputUri, false);
                        viewModel.disposable = conversationManager.sendAttachments(id, Collections.singletonList(attachment)).subscribeOn(AppSchedulers.computation).observeOn(MainThreadSchedulers.mainThread()).subscribe(() -> viewModel.setRecordingState(0), Throwable::printStackTrace);
                    }
                    // dismiss runs right after subscribing and does not wait for the upload to
                    // finish.
                    viewModel.dismiss();
                }
                break;
            }
        }
    }
}
