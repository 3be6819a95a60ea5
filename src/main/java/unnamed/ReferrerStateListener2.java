/*
 * Receives the install referrer client's setup callbacks for an InstallReferrerJob and turns them
 * into a job outcome. The client's response code is mapped to a local status number and logged. On
 * OK, the referrer is read, the client closed and the job given a completed result. Every other
 * code, a disconnect, or any exception ends the job through finishWithStatus with the matching
 * status.
 */
package unnamed;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import java.util.Objects;

public class ReferrerStateListener2 implements InstallReferrerStateListener {
    public final InstallReferrerJob owner;
    public final ConfigHolder callback;

    public ReferrerStateListener2(InstallReferrerJob owner, ConfigHolder holder) {
        this.owner = owner;
        this.callback = holder;
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        ClassLogger logger = InstallReferrerJob.logger;
        logger.output.log(2, logger.moduleName, logger.tag, "Referrer client disconnected");
        // A disconnect finishes with status 1, the same status that a SERVICE_DISCONNECTED setup
        // response maps to.
        InstallReferrerJob.finishWithStatus(owner, callback, 1);
    }

    @Override
    public void onInstallReferrerSetupFinished(final int responseCode) {
        try {
            // A null owner throws here and is handled by the catch below, like any other failure.
            Objects.requireNonNull(owner);
            int status;
            switch (responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                    status = 1;
                    break;
                case InstallReferrerClient.InstallReferrerResponse.OK:
                    status = 2;
                    break;
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    status = 3;
                    break;
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    status = 4;
                    break;
                case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                    status = 5;
                    break;
                case InstallReferrerClient.InstallReferrerResponse.PERMISSION_ERROR:
                    status = 8;
                    break;
                default:
                    // Any response code not listed above maps to 11.
                    status = 11;
                    break;
            }
            InstallReferrerJob.logger.debug("Referrer client setup finished with status " + ReferrerStatus.describe(status));
            if (status == 2) {
                // The client is checked and read while holding the job's shared lock. If it is
                // gone by then, the job finishes with status 7 instead of reading.
                synchronized (InstallReferrerJob.lock) {
                    InstallReferrerJob job = owner;
                    InstallReferrerClient referrerClient = job.referrerClient;
                    if (referrerClient == null) {
                        InstallReferrerJob.finishWithStatus(job, callback, 7);
                        return;
                    }
                    SourceControl source = InstallReferrerJob.readReferrer(job, referrerClient);
                    // The client is closed only after the referrer has been read from it.
                    owner.closeClient();
                    owner.setJobResult(JobOutcome.completeWith(source), JobState.RunningAsync);
                }
            } else {
                // Example: FEATURE_NOT_SUPPORTED maps to 4 and finishes the job with status 4.
                InstallReferrerJob.finishWithStatus(owner, callback, status);
            }
        } catch (Throwable t7) {
            // Any throwable, including one from readReferrer, is logged with its message and ends
            // the job with status 7.
            InstallReferrerJob.logger.debug(CompositeFactory.startBuilder("Unable to read the referrer: ").append(t7.getMessage()).toString());
            InstallReferrerJob.finishWithStatus(owner, callback, 7);
        }
    }
}
