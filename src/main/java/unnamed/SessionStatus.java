/*
 * Six session states; their declaration order fixes each ordinal().
 */
package unnamed;

public enum SessionStatus {
    CONNECTED,
    WAITING,
    OPEN,
    CLOSED,
    MISSED,
    ENDED
}
