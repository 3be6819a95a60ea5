/*
 * Immutable result a job hands back to its host, made of an action, optional data and a delay. The
 * static factories build each kind: only completeWith carries data, and only goAsync and goDelay
 * carry a delay.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@AnyThread
public final class JobOutcome<JobHostPostDataType> implements JobHostRequest<JobHostPostDataType> {
    public final JobAction action;
    public final Object data;
    /**
     * Holds -1 for actions without a delay; goAsync and goDelay never store less than 0.
     */
    public final long delay;

    @NonNull
    public static <JobHostPostDataType> JobHostRequest<JobHostPostDataType> complete() {
        return new JobOutcome<>(JobAction.Complete, null, -1L);
    }

    @NonNull
    public static <JobHostPostDataType> JobHostRequest<JobHostPostDataType> completeWith(@Nullable JobHostPostDataType postData) {
        return new JobOutcome<>(JobAction.Complete, postData, -1L);
    }

    @NonNull
    public static <JobHostPostDataType> JobHostRequest<JobHostPostDataType> goAsync(long delay) {
        // Negative delays are clamped, so goAsync(-200) stores 0 and the -1 marker stays reserved
        // for the delay-free actions.
        return new JobOutcome<>(JobAction.GoAsync, null, Math.max(0L, delay));
    }

    @NonNull
    public static <JobHostPostDataType> JobHostRequest<JobHostPostDataType> goDelay(long delay) {
        return new JobOutcome<>(JobAction.GoDelay, null, Math.max(0L, delay));
    }

    @NonNull
    public static <JobHostPostDataType> JobHostRequest<JobHostPostDataType> goWaitForDependencies() {
        return new JobOutcome<>(JobAction.GoWaitForDependencies, null, -1L);
    }

    public JobOutcome(JobAction action, Object data, long delay) {
        this.action = action;
        this.data = data;
        this.delay = delay;
    }

    @Override // unnamed.JobHostRequest
    @NonNull
    public JobAction getParams() {
        return this.action;
    }

    @Override // unnamed.JobHostRequest
    public long getDelay() {
        return this.delay;
    }

    @Override // unnamed.JobHostRequest
    @Nullable
    public JobHostPostDataType getData() {
        // This is an unchecked cast, because data is kept as Object; a mismatched type fails only
        // where the caller uses the value.
        return (JobHostPostDataType) this.data;
    }
}
