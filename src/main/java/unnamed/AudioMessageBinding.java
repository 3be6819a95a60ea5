/*
 * Abstract data binding for an audio message layout: it holds final, non-null references to eight
 * views and three bindable variables. Being abstract, it is used through a subclass, which
 * implements the three setters and decides how each variable updates those views.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.media.audio.AudioPlayerManager;
import com.obnezo.app.media.audio.CustomizedWaveformView;
import com.obnezo.app.media.audio.WaveformAudioController;

public abstract class AudioMessageBinding extends ViewDataBinding {
    /**
     * The bindable variables start as null and are meant to change through the setters below; the
     * annotation lets property change notifications refer to them.
     */
    @Bindable
    public AudioPlayerManager waveformModel;
    @Bindable
    public WaveformAudioController audioPlayer;
    @Bindable
    public ConversationDialog audioModel;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView duration;
    @NonNull
    public final TextView title;
    @NonNull
    public final ImageButton playButton;
    @NonNull
    public final TextView time;
    @NonNull
    public final CustomizedWaveformView waveform;

    /**
     * i goes to ViewDataBinding as the number of observed local fields; each view argument is
     * stored as given, so the caller must pass the views in this parameter order.
     */
    public AudioMessageBinding(
            Object component,
            View view,
            int i,
            ImageView icon,
            FrameLayout container,
            ImageView image,
            TextView duration,
            TextView title,
            ImageButton playButton,
            TextView time,
            CustomizedWaveformView waveform) {
        super(component, view, i);
        this.icon = icon;
        this.container = container;
        this.image = image;
        this.duration = duration;
        this.title = title;
        this.playButton = playButton;
        this.time = time;
        this.waveform = waveform;
    }

    public abstract void setWaveformModel(@Nullable AudioPlayerManager waveformModel);

    public abstract void setAudioPlayer(@Nullable WaveformAudioController audioPlayer);

    public abstract void setAudioModel(@Nullable ConversationDialog audioModel);
}
