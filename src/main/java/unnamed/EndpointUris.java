/*
 * Holds the server endpoint URIs as immutable fields, plus a nested JSON store of per-event-name
 * entries. fromConfig reads one string key per endpoint from a JSON config and parses it with
 * Uri.EMPTY as the fallback. The no-argument constructor sets every URI to Uri.EMPTY with an empty
 * event map, while the full constructor stores whatever it is given.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public final class EndpointUris {
    public final Uri initUri;
    public final Uri installUri;
    public final Uri attributionUri;
    public final Uri updateUri;
    public final Uri identityLinkUri;
    public final Uri smartlinkUri;
    public final Uri pushTokenAddUri;
    public final Uri pushTokenRemoveUri;
    public final Uri sessionUri;
    public final Uri sessionBeginUri;
    public final Uri sessionEndUri;
    public final Uri eventUri;
    /**
     * Taken as-is from the config's "event_by_name" object rather than parsed into URIs.
     */
    public final JsonStorage eventByName;

    /**
     * Arguments map to fields purely by position, so reordering parameters swaps endpoints without
     * any error. For example, the sixth argument becomes smartlinkUri and the twelfth becomes
     * eventUri.
     */
    public EndpointUris(Uri init,
                        Uri install,
                        Uri attribution,
                        Uri update,
                        Uri link,
                        Uri smartlink,
                        Uri token,
                        Uri tokenRemove,
                        Uri session,
                        Uri sessionBegin,
                        Uri sessionEnd,
                        Uri event,
                        JsonStorage eventByName) {
        this.initUri = init;
        this.installUri = install;
        this.attributionUri = attribution;
        this.updateUri = update;
        this.identityLinkUri = link;
        this.smartlinkUri = smartlink;
        this.pushTokenAddUri = token;
        this.pushTokenRemoveUri = tokenRemove;
        this.sessionUri = session;
        this.sessionBeginUri = sessionBegin;
        this.sessionEndUri = sessionEnd;
        this.eventUri = event;
        this.eventByName = eventByName;
    }

    @NonNull
    public static EndpointUris fromConfig(@NonNull JsonStorage endpoints) {
        // Each key must match the config exactly, and the names mix styles: "get_attribution"
        // feeds attributionUri and camel-case "identityLink" feeds identityLinkUri. Each lookup
        // passes an empty-string default and Uri.EMPTY as the parse fallback.
        Uri initUri = JsonValues.parseUri(endpoints.getString("init", ""), Uri.EMPTY);
        Uri installUri = JsonValues.parseUri(endpoints.getString("install", ""), Uri.EMPTY);
        Uri attributionUri = JsonValues.parseUri(endpoints.getString("get_attribution", ""), Uri.EMPTY);
        Uri updateUri = JsonValues.parseUri(endpoints.getString("update", ""), Uri.EMPTY);
        Uri identityLinkUri = JsonValues.parseUri(endpoints.getString("identityLink", ""), Uri.EMPTY);
        Uri smartlinkUri = JsonValues.parseUri(endpoints.getString("smartlink", ""), Uri.EMPTY);
        Uri pushTokenAddUri = JsonValues.parseUri(endpoints.getString("push_token_add", ""), Uri.EMPTY);
        Uri pushTokenRemoveUri = JsonValues.parseUri(endpoints.getString("push_token_remove", ""), Uri.EMPTY);
        Uri sessionUri = JsonValues.parseUri(endpoints.getString("session", ""), Uri.EMPTY);
        Uri sessionBeginUri = JsonValues.parseUri(endpoints.getString("session_begin", ""), Uri.EMPTY);
        Uri sessionEndUri = JsonValues.parseUri(endpoints.getString("session_end", ""), Uri.EMPTY);
        Uri eventUri = JsonValues.parseUri(endpoints.getString("event", ""), Uri.EMPTY);
        JsonStorage eventByName = endpoints.getObject("event_by_name", true);
        return new EndpointUris(initUri,
                installUri,
                attributionUri,
                updateUri,
                identityLinkUri,
                smartlinkUri,
                pushTokenAddUri,
                pushTokenRemoveUri,
                sessionUri,
                sessionBeginUri,
                sessionEndUri,
                eventUri,
                eventByName);
    }

    public EndpointUris() {
        this.initUri = Uri.EMPTY;
        // Each field copies the one assigned before it, so the chain starting from initUri leaves
        // all twelve URI fields equal to Uri.EMPTY.
        this.installUri = this.initUri;
        this.attributionUri = this.installUri;
        this.updateUri = this.attributionUri;
        this.identityLinkUri = this.updateUri;
        this.smartlinkUri = this.identityLinkUri;
        this.pushTokenAddUri = this.smartlinkUri;
        this.pushTokenRemoveUri = this.pushTokenAddUri;
        this.sessionUri = this.pushTokenRemoveUri;
        this.sessionBeginUri = this.sessionUri;
        this.sessionEndUri = this.sessionBeginUri;
        this.eventUri = this.sessionEndUri;
        // JsonObjectStore.empty() supplies the event map, so an instance built this way has no
        // per-event entries.
        this.eventByName = JsonObjectStore.empty();
    }
}
