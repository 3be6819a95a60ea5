package unnamed;

import android.graphics.drawable.Drawable;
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
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import com.obnezo.app.media.audio.CustomizedWaveformView;
import com.obnezo.app.media.audio.WaveformAudioController;
import androidx.databinding.Bindable;

/**
 * Binding of a voice-message bubble: waveform, play button, progress, status and read-up-to row. AudioWaveformBinding binds a VoiceRecording through a WaveformAudioController.
 */
public abstract class AudioWaveformBindingBase extends ViewDataBinding {
    @NonNull public final LinearLayout audioContent;
    @NonNull public final Barrier barrierReadupTop;
    @NonNull public final ImageView statusIcon;
    @NonNull public final ImageView indicatorIcon;
    @NonNull public final ImageButton playButton;
    @NonNull public final ChatReadUptoBinding readUpto;
    @NonNull public final Button actionButton;
    @NonNull public final Guideline startMargin;
    @NonNull public final CustomizedWaveformView waveform;

    @Bindable
    protected WaveformAudioController audioItem;

    @Bindable
    protected VoiceRecording message;

    protected AudioWaveformBindingBase(Object bindingComponent, View rootView, int localFieldCount,
            LinearLayout audioContent, Barrier barrierReadupTop, ImageView statusIcon, ImageView indicatorIcon, ImageButton playButton, ChatReadUptoBinding readUpto, Button actionButton, Guideline startMargin, CustomizedWaveformView waveform) {
        super(bindingComponent, rootView, localFieldCount);
        this.audioContent = audioContent;
        this.barrierReadupTop = barrierReadupTop;
        this.statusIcon = statusIcon;
        this.indicatorIcon = indicatorIcon;
        this.playButton = playButton;
        this.readUpto = readUpto;
        this.actionButton = actionButton;
        this.startMargin = startMargin;
        this.waveform = waveform;
    }

    public abstract void setAudioItem(@Nullable WaveformAudioController audioItem);

    public abstract void setMessage(@Nullable VoiceRecording message);
}
