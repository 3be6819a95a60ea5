/*
 * Turns a resource id into an android.resource URI under this app's package name. test reports
 * whether the id names an existing resource and returns false when the lookup throws
 * NotFoundException.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri

class ResourceUriConverter(val context: Context) : Converter<Int, Uri> {

    override fun test(aInt: Int): Boolean {
        try {
            return context.resources.getResourceEntryName(aInt) != null
        } catch (notFound: Resources.NotFoundException) {
            return false
        }
    }

    override fun convert(aInt: Int): Uri {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + aInt)
    }
}
