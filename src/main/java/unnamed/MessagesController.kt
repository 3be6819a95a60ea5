/*
 * Holds a MessagesRepository reference and defines no behaviour of its own.
 */
package unnamed

public class MessagesController(
    val messagesRepository: MessagesRepository,
) {

}
