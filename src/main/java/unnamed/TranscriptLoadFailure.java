package unnamed;

import net.synovo.um.android.bossrevapp.R;

public final class TranscriptLoadFailure extends ApiError {

    public TranscriptLoadFailure() {
        // Error code -1 with the transcript-load message.
        super(-1, R.string.mobilisten_unable_to_load_message_transcript);
    }
}
