package unnamed;

/**
 * The state of the conversation details panel that ConversationInfoViewModel keeps. Nothing reads
 * from it yet, so it carries no members.
 */
public final class DetailsState {
}
