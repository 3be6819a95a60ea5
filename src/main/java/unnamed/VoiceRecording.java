package unnamed;

import androidx.annotation.NonNull;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;

/**
 * Chat row of an audio attachment (view type 17 for the user's own recordings, 18 for others').
 */
public class VoiceRecording extends ChatMessageViewModel2 {

    /** The player of this recording's audio, made when the row is bound. */
    public com.obnezo.app.media.audio.WaveformAudioController audioController;

    public VoiceRecording(@NonNull Conversation conversation, @NonNull ChatMessage chatMessage, int type,
            @NonNull ConversationChatViewModel chatContext, @NonNull AttachmentCache actions, BaseActivity activity) {
        super(conversation, chatMessage, type, chatContext, actions, activity);
    }

    /** The recording's play/pause button: starts or pauses this recording's audio. */
    public void onActionClick() {
        if (audioController != null) {
            com.obnezo.app.media.audio.AudioPlayerManager.getInstance().togglePlayback(audioController);
        }
    }
}
