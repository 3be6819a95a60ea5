package unnamed

import io.reactivex.functions.Predicate

/** Filters for a contact's phone numbers. */
object ContactPredicates {
    /** A number gets a row only when it holds at least one digit. */
    @JvmField
    val hasNumber: Predicate<String> = Predicate { number -> number.any { it.isDigit() } }
}
