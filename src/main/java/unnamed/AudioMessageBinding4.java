package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.media.audio.CustomizedWaveformView;
import com.obnezo.app.media.audio.WaveformAudioController;

/**
 * Base of the binding of a hub audio card's media (inflated into the card's media stub; AudioMessageBindingImpl): the
 * container, the play button and the waveform the card's player draws on, bound to the card and its player
 * (AudioCardItem).
 */
public abstract class AudioMessageBinding4 extends ViewDataBinding {
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ImageButton playButton;
    @NonNull
    public final CustomizedWaveformView waveformView;

    @Bindable
    @Nullable
    protected AudioCardItem2 mViewModel;
    @Bindable
    @Nullable
    protected WaveformAudioController mAudioItem;

    protected AudioMessageBinding4(Object bindingComponent, View root, int localFieldCount, RelativeLayout container,
                                   ImageButton playButton, CustomizedWaveformView waveformView) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.playButton = playButton;
        this.waveformView = waveformView;
    }

    public abstract void setViewModel(@Nullable AudioCardItem2 viewModel);

    public abstract void setAudioItem(@Nullable WaveformAudioController audioItem);
}
