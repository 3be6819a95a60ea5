package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.media.audio.CustomizedWaveformView;
import com.obnezo.app.media.audio.WaveformAudioController;

/**
 * Base of the binding of a hub audio card's media (inflated into the card's media stub): the
 * waveform the card's player draws on, bound to the card and its player (AudioCardItem).
 */
public abstract class AudioMessageBinding4 extends ViewDataBinding {
    @NonNull
    public final CustomizedWaveformView contentView;

    @Bindable
    @Nullable
    protected AudioCardItem2 mItem;
    @Bindable
    @Nullable
    protected WaveformAudioController mPlayer;

    protected AudioMessageBinding4(Object bindingComponent, View root, int localFieldCount, CustomizedWaveformView contentView) {
        super(bindingComponent, root, localFieldCount);
        this.contentView = contentView;
    }

    public abstract void setItem(@Nullable AudioCardItem2 item);

    public abstract void setPlayer(@Nullable WaveformAudioController player);
}
