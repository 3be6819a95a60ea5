/*
 * Completion observer for a send that ignores subscription and success, and on failure shows a
 * long toast in the host's activity and prints the stack trace.
 */
package unnamed;

import android.widget.Toast;

import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

public class SendErrorObserver implements CompletionObserver2 {

    public final ConversationChatViewModel host;

    public SendErrorObserver(ConversationChatViewModel host) {
        this.host = host;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        // Toast needs a thread with a Looper, so errors must be delivered on such a thread, for
        // example the main thread.
        Toast.makeText(this.host.activity, R.string.app_sending_multiple_error, Toast.LENGTH_LONG).show();
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

}
