package unnamed;

/**
 * A unit of work that can be started, paused and cleared.
 */
public interface Task2 {

    boolean isResultSet();

    boolean isCleared();

    void clear();

    /**
     * @param target The target task.
     * @return true if both tasks are equivalent, otherwise false.
     */
    boolean isEquivalentTo(Task2 target);

    void start();

    boolean isComplete();

    boolean isRunning();

    void pause();
}
