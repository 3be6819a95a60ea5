/*
 * Abstract data binding for a voice message layout. It holds the inflated views and the included
 * bindings as final fields, plus two bindable variables: the recording and the waveform
 * controller. The constructor only stores references. Subclasses implement the two setters.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.media.audio.CustomizedWaveformView;
import com.obnezo.app.media.audio.WaveformAudioController;

public abstract class VoiceMessageBinding extends ViewDataBinding {
  /**
   * Bindable fields that back setRecording and setWaveform.
   */
  @Bindable
  public VoiceRecording mRecording;
  @Bindable
  public WaveformAudioController mWaveform;
  @NonNull
  public final LinearLayout root;
  @NonNull
  public final MessageItemBinding playbackBar;
  @NonNull
  public final ImageView thumbnailView;
  @NonNull
  public final Guideline guideline;
  @NonNull
  public final ImageButton actionButton;
  @NonNull
  public final ChatReadUptoBinding timerBar;
  @NonNull
  public final TextView durationView;
  @NonNull
  public final CustomizedWaveformView waveformView;

  public VoiceMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout root, MessageItemBinding playbackBar, Barrier timerTag, ImageView thumbnailView,
      Guideline guideline, ImageButton actionButton, ChatReadUptoBinding timerBar,
      TextView durationView, CustomizedWaveformView waveformView) {
    // _localFieldCount tells ViewDataBinding how many observable slots the subclass registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.playbackBar = playbackBar;
    this.thumbnailView = thumbnailView;
    this.guideline = guideline;
    this.actionButton = actionButton;
    this.timerBar = timerBar;
    this.durationView = durationView;
    this.waveformView = waveformView;
  }

  /**
   * Implemented by the concrete binding; both setters accept null.
   */
  public abstract void setWaveform(@Nullable WaveformAudioController waveform);

  public abstract void setRecording(@Nullable VoiceRecording recording);
}
