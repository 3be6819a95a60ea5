package unnamed;

/**
 * What a tracker job asks its host to do next (JobOutcome.getParams()): finish, go on
 * asynchronously or after a delay, wait for its dependencies, or resume after one of those; Start
 * and TimedOut are the host's own transitions.
 */
public enum JobAction {
    Start,
    Complete,
    GoAsync,
    GoDelay,
    GoWaitForDependencies,
    ResumeAsync,
    ResumeAsyncTimeOut,
    ResumeDelay,
    TimedOut
}
