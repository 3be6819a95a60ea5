package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Text helpers of the live-chat SDK.
 */
public final class StringUtils3 {
    private StringUtils3() {
    }

    /** JSON text parsed into an object; null for null, blank, invalid or non-object text. */
    public static com.google.gson.JsonObject i(String json) {
        return JsonElementExtensionsKt.parseJsonObject(json);
    }

    /** A count as an int; 0 when it is missing. */
    public static int g(Long value) {
        return value == null ? 0 : value.intValue();
    }

    /** Whether the text has a character other than white space. */
    public static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /** A time in milliseconds; 0 when it is missing. */
    public static long k(Long value) {
        return value == null ? 0L : value;
    }

    /** The time of day of timeMillis as the chat's widgets show it, such as "10:30 AM". */
    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * The text with its HTML character references decoded (&amp;amp; &amp;lt; &amp;gt; &amp;quot; &amp;#39; and
     * numeric ones), as names and messages come escaped from the chat server; null stays null.
     */
    public static String normalize(String text) {
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = c == '&' ? text.indexOf(';', i) : -1;
            if (end > i + 1 && end - i <= 10) {
                String ref = text.substring(i + 1, end);
                String decoded = decode(ref);
                if (decoded != null) {
                    out.append(decoded);
                    i = end + 1;
                    continue;
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    private static String decode(String ref) {
        switch (ref) {
            case "amp": return "&";
            case "lt": return "<";
            case "gt": return ">";
            case "quot": return "\"";
            case "apos": return "'";
            case "nbsp": return " ";
            default:
                try {
                    if (ref.startsWith("#x") || ref.startsWith("#X")) {
                        return new String(Character.toChars(Integer.parseInt(ref.substring(2), 16)));
                    }
                    if (ref.startsWith("#")) {
                        return new String(Character.toChars(Integer.parseInt(ref.substring(1))));
                    }
                } catch (IllegalArgumentException ignored) {
                    // not a character reference: kept as written
                }
                return null;
        }
    }

    /** Whether the value is there (not null). */
    public static boolean isNotNull(Object value) {
        return value != null;
    }

    /** Writes [params] to the request body as a URL-encoded form (key=value&amp;...) in UTF-8 and closes the stream. */
    public static void writeParams(OutputStream stream, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        try (OutputStream out = stream) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String readStream(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
