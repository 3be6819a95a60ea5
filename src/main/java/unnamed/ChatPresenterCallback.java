package unnamed;

import android.Manifest;

import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatViewModel2;

import io.reactivex.functions.Consumer;

/**
 * Result of a permission request made for the chat screen. Kind 0 is the location request: once
 * fine location is granted, the chat reads the location again and its location panel is
 * refreshed.
 */
public final class ChatPresenterCallback implements Consumer<PermissionResult> {
    public final ChatViewModel2 presenter;
    public final int kind;

    public ChatPresenterCallback(ChatViewModel2 presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(PermissionResult result) {
        if (kind != 0) {
            return;
        }
        for (PermissionState state : result.getGrantedPermissions()) {
            if (state.granted && Manifest.permission.ACCESS_FINE_LOCATION.equals(state.permission)) {
                presenter.updateLocation();
                if (presenter.activity instanceof ChatActivity) {
                    ((ChatActivity) presenter.activity).updateLocationPanel(false);
                }
                return;
            }
        }
    }
}
