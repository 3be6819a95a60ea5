/*
 * Abstract data-binding base for an audio message row. It holds the row's icon, title, subtitle,
 * image button and waveform views, plus three bindable variables that a concrete subclass fills
 * through the abstract setters.
 */
package unnamed;

import android.view.View;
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

public abstract class AudioMessageItemBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    /**
     * Bindable variables stay null until a subclass setter assigns them.
     */
    @Bindable
    public WaveformAudioController audioItem;
    @Bindable
    public AudioPlayerManager audioData;
    @Bindable
    public MessageDetailsPresenter item;
    @NonNull
    public final ImageButton button;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final CustomizedWaveformView waveform;
    @NonNull
    public final TextView title;

    /**
     * Views arrive in layout order, not field order. The first TextView becomes title and the
     * second becomes subtitle, so swapping those arguments swaps the two labels. The int is passed
     * unchanged to ViewDataBinding as its count of observed local fields.
     */
    public AudioMessageItemBindingBase(Object obj, View view, int i, ImageView imageView, TextView textView, ImageButton imageButton, TextView textView2, CustomizedWaveformView customizedWaveformView) {
        super(obj, view, i);
        this.icon = imageView;
        this.title = textView;
        this.button = imageButton;
        this.subtitle = textView2;
        this.waveform = customizedWaveformView;
    }

    public abstract void setAudioItem(@Nullable WaveformAudioController waveformAudioController);

    public abstract void setAudioData(@Nullable AudioPlayerManager audioPlayerManager);

    public abstract void setItem(@Nullable MessageDetailsPresenter messageDetailsPresenter);
}
