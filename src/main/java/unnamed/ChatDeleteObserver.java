package unnamed;

import android.widget.Toast;

import com.obnezo.app.chat.ChatFragment;

import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

public class ChatDeleteObserver
		implements CompletionObserver2
{
	public final ChatFragment chatFragment;

	public ChatDeleteObserver(ChatFragment fragment)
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
		// A toast appears only on completion. onError does nothing, so a failed delete shows no
		// message.
		Toast.makeText(chatFragment.activity, R.string.msg_deleted_toast, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Throwable throwable)
	{
		// do nothing
	}
}
