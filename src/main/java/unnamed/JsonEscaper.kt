package unnamed

object JsonEscaper {
    @JvmField
    val ESCAPE_FLAGS = ByteArray(93)
    @JvmField
    val ESCAPES = arrayOfNulls<String?>(93)

    init {
        // Control characters are written as \uXXXX; the quote, the backslash and the common
        // control characters get their short escapes instead.
        var c = Char(0)

        while (c.code <= 0x1f) {
            ESCAPES[c.code] = "\\u${hexDigit(c.code shr 12)}${hexDigit(c.code shr 8)}" +
                    "${hexDigit(c.code shr 4)}${hexDigit(c.code)}"
            ESCAPE_FLAGS[c.code] = 1

            c++
        }

        ESCAPES['"'.code] = "\\\""
        ESCAPE_FLAGS['"'.code] = '"'.code.toByte()
        ESCAPES['\\'.code] = "\\\\"
        ESCAPE_FLAGS['\\'.code] = '\\'.code.toByte()
        ESCAPES['\t'.code] = "\\t"
        ESCAPE_FLAGS['\t'.code] = 't'.code.toByte()
        ESCAPES['\b'.code] = "\\b"
        ESCAPE_FLAGS['\b'.code] = 'b'.code.toByte()
        ESCAPES['\n'.code] = "\\n"
        ESCAPE_FLAGS['\n'.code] = 'n'.code.toByte()
        ESCAPES['\r'.code] = "\\r"
        ESCAPE_FLAGS['\r'.code] = 'r'.code.toByte()
        ESCAPES['\u000C'.code] = "\\f"
        ESCAPE_FLAGS['\u000C'.code] = 'f'.code.toByte()
    }

    @JvmStatic
    fun writeJsonString(out: StringBuilder, value: String) {
        out.append('"')

        var start = 0
        var index = 0

        while (index < value.length) {
            val c = value[index]

            // Codes of 93 and above cannot be escaped, so the index check keeps the lookup in
            // range.
            if (c.code < ESCAPES.size) {
                val escaped = ESCAPES[c.code]

                if (escaped != null) {
                    // Unescaped characters are copied in runs from start; for a"b the loop writes
                    // a, then \", and the tail writes b.
                    out.append(value, start, index)
                    out.append(escaped)
                    start = index + 1
                }
            }

            index++
        }

        // start stays 0 only when nothing was escaped, so the whole value is appended at once.
        if (start != 0) {
            out.append(value, start, value.length)
        }
        else {
            out.append(value)
        }

        out.append('"')
    }

    @JvmStatic
    fun hexDigit(i: Int): Char {
        var digit = i and 0xf
        // 48 is '0' and 97 is 'a', so digits are lowercase hex: 11 becomes 'b'.
        if (digit < 10) {
            digit += 48
        } else {
            digit = digit - 10 + 97
        }
        return digit.toChar()
    }

}
