/*
 * Handles the result of saving a name from ContactPickerViewModel. A success may update chatInfo
 * and then leaves the screen by popping the back stack. An error only logs and keeps the screen
 * open.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Both outcomes dispose upstream and clear the sending flag.
 */
public class SaveNameCallback extends DisposableObserverBase2 {
    public final ContactPickerViewModel owner;
    public final String originalName;

    public SaveNameCallback(ContactPickerViewModel owner, String originalName) {
        this.originalName = originalName;
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object o) {
        String value = (String) o;
        DisposableHelper.dispose(upstream);
        owner.sending.set(false);
        // Example: originalName "A" and result "B" set sessionId to "B" and clear
        // conversationState. A result of "A", or a null chatInfo, leaves everything as it was.
        if (!originalName.equals(value) && owner.chatInfo != null) {
            owner.chatInfo.sessionId = value;
            owner.chatInfo.conversationState = null;
        }
        owner.activity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onError(Throwable e) {
        DisposableHelper.dispose(upstream);
        e.printStackTrace();
        owner.sending.set(false);
    }
}
