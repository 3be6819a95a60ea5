package unnamed

/** Builders for descriptions ([NamedSpec]). */
object NamedSpecs {
    /** Makes a new, empty builder on each call. */
    @JvmField
    val emptyBuilder: () -> Any = { NamedSpec.Builder() }
}
