package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.webkit.WebViewCompat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Handy app related utilities
 */
public final class AppUtils2 {
    /**
     * setNativeDialerPackage matches these names against each activity that can handle the call
     * intent. When more than one matches, it prefers them in this order: phone, telecom, then the
     * Google dialer.
     */
    private static final String NATIVE_DIALER_SYS_PHONE = "com.android.phone";
    private static final String NATIVE_DIALER_SYS_TELECOM = "com.android.server.telecom";
    private static final String NATIVE_DIALER_GOOGLE = "com.google.android.dialer";

    /**
     * Converts DP to pixels
     *
     * @param context Application context
     * @param dp      dp to convert
     * @return corresponding dp in pixels
     */
    public static float dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The scale is densityDpi divided by 160, the default density. For example, 10 dp at 480
        // dpi gives 10 * 3 = 30 px. The float cast keeps fractional scales: at 420 dpi the scale
        // is 2.625, where integer division would give 2.
        float px = dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    /**
     * Formats current time and date
     *
     * @param dateFormat date format to use, ex. "EE, MMM, dd - h:mm a"
     * @return formatted time and date according to dateFormat
     */
    public static String formatCurrentTime(String dateFormat) {
        Long tsLong = System.currentTimeMillis();
        // A new formatter is built on each call, so calls never share state. A malformed pattern
        // throws IllegalArgumentException to the caller.
        return new SimpleDateFormat(dateFormat, Locale.getDefault())
                .format(new Date(tsLong)).toString();
    }

    /**
     * Launches app if it is installed, otherwise opens its store page
     *
     * @param context         application context
     * @param packageName     package
     * @param marketObjectUri data for the launch intent
     * @return true if successful
     */
    public static boolean launchPackageOrStore(Context context, String packageName, Uri marketObjectUri) {
        // This is null when the package is not installed or has no launcher entry, and either case
        // falls through to the store page.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        if (launchIntent != null) {
            // The launcher intent is reused as a VIEW intent carrying marketObjectUri, so the
            // installed app opens that object. NEW_TASK is required because the context may not be
            // an Activity. Exceptions from this branch are not caught here.
            launchIntent.setAction(Intent.ACTION_VIEW);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setData(marketObjectUri);
            context.startActivity(launchIntent);
            return true;
        }
        try {
            // The market: scheme is tried first. If no app handles it, the same details page is
            // opened over https. Any other failure, including one in the https attempt, returns
            // false.
            try {
                Intent vhIntent = new Intent(android.content.Intent.ACTION_VIEW);
                vhIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                vhIntent.setData(Uri.parse("market://details?id=" + packageName));
                context.startActivity(vhIntent);
            } catch (ActivityNotFoundException anfe) {
                Intent vhIntent = new Intent(android.content.Intent.ACTION_VIEW);
                vhIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                vhIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                context.startActivity(vhIntent);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Nullable
    public static int getVersionCode(@NonNull Context context) {
        try {
            // This returns -1 only when the app's own package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * Returns the upper-case hex SHA-256 digest of the package's single signing certificate,
     * or null if there is none or more than one
     */
    @Nullable
    public static String getSigningCertHash(@NonNull Context context, @NonNull String packageName) {
        // The result stays null unless exactly one certificate is found and hashed.
        String fingerprint = null;
        byte[] cert = null;

        try {
            // set once the new signing api has reported signers; the deprecated one is then skipped
            boolean signersReported = false;

            // android SDK introduced new signing api from level 28
            // before that, use deprecated one
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                // On API 28 and above, signingInfo is read first. The deprecated signatures field
                // is used only if this yields nothing.
                PackageInfo pkgInfo = context.getPackageManager()
                        .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);

                if (pkgInfo != null && pkgInfo.signingInfo != null) {
                    Signature[] sigArr = null;

                    // check if multiple signers, if false, we still need to check certificate history
                    if (pkgInfo.signingInfo.hasMultipleSigners()) {
                        sigArr = pkgInfo.signingInfo.getApkContentsSigners();
                    } else {
                        sigArr = pkgInfo.signingInfo.getSigningCertificateHistory();
                    }

                    // With multiple signers the array holds more than one entry, so no hash is
                    // produced. A certificate history longer than one entry, as after key
                    // rotation, is rejected the same way.
                    if (sigArr != null && sigArr.length > 0) {
                        // Once set, even a rejected multi-entry answer is final, so the legacy
                        // lookup cannot replace it with a single old signature.
                        signersReported = true;
                        // only a single signer is accepted
                        if (sigArr.length == 1) {
                            cert = sigArr[0].toByteArray();
                        }
                    }
                }
            }

            // This runs below API 28, or when signingInfo was missing or empty.
            if (!signersReported) {
                PackageInfo pkgInfo = context.getPackageManager()
                        .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (pkgInfo != null && pkgInfo.signatures != null && pkgInfo.signatures.length > 0) {
                    Signature[] sigArr = pkgInfo.signatures;
                    if (sigArr.length == 1) {
                        cert = sigArr[0].toByteArray();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives null without logging.
            cert = null;
        } catch (Exception e) {
            Logger.error(e, "unexpected error");
            cert = null;
        }


        if (cert != null && cert.length > 0) {
            try {
                final MessageDigest digest;
                try {
                    digest = MessageDigest.getInstance("SHA-256");
                } catch (NoSuchAlgorithmException e) {
                    // Rethrowing as IllegalArgumentException routes this case to the dedicated log
                    // message below.
                    throw new IllegalArgumentException(e);
                }

                byte[] rawFingerPrint = digest.digest(cert);
                // The 32 digest bytes become 64 upper-case hex characters.
                fingerprint = okio.ByteString.of(rawFingerPrint).hex().toUpperCase();

            } catch (IllegalArgumentException e) {
                Logger.error(e, "no such an algorithm");
                fingerprint = null;
            } catch (Exception e) {
                Logger.error(e, "unexpected exception");
                fingerprint = null;
            }
        }

        return fingerprint;
    }

    /**
     * True when the package is installed and signed with the same single certificate as this app
     * (the partner apps of the in-app-connect exchange).
     */
    public static boolean isTrustedPackage(@NonNull Context context, @NonNull String packageName) {
        String own = getSigningCertHash(context, context.getPackageName());
        return own != null && isPackageInstalled(context, packageName)
                && own.equals(getSigningCertHash(context, packageName));
    }

    public static boolean isPackageInstalled(@NonNull Context context, @NonNull String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean isPackageInstalled;
        try {
            // Any exception, not only NameNotFoundException, counts as not installed.
            pm.getPackageInfo(packageName, 0);
            isPackageInstalled = true;
        } catch (Exception e) {
            isPackageInstalled = false;
        }
        return isPackageInstalled;

    }

    public static boolean canPlaceCall(@NonNull Context context) {
        boolean canPlaceCall;
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            // This intent is only resolved, never started, so no call is placed.
            intent.setData(Uri.parse("tel:+1"));

            // When a known system dialer is present, the intent is pinned to it, so the answer
            // reflects that dialer rather than any app that accepts ACTION_CALL.
            setNativeDialerPackage(context, intent);

            canPlaceCall = intent.resolveActivity(context.getPackageManager()) != null;
        } catch (Exception ex) {
            canPlaceCall = false;
        }

        return canPlaceCall;
    }

    /**
     * Checks if a webview package is installed on the device.
     *
     * @param context Application context
     * @return true if a webview package is found or if an unexpected exception occurs, false otherwise
     */
    public static boolean isWebViewInstalled(@NonNull Context context) {
        try {
            return WebViewCompat.getCurrentWebViewPackage(context.getApplicationContext()) != null;
        } catch (Exception e) {
            Logger.error(e, "unexpected error");
            return true;
        }
    }


    public static void openAppSettings(Context context) {
        // A null context is a no-op, and a failed launch is swallowed below.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
        // the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Sends the intent explicitly to each broadcast receiver that handles it, skipping this app's
     * own receivers and, when the intent names a package, the receivers of other packages
     *
     * @param context         context used to query and send
     * @param broadcastIntent intent to broadcast
     * @return true if at least one receiver got the broadcast, false otherwise
     * */
    public static boolean sendBroadcastToReceivers(@NonNull Context context, @NonNull Intent broadcastIntent){
        boolean receiversFound = false;
        try {
            String targetPackage = broadcastIntent.getPackage();

            // Without an explicit package on the intent, every matching receiver from every other
            // app is targeted.
            List<ResolveInfo> broadcastReceivers =
                    context.getPackageManager().queryBroadcastReceivers(broadcastIntent, 0);

            if (broadcastReceivers == null || broadcastReceivers.isEmpty()) {
                broadcastIntent.toString();
            } else {
                int numOfReceivers = 0;
                for (ResolveInfo resolveInfo : broadcastReceivers) {
                    // Entries without activity info or a class name are skipped.
                    if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.name != null) {
                        String resolvedPackage = resolveInfo.activityInfo.packageName;
                        if (resolvedPackage != null
                                && (targetPackage == null || targetPackage.equals(resolvedPackage))
                                && !resolveInfo.activityInfo.packageName.equals(context.getPackageName())
                        ) {
                            String targetComponent = resolveInfo.activityInfo.name;

                            // Each receiver gets its own copy, so the caller's intent is never
                            // given a component. An explicit component also reaches manifest
                            // receivers, which newer Android versions do not deliver most implicit
                            // broadcasts to.
                            Intent targetIntent = new Intent(broadcastIntent);
                            targetIntent.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
                                    resolveInfo.activityInfo.name));

                            context.sendBroadcast(targetIntent);
                            ++numOfReceivers;

                        }
                    }
                }
                // Only broadcasts actually sent count. Receivers that were found but filtered out
                // leave the result false.
                receiversFound = numOfReceivers > 0;
            }
        } catch (Exception e) {
            // any failure counts as no receiver found
        }
        return receiversFound;
    }

    public static void setNativeDialerPackage(@NonNull Context context, @NonNull Intent intent) {
        try {
            // this queries the package manager for all activities that can handle the call intent
            List<ResolveInfo> systemPackagesList =
                    context.getPackageManager()
                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            // If no entry is recognised, or the query fails, the intent is left unchanged.
            HashSet<String> dialerPackagesSet = new HashSet<>();

            // we scan through the list of applications that showed up, and record
            // only the ones we recognize as part of the system
            if (systemPackagesList != null) {
                for (ResolveInfo ri : systemPackagesList) {
                    // Matching is done on the lower-cased ResolveInfo text, not the package field,
                    // so any entry whose description contains one of the names counts.
                    String riString = ri.toString().toLowerCase();
                    if (riString.contains(NATIVE_DIALER_SYS_PHONE)) {
                        dialerPackagesSet.add(NATIVE_DIALER_SYS_PHONE);
                    } else if (riString.contains(NATIVE_DIALER_SYS_TELECOM)) {
                        dialerPackagesSet.add(NATIVE_DIALER_SYS_TELECOM);
                    } else if (riString.contains(NATIVE_DIALER_GOOGLE)) {
                        dialerPackagesSet.add(NATIVE_DIALER_GOOGLE);
                    }
                }
            }

            // prefer com.android.phone, then the telecom server, then the Google dialer
            if (dialerPackagesSet.contains(NATIVE_DIALER_SYS_PHONE)) {
                intent.setPackage(NATIVE_DIALER_SYS_PHONE);
            } else if (dialerPackagesSet.contains(NATIVE_DIALER_SYS_TELECOM)) {
                intent.setPackage(NATIVE_DIALER_SYS_TELECOM);
            } else if (dialerPackagesSet.contains(NATIVE_DIALER_GOOGLE)) {
                intent.setPackage(NATIVE_DIALER_GOOGLE);
            }
        } catch (Exception ex) {
            Logger.error(ex, "error in resolving native dialer package");
        }
    }

    public static int validateAddress(@Nullable String address) {
        int result = 0;


        if (address == null) {
            return 1;
        } else {
            address = address.trim();
            if (address.length() == 0) {
                result = 1;
            } else if (address.startsWith("@") || address.endsWith("@")) {
                result = 2;
            } else {
                String[] addressParts = address.split("@");
                if (addressParts.length != 2) {
                    result = 2;
                } else {
                    // These characters are rejected in either part. The pattern is compiled on
                    // every call.
                    Pattern pattern =
                            Pattern.compile("[$&,:;=\\\\?#|/'<>^*()%!]");

                    for (String part : addressParts) {
                        if (part.length() == 0) {
                            result = 2;
                            break;
                        } else if (pattern.matcher(part).find()) {
                            result = 2;
                            break;
                        } else {
                            // The whole address was trimmed, so this catches only whitespace or
                            // control characters inside it. The break exits only this loop, and
                            // result stays 2 because nothing resets it.
                            for (int i = 0; i < part.length(); i++) {
                                if (Character.isWhitespace(part.charAt(i))) {
                                    result = 2;
                                    break;
                                } else if (Character.isISOControl(part.charAt(i))) {
                                    result = 2;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }


}
