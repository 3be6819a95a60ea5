package unnamed;

import android.view.View;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of VoiceNoteBinding (the voice-note recorder: play and send buttons); ChatMessagesBinding includes it.
 * Written from its Impl.
 */
public abstract class AudioRecordBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton playButton;
    @NonNull
    public final ImageButton sendButton;
    @Bindable
    protected VoiceRecorderViewModel viewModel;

    protected AudioRecordBinding(Object bindingComponent, View root, int localFieldCount, ImageButton playButton, ImageButton sendButton) {
        super(bindingComponent, root, localFieldCount);
        this.playButton = playButton;
        this.sendButton = sendButton;
    }

    public abstract void setViewModel(@Nullable VoiceRecorderViewModel value);
}
