package unnamed;

/** Told the outcome of one live-chat SDK request (e.g. parsing a notification payload). */
public interface ResultCallback3 {
    void onResult(Result2 result);
}
