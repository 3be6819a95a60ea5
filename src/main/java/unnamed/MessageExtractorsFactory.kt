/*
 * Implements media3's ExtractorsFactory by handing each method to ExtractorsFactoryDefaults,
 * passing itself wherever a factory is needed. It also implements r2.a by passing the Bundle to
 * u6.b. The companion holds two separate shared instances and a helper that rejects null
 * arguments.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.text.SubtitleParser
import com.applovin.impl.r2
import com.applovin.impl.u6
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlin.jvm.internal.Intrinsics

class MessageExtractorsFactory : ExtractorsFactory, r2.a {

    /**
     * The no-argument form ignores the URI and headers and returns the default extractor set.
     */
    override fun createExtractors(): Array<Extractor?> = ExtractorsFactoryDefaults.defaultExtractors()
    override fun createExtractors(
        uri: Uri,
        responseHeaders: Map<String?, List<String?>?>,
    ): Array<Extractor?> = ExtractorsFactoryDefaults.extractorsFor(this, uri, responseHeaders)

    override fun setSubtitleParserFactory(
        subtitleParserFactory: SubtitleParser.Factory
    ): ExtractorsFactory = ExtractorsFactoryDefaults.withSubtitleParserFactory(this, subtitleParserFactory)

    override fun experimentalSetTextTrackTranscodingEnabled(
        textTrackTranscodingEnabled: Boolean
    ): ExtractorsFactory = ExtractorsFactoryDefaults.withTextTrackTranscoding(
        this,
        textTrackTranscodingEnabled
    )

    override fun a(bundle: Bundle): r2 = u6.b(bundle)

    companion object {
        @JvmField
        val DEFAULT = MessageExtractorsFactory()
        // SECONDARY is constructed apart from DEFAULT, so the two are distinct objects even though
        // they behave alike.
        @JvmField
        val SECONDARY = MessageExtractorsFactory()

        // Each value is checked for null and reported under the name passed after it.
        @JvmStatic
        fun checkArguments(
            first: String?,
            firstName: String,
            type: Message.e?,
            typeName: String,
            state: Message.d?,
            stateName: String,
            second: String?,
            secondName: String,
            third: String?,
            thirdName: String
        ) {
            // The checks run in argument order, so when several values are null the first one is
            // reported; checkNotNullParameter throws on null.
            Intrinsics.checkNotNullParameter(first, firstName)
            Intrinsics.checkNotNullParameter(type, typeName)
            Intrinsics.checkNotNullParameter(state, stateName)
            Intrinsics.checkNotNullParameter(second, secondName)
            Intrinsics.checkNotNullParameter(third, thirdName)
        }
    }
}
