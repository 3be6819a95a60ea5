// Stand-in for the Zoho SalesIQ Mobilisten SDK's message formatter (the SDK is not served; the tree names it without its package): fills a configured text's placeholder.
package unnamed

object MessageFormatter {
    /** [text] with its format placeholders filled by [value]; a text that is no format string is returned as it is. */
    @JvmStatic
    fun format(value: String, text: String): String = runCatching { String.format(text, value) }.getOrDefault(text)
}
