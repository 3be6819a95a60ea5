/*
 * Records which of rating and feedback have been completed.
 */
package unnamed;

public enum RatingStatus {
    RATING_COMPLETED,
    FEEDBACK_COMPLETED,
    RATING_AND_FEEDBACK_COMPLETED
}
