package unnamed

import com.google.gson.Gson
import com.google.gson.JsonParser

/** The live chat's shared data helpers. */
object DataModule {
    /** The one Gson the live chat reads and writes its JSON with. */
    @JvmStatic
    val gson: Gson = Gson()

    /** Reads JSON text into Gson elements. */
    @JvmStatic
    val jsonParser: JsonParser = JsonParser()

    /** The live chat's default configuration (ChatManager.appConfig). */
    @JvmStatic
    val defaultConfig: DefaultChatConfig = DefaultChatConfig()
}
