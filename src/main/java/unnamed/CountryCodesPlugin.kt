/*
 * Answers Flutter method calls on the "country_codes" channel with facts about the default locale.
 * "getRegion" and "getLanguage" return the default country or language. "getLocale" also returns a
 * map from every ISO country code to that country's name in a requested language.
 * onAttachedToEngine registers a new instance of the class as the handler, not the instance being
 * attached.
 */
package unnamed

import androidx.annotation.NonNull
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.Serializable
import java.util.HashMap
import java.util.Locale

class CountryCodesPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        MethodChannel(
            flutterPluginBinding.flutterEngine.dartExecutor, "country_codes"
        ).setMethodCallHandler(CountryCodesPlugin())
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: MethodChannel.Result) {
        when (call.method) {
            "getRegion" -> {
                result.success(Locale.getDefault().country)
                return
            }
            "getLanguage" -> {
                result.success(Locale.getDefault().language)
                return
            }
            "getLocale" -> {
                // Without an argument, the default locale's language tag is used. A non-null
                // argument that is not a String makes this cast throw.
                val locale: String = call.arguments as String? ?: Locale.getDefault().toLanguageTag()
                val dictionary: HashMap<String, String> = HashMap<String, String>()

                for (countryCode in Locale.getISOCountries()) {
                    // Keys are upper-cased codes. Each name is rendered in the language parsed
                    // from the locale tag, and a null name would be stored as an empty string.
                    dictionary[countryCode.uppercase()] =
                        Locale(locale, countryCode).getDisplayCountry(Locale.forLanguageTag(locale)) ?: ""
                }

                // The reply is a three-item list in a fixed order: default language, default
                // country, then the dictionary.
                result.success(listOf<Serializable>(
                    Locale.getDefault().language,
                    Locale.getDefault().country, dictionary
                ))
                return
            }
            else -> {}
        }
        // Each handled branch returns early, so only unmatched method names reach this line.
        result.notImplemented()
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
