/*
 * Gathers many small stateless callbacks in one class that implements ten unrelated interfaces;
 * each companion field is a separate instance named for the one role it plays. The companion also
 * converts log levels among text names, codes from 2 to 7 and levels from 1 to 6.
 */
package unnamed

import android.os.Bundle

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.media3.common.Format
import androidx.media3.common.util.Consumer
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.chunk.ChunkExtractor
import androidx.media3.exoplayer.source.chunk.MediaParserChunkExtractor
import androidx.media3.extractor.TrackOutput

import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.MediaMetadata
import com.google.crypto.tink.internal.TinkBugException
import com.google.crypto.tink.mac.PredefinedMacParameters
import com.obnezo.app.base.di.SessionManager
import com.obnezo.app.payment.brclub.BrClubOptinStatusResponse
import com.obnezo.app.payment.common.response.InitTopUp
import com.obnezo.app.payment.common.response.InitTopUpEmpty
import com.obnezo.common.currency.CurrencyAmount
import com.obnezo.sdk.data.CRMAccount
import com.obnezo.sdk.data.CRMUserData
import com.obnezo.sdk.data.User

import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Function5
import io.reactivex.functions.Predicate

/**
 * Holds no state, so the interface a caller sees an instance through decides which method runs.
 */
class LogLevelMapper : Interpolator, Consumer<DrmSessionEventListener.EventDispatcher>, ChunkExtractor.Factory,
    Bundleable.Creator<Bundleable>, BiFunction<StateSnapshot, Boolean, StateSnapshot>,
    com.applovin.impl.r2.a<com.applovin.impl.r2>, TinkBugException.ThrowingSupplier<Any>,
    Function5<User, String, CRMAccount, CRMUserData, BrClubOptinStatusResponse, SessionManager.SessionData>,
    Predicate<InitTopUp>, Function<Throwable, CurrencyAmount> {

    /**
     * Packs the five results, in argument order, into one SessionData.
     */
    override fun apply(
        user: User,
        accountStatus: String,
        crmAccount: CRMAccount,
        crmUserData: CRMUserData,
        brClubOptInStatusResponse: BrClubOptinStatusResponse
    ): SessionManager.SessionData {
        return SessionManager.SessionData(user, accountStatus, crmAccount, crmUserData, brClubOptInStatusResponse)
    }

    /**
     * Ignores which error occurred and returns a new default CurrencyAmount as a fallback value.
     */
    override fun apply(error: Throwable): CurrencyAmount {
        return CurrencyAmount()
    }

    /**
     * Keeps every non-empty top-up, and keeps an InitTopUpEmpty only when it carries a throwable.
     */
    override fun test(topUp: InitTopUp): Boolean {
        return topUp !is InitTopUpEmpty || topUp.throwable != null
    }

    override fun a(bundle: Bundle): com.applovin.impl.r2 {
        return com.applovin.impl.th.b(bundle)
    }

    /**
     * Its only effect is notifying the dispatcher that DRM keys were removed.
     */
    override fun accept(dispatcher: DrmSessionEventListener.EventDispatcher) {
        dispatcher.drmKeysRemoved()
    }

    /**
     * Returns the snapshot as given and ignores the flag, so combining with it keeps the first
     * value.
     */
    override fun apply(state: StateSnapshot, flag: Boolean): StateSnapshot {
        return state
    }

    override fun createProgressiveMediaExtractor(
        primaryTrackType: Int,
        format: Format,
        enableEventMessageTrack: Boolean,
        closedCaptionFormats: List<Format>,
        output: TrackOutput?,
        playerId: PlayerId
    ): ChunkExtractor? {
        // Forwards all six arguments in the same order; a null output is passed on as is.
        return MediaParserChunkExtractor.a(
            primaryTrackType,
            format,
            enableEventMessageTrack,
            closedCaptionFormats,
            output,
            playerId
        )
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        return MediaMetadata.a(bundle)
    }

    override fun get(): Any {
        return PredefinedMacParameters.d()
    }

    override fun getInterpolation(v: Float): Float {
        return Transition.a(v)
    }

    companion object {
        @JvmField
        val INTERPOLATOR = LogLevelMapper()

        @JvmField
        val KEYS_REMOVED_CONSUMER = LogLevelMapper()

        @JvmField
        val CHUNK_EXTRACTOR_FACTORY = LogLevelMapper()

        @JvmField
        val METADATA_CREATOR = LogLevelMapper()

        @JvmField
        val FIRST_OF_PAIR = LogLevelMapper()

        @JvmField
        val APPLOVIN_CREATOR = LogLevelMapper()

        @JvmField
        val MAC_PARAMETERS_SUPPLIER = LogLevelMapper()

        @JvmField
        val SESSION_COMBINER = LogLevelMapper()

        @JvmField
        val TOP_UP_FILTER = LogLevelMapper()

        @JvmField
        val CURRENCY_FALLBACK = LogLevelMapper()

        /**
         * Matches the text case-insensitively against full names and one-letter forms to pick a
         * code, then converts it to a level. Example: "w" gives code 5 and then level 3, which
         * getLevelName shows as WARN. "verbose" gives 2 and then 6. An unmatched string such as
         * "fatal" keeps code 4 and ends as level 4, INFO.
         */
        @JvmStatic
        fun parseLogLevel(value: String): Int {
            var mappedLevel = 4
            if ("NONE".equals(value, ignoreCase = true) ||
                "NEVER".equals(value, ignoreCase = true) ||
                "N".equals(value, ignoreCase = true)
            ) {
                mappedLevel = 7
            } else if ("ERROR".equals(value, ignoreCase = true) ||
                "E".equals(value, ignoreCase = true)
            ) {
                mappedLevel = 6
            } else if ("WARN".equals(value, ignoreCase = true) ||
                "W".equals(value, ignoreCase = true)
            ) {
                mappedLevel = 5
            } else if ("INFO".equals(value, ignoreCase = true) ||
                "I".equals(value, ignoreCase = true)
            ) {
                mappedLevel = 4
            } else if ("DEBUG".equals(value, ignoreCase = true) ||
                "D".equals(value, ignoreCase = true)
            ) {
                mappedLevel = 3
            } else if ("TRACE".equals(value, ignoreCase = true) ||
                "VERBOSE".equals(value, ignoreCase = true) ||
                "T".equals(value, ignoreCase = true) ||
                "V".equals(value, ignoreCase = true)
            ) {
                mappedLevel = 2
            }
            val status = mapCodeToLevel(mappedLevel)
            return status
        }

        /**
         * Reads the switch table at logLevel - 1, so levels start at 1; 0 is rejected with a
         * NullPointerException before indexing. Table value 1 gives code 7, and value 4 or any
         * unlisted value gives 4.
         */
        @JvmStatic
        fun mapLevelToCode(logLevel: Int): Int {
            val cases = LogLevelSwitchMap.cases
            if (logLevel == 0) {
                throw NullPointerException()
            }
            val mappedLevel = when (cases[logLevel - 1]) {
                1 -> 7
                2 -> 6
                3 -> 5
                5 -> 3
                6 -> 2
                else -> 4
            }
            return mappedLevel
        }

        /**
         * Passes 6, the same count as the named levels in getLevelName.
         */
        @JvmStatic
        fun defaultLevels(): IntArray {
            return EnumOrdinals.upTo(6)
        }

        /**
         * Reverses the order: code 7 becomes level 1 and code 2 becomes level 6. Code 4 and any
         * value outside 2 to 7 become 4, so a bad code reads as INFO.
         */
        @JvmStatic
        fun mapCodeToLevel(logCode: Int): Int {
            return when (logCode) {
                2 -> 6
                3 -> 5
                5 -> 3
                6 -> 2
                7 -> 1
                else -> 4
            }
        }

        /**
         * Draws lines from the builder's current point to both given points, then closes the
         * subpath. The returned list holds every node in the builder, not just these three.
         */
        @JvmStatic
        fun closeTriangle(builder: PathBuilder, x1: Float, y1: Float, x2: Float, y2: Float): List<PathNode> {
            builder.lineTo(x1, y1)
            builder.lineTo(x2, y2)
            builder.close()
            return builder.nodes
        }

        /**
         * Any number outside 1 to 6 returns the text "null", not a null reference.
         */
        @JvmStatic
        fun getLevelName(level: Int): String = when (level) {
            1 -> "NONE"
            2 -> "ERROR"
            3 -> "WARN"
            4 -> "INFO"
            5 -> "DEBUG"
            6 -> "TRACE"
            else -> "null"
        }
    }
}
