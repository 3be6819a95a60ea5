/*
 * API error with code 1028, carrying the file-not-supported message-sending failure string.
 */
package unnamed;

import net.synovo.um.android.bossrevapp.R;

public final class FileNotSupportedError extends ApiError {
  public FileNotSupportedError() {
    super(1028, R.string.mobilisten_message_sending_failed_file_not_supported);
  }
}
