/*
 * A provider that returns the current BaseActivity from the wrapped provider as a ChatActivity. It
 * throws if the activity is null or is not a ChatActivity.
 */
package unnamed;

import com.obnezo.app.chat.ChatActivity;

import java.util.Objects;

import javax.inject.Provider;

public final class ChatActivityProvider implements Provider {
	public final AdapterModule module;
	public final Provider<BaseActivity> activityProvider;

	public ChatActivityProvider(AdapterModule module, Provider<BaseActivity> activityProvider) {
		this.module = module;
		this.activityProvider = activityProvider;
	}

	@Override
	public Object get() {
		AdapterModule adapterModule = this.module;
		BaseActivity baseActivity = this.activityProvider.get();
		// The module is only null-checked and plays no other part in the result.
		Objects.requireNonNull(adapterModule);
		ChatActivity chatActivity = (ChatActivity) baseActivity;
		Objects.requireNonNull(chatActivity, "Cannot return null from a non-@Nullable @Provides method");
		return chatActivity;
	}
}
