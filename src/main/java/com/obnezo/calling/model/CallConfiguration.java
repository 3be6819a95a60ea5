/*
 * Holds the connection settings that come with a call: the sbchost, port and protocol, optional
 * credentials, channel and proxy addresses, and STUN and TURN servers, each with an on/off flag
 * and an optional login. Moshi fills it by JSON key, and @Keep preserves the fields for that
 * mapping.
 */
package com.obnezo.calling.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

@Keep
public class CallConfiguration {

    @Json(name = "sbchost")
    public String sbchost;

    /**
     * Boxed Integer rather than int, so it can be null when no port is given.
     */
    @Json(name = "sbcport")
    public Integer sbcport;

    @Json(name = "protocol")
    public final String protocol;

    @Json(name = "username")
    @Nullable
    public String username;

    @Json(name = "password")
    @Nullable
    public final String password;

    @Json(name = "callee")
    public String callee;

    @Json(name = "channel_url")
    @Nullable
    public final String channelUrl;

    /**
     * The constructor never assigns this field, so it stays null until it is set directly.
     */
    @Json(name = "sip_callee")
    @Nullable
    public String sipCallee;

    @Json(name = "proxy_url")
    @Nullable
    public final String proxyUrl;

    /**
     * The stunUrl, stunUsername and stunPassword fields sit beside this flag, but the class does
     * not link them, so a caller has to check the flag and the values separately.
     */
    @Json(name = "use_stun")
    public final boolean useStun;

    @Json(name = "stun_url")
    @Nullable
    public final String stunUrl;

    @Json(name = "stun_username")
    @Nullable
    public final String stunUsername;

    @Json(name = "stun_password")
    @Nullable
    public final String stunPassword;

    /**
     * Same pattern as useStun, paired with the turnUrl, turnUsername and turnPassword fields.
     */
    @Json(name = "use_turn")
    public final boolean useTurn;

    @Json(name = "turn_url")
    @Nullable
    public final String turnUrl;

    @Json(name = "turn_username")
    @Nullable
    public final String turnUsername;

    @Json(name = "turn_password")
    @Nullable
    public final String turnPassword;

    @Json(name = "temporary_access_number")
    public final String temporaryAccessNumber;

    @Json(name = "gather_statistics")
    public final boolean gatherStatistics;

    /**
     * Parameter order differs from field order: gatherStatistics comes before callee, and
     * temporaryAccessNumber comes last. Positional calls must follow this list, not the field
     * declarations.
     */
    public CallConfiguration(String sbchost, Integer sbcport, String protocol, @Nullable String username, @Nullable String password, @Nullable String channelUrl, @Nullable String proxyUrl, boolean useStun, @Nullable String stunUrl, @Nullable String stunUsername, @Nullable String stunPassword, boolean useTurn, @Nullable String turnUrl, @Nullable String turnUsername, @Nullable String turnPassword, boolean gatherStatistics, String callee, @Nullable String temporaryAccessNumber) {
        this.sbchost = sbchost;
        this.sbcport = sbcport;
        this.protocol = protocol;
        this.username = username;
        this.password = password;
        this.channelUrl = channelUrl;
        this.proxyUrl = proxyUrl;
        this.useStun = useStun;
        this.stunUrl = stunUrl;
        this.stunUsername = stunUsername;
        this.stunPassword = stunPassword;
        this.useTurn = useTurn;
        this.turnUrl = turnUrl;
        this.turnUsername = turnUsername;
        this.turnPassword = turnPassword;
        this.gatherStatistics = gatherStatistics;
        this.callee = callee;
        this.temporaryAccessNumber = temporaryAccessNumber;
    }
}
