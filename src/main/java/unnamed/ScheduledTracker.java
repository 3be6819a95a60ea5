/*
 * A timed job that decides whether identity-link tracking may go ahead. A tracker named after the
 * job is built once, when the class loads. computeStatus returns ready, blocked or a delay, based
 * on the configuration and the profile's identity-link queue.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.Objects;

@AnyThread
public final class ScheduledTracker extends RequestBase {

	@NonNull
	public static final String trackerName = JobNames.dependencyIdentityLinkTrackingWait;
	public static final Tracker3 tracker;

	static {
		KochavaLogger logger = LogManager.getLogger();
		Objects.requireNonNull(logger);
		tracker = new Tracker3(logger, "Tracker", trackerName);
	}

	public ScheduledTracker() {
		super(trackerName, tracker);
	}

	@Override
	public OperationResult buildInitialState(@NonNull TimedEvent event) {
		ConfigHolder holder = (ConfigHolder) event;
		// Apart from the cast, which throws on any other event type, this always succeeds with no
		// setup.
		return OperationResult.success();
	}

	@Override
	@NonNull
	public TimeResult computeStatus(@NonNull TimedEvent event) {
		final ConfigHolder holder = (ConfigHolder) event;
		// Disabled tracking is reported as ready at once, so the queue is never consulted.
		if (((TrackerSwitch) holder.config).isDisabled()) {
			return TimeResult.ready();
		} else if (((IdentityLinkQueue) ((TrackerProfile) holder.profile).getIdentityLinkQueue()).size() > 0) {
			// Any queued identity link blocks the job until the queue is empty.
			return TimeResult.blocked();
		} else {
			long queueRemoveTime = ((IdentityLinkQueue) ((TrackerProfile) holder.profile).getIdentityLinkQueue()).getLastRemoveTime();
			// For example, a remove time of 1000 and a clock value of 5000 give an end time of
			// 6000. If the current millis are 4000, the job is delayed by 2000; once they pass
			// 6000, it is ready.
			long endTime = queueRemoveTime + ((TrackerProfile) holder.profile).getSessionState().getSession().clock.now();
			long now = System.currentTimeMillis();
			if (now > endTime) {
				return TimeResult.ready();
			} else {
				// The delay reads the clock again, so it can be a few millis shorter than the gap
				// compared above.
				return TimeResult.delayed(endTime - System.currentTimeMillis());
			}
		}
	}
}
