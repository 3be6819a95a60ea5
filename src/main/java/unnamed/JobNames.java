/*
 * Defines string identifiers for jobs, job groups, job dependencies and one ordering key, all as
 * public static fields with no behaviour. allJobNames holds twenty-two job names in declaration
 * order; the single fields below name groups, individual jobs, dependencies and an ordering key,
 * and none of their values occurs in that list. Each single field's value is its own name with the
 * first letter capitalized, prefixed by "Job" for group and job fields, so renaming a field does
 * not change its value but editing a string does.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

/**
 * The annotation allows use from any thread, but the fields are neither final nor volatile, so a
 * reassignment on one thread has no guaranteed visibility on another.
 */
@AnyThread
public final class JobNames {
    /**
     * Arrays.asList gives a fixed-size list backed by its array: set works, while add and remove
     * throw UnsupportedOperationException. The field itself can still be replaced with another
     * list.
     */
    static public @NonNull List<String> allJobNames = Arrays.asList(
            "JobInit",
            "JobInitCompleted",
            "JobBackFillPayloads",
            "JobGoogleReferrer",
            "JobGoogleAdvertisingId",
            "JobSamsungCloudAdvertisingId",
            "JobGoogleAppSetId",
            "JobAmazonAdvertisingId",
            "JobHuaweiReferrer",
            "JobHuaweiAdvertisingId",
            "JobSamsungReferrer",
            "JobMetaAttributionId",
            "JobMetaReferrer",
            "JobInstall",
            "JobUpdateInstall",
            "JobUpdatePush",
            "JobPayloadQueueClicks",
            "JobPayloadQueueUpdates",
            "JobPayloadQueueTokens",
            "JobPayloadQueueIdentityLinks",
            "JobPayloadQueueSessions",
            "JobPayloadQueueEvents"
    );

    // ********** JOB GROUPS **********
    static public @NonNull String groupPublicApiPriority = "JobGroupPublicApiPriority";
    /**
     * Example of the naming rule: groupSleep holds "JobGroupSleep".
     */
    static public @NonNull String groupPublicApiSetters = "JobGroupPublicApiSetters";
    static public @NonNull String groupSleep = "JobGroupSleep";
    static public @NonNull String groupAsyncDatapointsGathered = "JobGroupAsyncDatapointsGathered";
    static public @NonNull String groupPayloadQueueBase = "JobGroupPayloadQueueBase";

    /**
     * Individual job names follow the same rule, e.g. buildEvent holds "JobBuildEvent".
     */
    static public @NonNull String executeAdvancedInstruction = "JobExecuteAdvancedInstruction";
    static public @NonNull String registerDeeplinksAugmentation = "JobRegisterDeeplinksAugmentation";
    static public @NonNull String registerDeeplinkWrapperDomain = "JobRegisterDeeplinkWrapperDomain";
    static public @NonNull String registerCustomIdentifier = "JobRegisterCustomIdentifier";
    static public @NonNull String registerCustomValue = "JobRegisterCustomValue";
    static public @NonNull String registerIdentityLink = "JobRegisterIdentityLink";
    static public @NonNull String setAppLimitAdTracking = "JobSetAppLimitAdTracking";
    static public @NonNull String setConsentState = "JobSetConsentState";
    static public @NonNull String updatePrivacyProfile = "JobUpdatePrivacyProfile";
    static public @NonNull String retrieveInstallAttribution = "JobRetrieveInstallAttribution";
    static public @NonNull String processDeferredDeeplink = "JobProcessDeferredDeeplink";
    static public @NonNull String processStandardDeeplink = "JobProcessStandardDeeplink";
    static public @NonNull String buildEvent = "JobBuildEvent";
    static public @NonNull String registerDefaultEventParameter = "JobRegisterDefaultEventParameter";
    // ********** JOB DEPENDENCIES **********
    static public @NonNull String dependencyHostSleep = "DependencyHostSleep";
    /**
     * Dependency values add no extra prefix, since their field names already start with
     * "dependency".
     */
    static public @NonNull String dependencyPrivacyProfileSleep = "DependencyPrivacyProfileSleep";
    static public @NonNull String dependencyAttributionWait = "DependencyAttributionWait";
    static public @NonNull String dependencyPostInstallReady = "DependencyPostInstallReady";
    static public @NonNull String dependencyInstantAppDeeplinkProcessed = "DependencyInstantAppDeeplinkProcessed";
    static public @NonNull String dependencyRateLimit = "DependencyRateLimit";
    static public @NonNull String dependencyInstallTrackingWait = "DependencyInstallTrackingWait";
    static public @NonNull String dependencyClickTrackingWait = "DependencyClickTrackingWait";
    static public @NonNull String dependencyIdentityLinkTrackingWait = "DependencyIdentityLinkTrackingWait";

    /**
     * The only value without a "Job" or "Dependency" prefix.
     */
    static public @NonNull String orderIdEvents = "OrderIdEvents";


}
