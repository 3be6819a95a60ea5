/*
 * Creates any missing parent directories of the receiver path; a path without a parent throws.
 */
package unnamed

import java.io.File

fun String.createParentDirs() {
    var file = File(this)
    if (!file.parentFile!!.exists()) {
        file.parentFile!!.mkdirs()
    }
}
