/*
 * Returns the resource entry name of the launcher icon, resolved through the Context fetched from
 * contextProvider on each get() call, with an empty string as the fallback.
 */
package unnamed

import android.content.Context
import javax.inject.Provider
import net.synovo.um.android.bossrevapp.R

class AppIconNameProvider(
    val module: AppModule,
    val contextProvider: Provider<Context>
) : Provider<String> {
    override fun get(): String {
        val context = contextProvider.get()
        return context.resources.getResourceEntryName(R.mipmap.ic_launcher) ?: ""
    }
}
