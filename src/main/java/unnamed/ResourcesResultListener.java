/*
 * Answers a Flutter method call with the outcome of a live-chat knowledge-base resource fetch.
 * Each callback completes the MethodChannel.Result exactly once: a failure becomes an error whose
 * code is the text from LiveChatUtil.getString, and a success becomes a map holding the converted
 * resources and the more-items flag.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource;
import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.ResourcesListener;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zohosalesiq.plugin.MobilistenPlugin;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;

public class ResourcesResultListener implements ResourcesListener {

    public final MethodChannel.Result result;

    public ResourcesResultListener(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onFailure(int error, @Nullable String message) {
        result.error(LiveChatUtil.getString(error), message, null);
    }

    @Override
    public void onSuccess(@NonNull List<Resource> resources, boolean hasMoreItems) {
        HashMap<String, Object> fetchResults = new HashMap<>();
        // The keys "resources" and "more_data_available" form the map that the Dart side receives.
        fetchResults.put("resources",MobilistenPlugin.e(resources));
        fetchResults.put("more_data_available",hasMoreItems);
        result.success(fetchResults);
    }
}
