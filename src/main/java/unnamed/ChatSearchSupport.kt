package unnamed

import com.google.i18n.phonenumbers.PhoneNumberUtil
import io.reactivex.Observable

/*
 * Stream and text helpers of the search pipeline (ChatSearchMapper).
 */

/**
 * The dialling prefixes a number typed in [region] may start with, longest first: an
 * international access code followed by the country code, then the country code alone.
 * Empty when the region has no country code.
 */
fun dialingPrefixes(region: String?): List<String> {
    if (region.isNullOrEmpty()) {
        return emptyList()
    }
    val util = PhoneNumberUtil.getInstance()
    val countryCode = util.getCountryCodeForRegion(region.uppercase())
    if (countryCode == 0) {
        return emptyList()
    }
    val code = countryCode.toString()
    val prefixes = LinkedHashSet<String>()
    // The two common international access codes: "00" (most regions) and "011" (North America).
    prefixes.add("011$code")
    prefixes.add("00$code")
    prefixes.add(code)
    return prefixes.toList()
}

/** Appends every part in order. */
fun appendAll(sb: StringBuilder, vararg parts: String?): StringBuilder {
    for (part in parts) {
        sb.append(part)
    }
    return sb
}

/** Flattens a stream of lists into their items. */
fun <T> toRxObservable(source: Observable<out List<T>>): Observable<T> =
    source.flatMapIterable { it }

/**
 * Collects the items into one list sorted by display name, ignoring case; items without a name
 * come last. Completes with the upstream.
 */
fun sortObservable(repository: ContactRepository, source: Observable<DisplayDetails>): Observable<List<DisplayDetails>> {
    val byName = Comparator<DisplayDetails> { a, b ->
        val first = a.displayName ?: a.getDisplayName()
        val second = b.displayName ?: b.getDisplayName()
        when {
            first == null && second == null -> 0
            first == null -> 1
            second == null -> -1
            else -> first.compareTo(second, ignoreCase = true)
        }
    }
    return source.toSortedList(byName).toObservable()
}

/** A failed source yields one empty list, so the other sources still combine. */
fun <T> applyTransform(source: Observable<List<T>>): Observable<List<T>> =
    source.onErrorReturnItem(emptyList())
