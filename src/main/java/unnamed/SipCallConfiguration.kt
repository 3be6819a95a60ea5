/*
 * Holds SIP call settings that Gson reads and writes under the JSON keys given in the
 * SerializedName annotations. The class has value equality over all sixteen fields. The setters
 * are private, so outside code can read the public fields but cannot change them. The fields that
 * are fully private are still compared, hashed and printed here. toString masks both passwords.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class SipCallConfiguration {
    @SerializedName("sbchost")
    var sbcHost: String? = null
        private set

    @SerializedName("sbcport")
    var sbcPort: Int? = null
        private set

    /**
     * Fields that are fully private have no getter, so in this class they are read only by equals,
     * hashCode and toString.
     */
    @SerializedName("protocol")
    private var protocol: String? = null

    @SerializedName("username")
    var username: String? = null
        private set

    @SerializedName("password")
    var password: String? = null
        private set

    @SerializedName("channel_url")
    private var channelUrl: String? = null

    @SerializedName("proxy_url")
    private var proxyUrl: String? = null

    /**
     * This flag is not nullable and starts as false, so JSON that omits use_stun leaves it false.
     */
    @SerializedName("use_stun")
    var useStun: Boolean = false
        private set

    @SerializedName("stun_url")
    var stunUrl: String? = null
        private set

    @SerializedName("turn_url")
    private var turnUrl: String? = null

    @SerializedName("turn_username")
    private var turnUsername: String? = null

    @SerializedName("turn_password")
    private var turnPassword: String? = null

    @SerializedName("gather_statistics")
    private var gatherStatistics: Boolean = false

    @SerializedName("callee")
    var callee: String? = null
        private set

    @SerializedName("sip_callee")
    private var sipCallee: String? = null

    @SerializedName("temporary_access_number")
    private var temporaryAccessNumber: String? = null
    /**
     * Compares all sixteen fields with ==, so two instances whose fields are all null or false are
     * equal. A subclass instance also passes the is check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SipCallConfiguration) return false

        if (sbcHost != other.sbcHost) return false
        if (sbcPort != other.sbcPort) return false
        if (protocol != other.protocol) return false
        if (username != other.username) return false
        if (password != other.password) return false
        if (channelUrl != other.channelUrl) return false
        if (proxyUrl != other.proxyUrl) return false
        if (useStun != other.useStun) return false
        if (stunUrl != other.stunUrl) return false
        if (turnUrl != other.turnUrl) return false
        if (turnUsername != other.turnUsername) return false
        if (turnPassword != other.turnPassword) return false
        if (gatherStatistics != other.gatherStatistics) return false
        if (callee != other.callee) return false
        if (sipCallee != other.sipCallee) return false
        if (temporaryAccessNumber != other.temporaryAccessNumber) return false

        return true
    }
    /**
     * Hashes the same sixteen fields that equals compares, in the same order, so equal objects get
     * equal hashes. Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        // Every nullable field counts null as 0.
        var result = sbcHost?.hashCode() ?: 0
        result = 31 * result + (sbcPort?.hashCode() ?: 0)
        result = 31 * result + (protocol?.hashCode() ?: 0)
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + (password?.hashCode() ?: 0)
        result = 31 * result + (channelUrl?.hashCode() ?: 0)
        result = 31 * result + (proxyUrl?.hashCode() ?: 0)
        // A false flag hashes to 1237 and a true one to 1231, as the JVM Boolean.hashCode does, so
        // a flag never adds 0 the way a null does.
        result = 31 * result + useStun.hashCode()
        result = 31 * result + (stunUrl?.hashCode() ?: 0)
        result = 31 * result + (turnUrl?.hashCode() ?: 0)
        result = 31 * result + (turnUsername?.hashCode() ?: 0)
        result = 31 * result + (turnPassword?.hashCode() ?: 0)
        result = 31 * result + gatherStatistics.hashCode()
        result = 31 * result + (callee?.hashCode() ?: 0)
        result = 31 * result + (sipCallee?.hashCode() ?: 0)
        result = 31 * result + (temporaryAccessNumber?.hashCode() ?: 0)
        return result
    }

    /**
     * password and turnPassword always print as *** while both usernames appear in full. The label
     * is CallConfiguration, and the sbchost and sbcport keys use their JSON spellings.
     */
    override fun toString(): String {
        return "CallConfiguration(sbchost=$sbcHost, " +
                "sbcport=$sbcPort, " +
                "protocol=$protocol, " +
                "username=$username, " +
                "password=***, " +
                "channelUrl=$channelUrl, " +
                "proxyUrl=$proxyUrl, " +
                "useStun=$useStun, " +
                "stunUrl=$stunUrl, " +
                "turnUrl=$turnUrl, " +
                "turnUsername=$turnUsername, " +
                "turnPassword=***, " +
                "gatherStatistics=$gatherStatistics, " +
                "callee=$callee, " +
                "sipCallee=$sipCallee, " +
                "temporaryAccessNumber=$temporaryAccessNumber)"
    }
}
