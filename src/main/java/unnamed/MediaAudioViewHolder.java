/*
 * Binds a voice message row. For a voice recording it sets the long-click handler, creates a
 * waveform controller for the attachment and gives the binding both the recording and the
 * controller.
 */
package unnamed;

import com.obnezo.app.media.audio.AudioPlayerManager;
import com.obnezo.app.media.audio.WaveformAudioController;

public class MediaAudioViewHolder extends ChatRowViewHolder {

    public VoiceMessageBinding binding;

    public MediaAudioViewHolder(VoiceMessageBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(ChatRowViewModel viewModel) {
        // Non-message view models make the cast throw; other message types leave the row
        // unchanged.
        ChatMessageViewModel2 message = (ChatMessageViewModel2) viewModel;
        if (message instanceof VoiceRecording) {
            VoiceRecording recording = (VoiceRecording) message;
            binding.root.setOnLongClickListener(message.longClickListener);
            binding.setRecording(recording);

            WaveformAudioController controller =
                    AudioPlayerManager.getInstance()
                            .createController(
                                    message.chatMessage.attachment,
                                    binding.waveformView,
                                    message.actions,
                                    false);
            recording.audioController = controller;
            binding.setWaveform(controller);
            // The recording is set again after audioController is filled in, so the binding
            // receives the recording together with its controller.
            binding.setRecording(recording);
        }
    }
}
