/*
 * Callback receiving a time value in milliseconds and a finish notification.
 */
package unnamed;

public interface TimeListener {

    void onTime(long millis);

    void onFinished();

}
