package unnamed;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

/**
 * An {@link Executor} that either hands work to {@link ArchTaskExecutor} or runs it inline.
 */
public final class TaskExecutor implements Executor {

  public static final TaskExecutor MAIN_THREAD = new TaskExecutor(0);
  public static final TaskExecutor DIRECT = new TaskExecutor(1); //runs messages inline.

  public final int mode;

  public TaskExecutor(final int mode) {
    this.mode = mode;
  }

  /**
   * Mode 0 delegates to ArchTaskExecutor.
   */
  @Override
  public final void execute(final Runnable command) {
    switch(mode) {
      case 0:
        ArchTaskExecutor.b(command);
        break;
      // Any mode other than 0, not just 1, runs the command on the calling thread before
      // returning.
      default:
        command.run();
        break;
    }
  }

}
