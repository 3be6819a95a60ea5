/*
 * A provider that builds a new ChatAudioController around the ChatActivity from the wrapped
 * provider, creating a fresh controller on every get() call.
 */
package unnamed;

import com.obnezo.app.chat.ChatActivity;

import javax.inject.Provider;

public final class ChatPresenterFactory implements Provider
{
    public final Provider<ChatActivity> activityProvider;

    public ChatPresenterFactory(Provider<ChatActivity> activityProvider)
    {
        super();
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get()
    {
        ChatActivity activity = activityProvider.get();
        return new ChatAudioController(activity);
    }
}
