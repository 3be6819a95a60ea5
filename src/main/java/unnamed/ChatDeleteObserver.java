/*
 * A completion observer that shows a short toast through the activity held by the chat view model
 * once the operation completes. Subscription and errors are ignored, so a failure gives no
 * feedback.
 */
package unnamed;

import android.widget.Toast;

import com.obnezo.app.chat.ChatViewModel2;

import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

public class ChatDeleteObserver
		implements CompletionObserver2
{
	public final ChatViewModel2 chatFragment;

	public ChatDeleteObserver(ChatViewModel2 fragment)
	{
		chatFragment = fragment;
	}

	@Override
	public void onSubscribe(Disposable disposable)
	{
		// do nothing
	}

	@Override
	public void onComplete()
	{
		Toast.makeText(chatFragment.activity, R.string.msg_deleted_toast, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Throwable throwable)
	{
		// do nothing
	}
}
