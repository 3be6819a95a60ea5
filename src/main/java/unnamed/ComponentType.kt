package unnamed

/** The live chat's parts whose launcher visibility can be set per activity. */
enum class ComponentType {
    CHAT,
    KNOWLEDGE_BASE
}
