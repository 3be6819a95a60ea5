package unnamed;

import com.google.i18n.phonenumbers.Phonemetadata;

import java.util.regex.Matcher;

/**
 * Matches character sequences against regular expressions taken from a
 * phone number description (libphonenumber's Phonemetadata.PhoneNumberDesc), compiling them through a {@link PatternCache}.
 */
public final class RegexValidator {

    /**
     * Cache of compiled patterns.
     */
    public final PatternCache patternCache;

    public RegexValidator() {
        this.patternCache = new PatternCache(100);
    }

    /**
     * Validate a value against the pattern of the given description.
     *
     * @param value The value to validate.
     * @return <code>true</code> if the whole value matches, <code>acceptPrefix</code>
     * if only a prefix of it matches, otherwise <code>false</code>.
     */
    public boolean matches( final CharSequence value, final Phonemetadata.PhoneNumberDesc newPatternObject, final boolean acceptPrefix ) {
        // newPatternObject must be non-null, and so must its pattern.
        final String pattern = newPatternObject.getNationalNumberPattern();

        // An empty pattern never matches, not even an empty value.
        if (0 != pattern.length()) {
            final Matcher matcher = patternCache.getPattern(pattern).matcher(value);
            // lookingAt anchors only at the start. For example, pattern "\d+" on "12a" matches a
            // prefix but not the whole value, so the result is acceptPrefix.
            if (matcher.lookingAt()) {
                return matcher.matches() || acceptPrefix;
            }
        }
        return false;
    }

}
