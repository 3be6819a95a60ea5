package unnamed

/**
 * What a pre-chat form message asks for: a visitor field ([formField], by its type such as
 * "visitor_name" or "campaign") or a department choice ([departmentSelection]), and whether it may
 * be skipped.
 */
data class FormMessageMeta @JvmOverloads constructor(
    val skippable: Boolean = false,
    val formField: FormField? = null,
    val departmentSelection: String? = null,
) {
    /** One field of the pre-chat form. */
    data class FormField @JvmOverloads constructor(
        val type: String? = null,
        val name: String? = null,
    )
}
