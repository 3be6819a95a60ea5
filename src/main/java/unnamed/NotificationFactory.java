package unnamed;

import javax.inject.Provider;

/**
 * Activity-scoped bindings of the chat screen's component, picked by kind: kind 1 is the
 * KeyboardPopupWindow that shows the emoji and sticker keyboard over the soft keyboard.
 */
public final class NotificationFactory implements Provider {
    public final Provider<BaseActivity> activityProvider;
    public final int kind;

    public NotificationFactory(Provider<BaseActivity> activityProvider, int kind) {
        this.activityProvider = activityProvider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        if (kind == 1) {
            return new KeyboardPopupWindow(activityProvider.get());
        }
        throw new AssertionError(kind);
    }
}
