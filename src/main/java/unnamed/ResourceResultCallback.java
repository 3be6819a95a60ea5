/*
 * Failures become a channel error whose code string is looked up from the numeric code, with the
 * message passed through and no details. Successes send the response after converting it with the
 * plugin's helper.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource;
import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.ResourceListener;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zohosalesiq.plugin.MobilistenPlugin;

import io.flutter.plugin.common.MethodChannel;

/**
 * Forwards the outcome of a resource lookup to a {@link MethodChannel.Result}.
 */
public class ResourceResultCallback implements ResourceListener {
    public final MethodChannel.Result result;

    public ResourceResultCallback(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onFailure(int code, @Nullable String message) {
        result.error(LiveChatUtil.getString(code), message, null);
    }

    @Override
    public void onSuccess(@Nullable Resource response) {
        result.success(MobilistenPlugin.d(response));
    }
}
