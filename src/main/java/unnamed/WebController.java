package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The presenter of a poppers web view shown inside a chat message: its links open in WebActivity, as
 * WebActivityLinkHandler's do. cardContext is the chat card of the message bound last.
 */
public class WebController extends WebActivityLinkHandler {
    @Nullable
    public ChatCardContext cardContext;

    public WebController(@NonNull Activity activity, @NonNull PermissionRequester permissionRequester,
                         @Nullable View webView, @Nullable ViewGroup container) {
        super(activity, permissionRequester, webView, container, null, null, null);
    }
}
