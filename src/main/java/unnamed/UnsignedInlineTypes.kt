package unnamed

/**
 * A set of typical unsigned inline types, which are used to test
 * if a descriptor is an inline class to one of these types.
 */
val inlineTypes: Set<ve5> = setOf(
	x16.b,
	y16.b,
	w16.b,
	z16.b,
)


fun ve5.isUnsignedInline(): Boolean {
	// True only for inline descriptors that are one of the listed types.
	if (isInline && inlineTypes.contains(this)) return true
	return false
}
