/*
 * Converts a Plaid Link event into a map and sends it to the Flutter side through the plugin's
 * event sink. The map holds type set to event, the event name, and a nested metadata map of string
 * fields copied from the event's metadata.
 */
package unnamed;

import com.plaid.link.event.LinkEvent;
import com.plaid.link.event.LinkEventMetadata;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LinkEventMapper implements Function1 {
    public final PlaidLinkPlugin owner;

    public LinkEventMapper(PlaidLinkPlugin plaidLinkPlugin) {
        this.owner = plaidLinkPlugin;
    }

    @Override
    public final Object invoke(Object object) {
        PlaidLinkPlugin plugin = this.owner;
        LinkEvent event = (LinkEvent) object;
        // The plugin is checked before use, so a null owner fails here with NullPointerException
        // before any map is built.
        Objects.requireNonNull(plugin);

        HashMap<String, Object> sdkEvent = new HashMap();
        sdkEvent.put("type", "event");
        sdkEvent.put("name", event.getEventName().toString());

        LinkEventMetadata metadata = event.getMetadata();

        HashMap<String, String> meta = new HashMap();
        meta.put("errorType", metadata.getErrorType());
        meta.put("errorCode", metadata.getErrorCode());
        meta.put("errorMessage", metadata.getErrorMessage());
        meta.put("exitStatus", metadata.getExitStatus());
        meta.put("institutionId", metadata.getInstitutionId());
        meta.put("institutionName", metadata.getInstitutionName());
        meta.put("institutionSearchQuery", metadata.getInstitutionSearchQuery());
        meta.put("linkSessionId", metadata.getLinkSessionId());
        meta.put("mfaType", metadata.getMfaType());
        meta.put("requestId", metadata.getRequestId());
        meta.put("timestamp", metadata.getTimestamp());
        // viewName is an object rather than a string: a null view becomes an empty string,
        // otherwise its JSON value is used. The other getters are stored exactly as returned,
        // nulls included.
        meta.put("viewName", metadata.getViewName() == null ? "" : metadata.getViewName().getJsonValue());
        meta.put("metadataJson", metadata.getMetadataJson());

        sdkEvent.put("metadata", meta);

        // With no Flutter listener attached, the sink is null and the event is dropped; Unit is
        // still returned because the Kotlin function type requires a value.
        EventChannel.EventSink eventSink = plugin.eventSink;
        if (eventSink != null) {
            eventSink.success(sdkEvent);
        }
        return Unit.INSTANCE;
    }
}
