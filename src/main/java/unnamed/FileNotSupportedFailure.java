package unnamed;

import net.synovo.um.android.bossrevapp.R;

public final class FileNotSupportedFailure extends ApiError {

    public FileNotSupportedFailure() {
        // Code 1066 with the file-not-supported sending-failed message.
        super(1066, R.string.mobilisten_message_sending_failed_file_not_supported);
    }
}
