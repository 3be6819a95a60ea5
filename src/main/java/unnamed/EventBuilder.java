/*
 * Builds an analytics event from a name, custom data and an optional Play purchase receipt, then
 * queues it with the Events module. create validates the name, mergeData and withData filter
 * values into eventData, and withGooglePlayReceipt fills receiptData. toJson assembles the
 * payload, and send queues it while holding the module's lock. An empty name survives building but
 * stops send from queuing anything.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.tracker.events.Events;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@AnyThread
public final class EventBuilder implements EventApi
{
	@NonNull
	public static final TaggedLogger logger = new TaggedLogger(LogManager.getLogger(), "Events", "Event");
	@NonNull
	public final JsonStorage eventData;
	@NonNull
	public final JsonStorage receiptData;
	@NonNull
	public final String eventName;
	
	/**
	 * Create an event builder
	 *
	 * @param eventName The event to be sent
	 */
	@NonNull
	public static EventApi create(@NonNull final String eventName)
	{
		// The name is limited to 256 characters; a blank result becomes the empty string, which
		// send later refuses to queue.
		final String eventNameInternal = InputValidator.validateString(eventName, 256, false, logger, "buildWithEventName", "eventName");
		return new EventBuilder(StringUtils2.isBlank(eventNameInternal) ? "" : eventNameInternal);
	}
	
	public EventBuilder(@NonNull final String eventName)
	{
		this.eventData = JsonObjectStore.empty();
		this.receiptData = JsonObjectStore.empty();
		this.eventName = eventName;
	}
	
	// Fluent
	@NonNull
	public final EventApi mergeData(@Nullable final JsonStorage value)
	{
		// Null or empty input is logged and ignored; otherwise the loop edits value.copy(), not
		// the caller's object.
		final JsonStorage bun2 = (value != null && value.length() > 0) ? value.copy() : null;
		
		if (bun2 == null) {
			LogManager.logInvalidParameter(logger, "mergeCustomDictionary", "value", null);
			return this;
		}
		
		// Drop empty values and shorten overlong keys
		final List<String> keys = bun2.keys();
		for (int i = 0; i < keys.size(); i++) {
			final String key = keys.get(i);
			final JsonElement item = bun2.getValue(key, false);
			// An entry is dropped when it is missing, JSON null, a blank string, or an empty
			// object or array; for example, {"a":"  ","b":[]} merges nothing.
			if (item == null
					|| item.isNull()
					|| (item.isString() && StringUtils2.isBlank(item.asString()))
					|| (item.isJsonObject() && item.asJsonObject().length() == 0)
					|| (item.isJsonArray() && item.asJsonArray().length() == 0)) {
				bun2.remove(key);
				LogManager.logInvalidParameter(logger, "mergeCustomDictionary", "value." + key, null);
				continue;
			}
			// A key longer than 256 characters is replaced by StringUtils2.truncate(key, 256) with
			// the same value, and the truncation is logged under the original key.
			if (key.length() > 256) {
				bun2.remove(key);
				bun2.setValue(StringUtils2.truncate(key, 256), item);
				LogManager.logTruncated(256, logger, "mergeCustomDictionary", "value." + key);
			}
		}
		
		// Each call merges into the same eventData, so repeated calls add fields to one event.
		this.eventData.merge(bun2);
		return this;
	}
	
	// Fluent
	@NonNull
	public synchronized EventApi withData(@NonNull final Map<String, Object> values)
	{
		// The map becomes JSON storage first, so it goes through the same filtering as mergeData.
		final JsonStorage temp = JsonValues.fromMap(values, true);
		return this.mergeData(temp);
	}
	
	// Fluent
	@NonNull
	public synchronized EventApi withGooglePlayReceipt(@NonNull final String receiptJson,
									  @NonNull final String receiptSignature)
	{
		final String receiptJsonInternal = InputValidator.validateString(receiptJson, -1, false, logger, "setGooglePlayReceipt", "receiptJson");
		final String receiptSignatureInternal = InputValidator.validateString(receiptSignature, -1, false, logger, "setGooglePlayReceipt", "receiptSignature");
		
		// If either string fails validation, neither field is written, so purchaseData and
		// dataSignature are only ever set as a pair.
		if (receiptJsonInternal == null || receiptSignatureInternal == null) {
			return this;
		}
		
		this.receiptData.setString("purchaseData", receiptJsonInternal);
		this.receiptData.setString("dataSignature", receiptSignatureInternal);
		
		return this;
	}
	
	public void send() {
		com.kochava.tracker.modules.internal.Module instance = (Events) Events.getInstance();
		// The Events module's lock is held across the whole check-and-queue step.
		synchronized (instance.a) {
			final TaggedLogger eventsLogger = Events.g;
			LogManager.logApiCall(eventsLogger, "Host called API: Send Event");
			// An empty name, including one blanked by create, is logged as invalid and nothing is
			// queued.
			if (this.eventName.isEmpty()) {
				LogManager.logInvalidParameter(eventsLogger, "sendWithEvent", "eventName", null);
			} else {
				final JSONObject eventJson = this.toJson();
				final JsonObjectStore eventStore = new JsonObjectStore(eventJson);
				instance.c(new QueuedEvent(eventStore));
			}
		}
	}
	
	@NonNull
	public synchronized JSONObject toJson()
	{
		// event_name is always written; event_data and receipt are added as copies only when
		// non-empty, so an event with no data gives {"event_name":"x"}.
		final JsonObjectStore json = (JsonObjectStore) JsonObjectStore.empty();
		
		json.setString("event_name", this.eventName);
		
		if (this.eventData.length() > 0) {
			json.setJsonObject("event_data", this.eventData.copy());
		}
		
		if (this.receiptData.length() > 0) {
			json.setJsonObject("receipt", this.receiptData.copy());
		}
		
		return json.asJsonObject();
	}
}
