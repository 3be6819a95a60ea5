package unnamed

import com.google.gson.Gson

/** The live chat's shared data helpers. */
object DataModule {
    /** The one Gson the live chat reads and writes its JSON with. */
    @JvmStatic
    val gson: Gson = Gson()
}
