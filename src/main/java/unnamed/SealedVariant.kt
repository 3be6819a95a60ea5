/*
 * A closed set of four singleton cases under SealedBase, so a when over SealedVariant can cover
 * every case.
 */
package unnamed

sealed class SealedVariant : SealedBase() {
    object First : SealedVariant()

    object Second : SealedVariant()

    object Third : SealedVariant()

    object Fourth : SealedVariant()
}
