/*
 * Static helpers for pinning launcher shortcuts to a contact or dialpad deep link, formatting
 * durations, timestamps, colors and labels, picking locale- or region-specific web pages, and
 * choosing a call route from stored priority settings. openContactOrDialpad builds the deep-link
 * intent and passes it to createPinnedShortcut, either at once or through ShareImageTarget once
 * the avatar load is started. createPinnedShortcut uses the platform ShortcutManager on API 26+
 * and otherwise falls back to installLegacyShortcut's launcher broadcast. The two static maps are
 * shared across the process, and soundFiles is filled lazily by the first getSoundForEmoji call.
 * formatCallTimestamp builds on isMidnight and formatTime.
 */
package unnamed;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.obnezo.app.home.settings.call.CallPriority;
import com.obnezo.app.payment.common.CallingRate;
import com.obnezo.app.utils.custom_views.SlidingNotification;
import com.obnezo.sdk.data.AddressBookContact;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.synovo.um.android.bossrevapp.R;

public final class AppUtils {

    @NonNull
    public static final ConcurrentHashMap<String, String> recentCache = new ConcurrentHashMap<>();

    /**
     * Adds task flags to the caller's own baseIntent, so that intent is changed. It then wraps
     * baseIntent in the launcher install-shortcut broadcast. A null icon falls back to a bundled
     * drawable, passed as a resource reference rather than a bitmap. The broadcast is
     * fire-and-forget, so the confirmation toast appears whether or not any launcher handles it.
     */
    public static void installLegacyShortcut(Context context, @NonNull Intent baseIntent, @NonNull String shortLabel, @Nullable Bitmap icon) {
        // NEW_TASK is needed because the shortcut is started from the launcher, outside any of
        // this app's tasks. CLEAR_TOP closes activities stacked above an already running target.
        baseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        baseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, baseIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortLabel);
        if (icon == null) {
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context, R.drawable.critter_pic_mid));
        } else {
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        }

        // A false value for this extra asks launchers that read it not to add a second copy of an
        // identical shortcut.
        intent.putExtra("duplicate", false);
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.getApplicationContext().sendBroadcast(intent);
        Toast.makeText(context, context.getString(R.string.shortcut_added, shortLabel), Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves both string resources against the activity and configures one SlidingNotification
     * with a 3.5 second duration. Every call uses the same tag together with skipIfShowing.
     */
    public static void showErrorNotification(@NonNull BaseActivity activity, @StringRes int title, @StringRes int message) {
        final String strTitle = activity.getString(title);
        final String strMessage = activity.getString(message);
        SlidingNotification.Builder builder = SlidingNotification.newBuilder(activity);
        builder.message = new SlidingNotification.TitledMessage(strTitle, strMessage);
        builder.layoutRes = R.layout.error_default_title;
        builder.durationMillis = 3500;
        builder.tag = "slidingerrortag";
        builder.skipIfShowing = true;
        builder.build();
    }

    /**
     * Picks the shortcut target in priority order. A non-empty phone number wins and yields a
     * dialpad deep link whose shortcut id is the number itself. Otherwise the contact needs an
     * address-book lookup key or a user id, and yields a contact-detail link keyed by
     * getCacheId(). With neither, a toast is shown and no shortcut is requested. Example: number
     * "5551234" with an empty display name gives both id and label "5551234".
     */
    public static void openContactOrDialpad(@NonNull Context context, @NonNull DisplayDetails displayDetails, @Nullable String phoneNumber) {
        String cacheId;
        String displayName;
        Uri uri;
        if (!TextUtils.isEmpty(phoneNumber)) {
            cacheId = phoneNumber;
            displayName = TextUtils.isEmpty(displayDetails.getDisplayName()) ? phoneNumber : displayDetails.getDisplayName();
            uri = Uri.parse("brum://dialpadwithnumber").buildUpon()
                    .appendQueryParameter("number", phoneNumber).build();
        } else {
            AddressBookContact contact = displayDetails.addressBookContact;
            if ((contact != null && !TextUtils.isEmpty(contact.lookupKey))
                    || !TextUtils.isEmpty(displayDetails.getUserId())) {
                cacheId = displayDetails.getCacheId();
                displayName = displayDetails.getDisplayName();
                uri = Uri.parse("brum://contactdetail").buildUpon()
                        .appendQueryParameter("id", cacheId).build();
            } else {
                Toast.makeText(context, R.string.error_view_message, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Only the contact path can reach here with an empty name, because the number path has
        // already substituted the number. The label then falls back to a generic string resource.
        if (TextUtils.isEmpty(displayName)) {
            displayName = context.getString(R.string.boss_native_address_name);
        }
        Intent baseIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Without an avatar, the shortcut is requested at once with the default icon. Otherwise
        // the avatar request is resized to the small avatar dimensions, center-cropped and cut to
        // a circle. The same intent, id and label are handed to ShareImageTarget as the
        // destination of that load.
        Uri avatar = displayDetails.getAvatarUri();
        if (avatar == null) {
            AppUtils.createPinnedShortcut(context, baseIntent, cacheId, displayName, null);
        } else {
            final ImageRequest2 loader = ImageLoader3.get().load(avatar);
            loader.noFade();
            loader.resizeDimen(R.dimen.avatar_small_width, R.dimen.avatar_small_height);
            loader.centerCrop();
            loader.data.transform(new CropCircleTransformation());
            loader.into(new ShareImageTarget(context, baseIntent, cacheId , displayName));
        }

    }

    @NonNull
    public static String formatCallDuration(int seconds, @NonNull Context context) {
        // Splits total seconds into hours, minutes and remaining seconds. Example: 3725 gives 1 h,
        // 2 min, 5 s, and the hours string shows only hours and minutes, dropping the 5 seconds.
        // 65 gives the minutes-and-seconds string with 1 and 5, and 45 gives the seconds-only
        // string. Negative input such as -30 never passes the hours or minutes checks and reaches
        // the seconds string with -30.
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        if (hours > 0) {
            return context.getString(R.string.call_duration_hub_hours_minutes, hours, minutes);
        } else if (minutes > 0) {
            return context.getString(R.string.call_duration_hub_minutes_seconds, minutes, seconds);
        } else {
            return context.getString(R.string.call_duration_hub_seconds, seconds);
        }
    }

    /**
     * A 9-character value is read as #RRGGBBAA, with alpha last, which is the reverse of the
     * #AARRGGBB order Color.parseColor uses for 9 characters. The first character is skipped
     * without being checked. Example: "#FF000080" gives red 255, green 0, blue 0, alpha 128. Any
     * other length goes to Color.parseColor, which throws IllegalArgumentException for unknown
     * formats. Bad hex digits on the 9-character path throw NumberFormatException.
     */
    @ColorInt
    public static int toColorInt(@NonNull final String colorWithAlpha) throws Exception {
        final int length = colorWithAlpha.length();
        if (length == 9) {
            final int red = Integer.valueOf(colorWithAlpha.substring(1, 3), 16);
            final int green = Integer.valueOf(colorWithAlpha.substring(3, 5), 16);
            final int blue = Integer.valueOf(colorWithAlpha.substring(5, 7), 16);
            final int a = Integer.parseInt(colorWithAlpha.substring(7, 9), 16);
            return Color.argb(a, red, green, blue);
        } else {
            return Color.parseColor(colorWithAlpha);
        }
    }

    /**
     * Only an exact entry of LocaleConfig.supportedLocales is returned unchanged; every other
     * value becomes "en".
     */
    @NonNull
    public static String supportedLanguageOrDefault(@NonNull final String language) {
        if (LocaleConfig.supportedLocales.contains(language)) {
            return language;
        } else {
            return "en";
        }
    }

    /**
     * On API 26+ with a launcher that supports pinning, a shortcut whose id is already pinned is
     * not requested again; an "exists" toast is shown instead. Ids must therefore be stable per
     * target, as with the number or cache id from openContactOrDialpad. Otherwise a ShortcutInfo
     * with the bundled icon or the given bitmap is built and the system pin request is made. Older
     * releases, a missing ShortcutManager and a launcher without pin support all go through
     * installLegacyShortcut.
     */
    public static void createPinnedShortcut(Context context, @NonNull Intent baseIntent, @NonNull final String cacheId, @NonNull String shortLabel, @Nullable Bitmap icon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                // Only currently pinned shortcuts are compared, by exact id.
                List<ShortcutInfo> shortcutInfoList = shortcutManager.getPinnedShortcuts();
                boolean exists = false;
                for (ShortcutInfo info : shortcutInfoList) {
                    if (cacheId.equals(info.getId())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(context, cacheId)
                            .setShortLabel(shortLabel)
                            .setIcon(icon == null ? Icon.createWithResource(context, R.drawable.critter_pic_mid) : Icon.createWithBitmap(icon))
                            .setIntent(baseIntent)
                            .build();
                    // The result intent is wrapped in a broadcast PendingIntent whose IntentSender
                    // the system fires once the user has pinned the shortcut. Android 12 and later
                    // refuse PendingIntents that lack an explicit mutability flag, hence
                    // FLAG_IMMUTABLE there.
                    Intent pinnedShortcutCallbackIntent = shortcutManager.createShortcutResultIntent(pinShortcutInfo);
                    PendingIntent successCallback = PendingIntent.getBroadcast(
                            context,
                            0,
                            pinnedShortcutCallbackIntent,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                    ? PendingIntent.FLAG_IMMUTABLE
                                    : 0
                    );
                    shortcutManager.requestPinShortcut(pinShortcutInfo, successCallback.getIntentSender());
                } else {
                    Toast.makeText(context, context.getString(R.string.shortcut_exist, shortLabel), Toast.LENGTH_SHORT).show();
                }
            } else {
                installLegacyShortcut(context, baseIntent, shortLabel, icon);
            }
        } else {
            installLegacyShortcut(context, baseIntent, shortLabel, icon);
        }
    }

    @NonNull
    public static String getFlagUrlTemplate() {
        return StringDecoder.decode("Dh0YFUkVAAAWGRNcDQYXLBMWBQoYWhIFDgldTEoeARUAShMaQxZfXVlGAgsXXQYHEDoTHRIRHUAIDQ1KHkBHGkIVQxMJGRkV",
                "file:///android_asset/flags/%s.png");
    }

    @NonNull
    public static String getFlagUrlTemplateSecondary() {
        return StringDecoder.decode("BQYBS1hAXFwTCxIdAxwQNg4dXQgbQQMVTxcBQEEGTQQHCAg=", "file:///android_asset/flags/%s.png");
    }

    /**
     * Returns an empty string for an empty rate, and a fixed resource string when
     * isZeroRateInPlan() holds. Otherwise the rate is inserted into the call_rate resource, which
     * is parsed as HTML and turned back into plain text, so tags are dropped and entities decoded.
     * The two branches differ only in the fromHtml overload available on each API level.
     */
    public static String getCallRateText(Context context, @NonNull CallingRate callingRate) {
        if (callingRate.isEmpty()) {
            return "";
        }
        if (callingRate.isZeroRateInPlan()) {
            return context.getString(R.string.call_rate_in_plan);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(context.getString(R.string.call_rate, callingRate.getRate()), Html.FROM_HTML_MODE_COMPACT).toString();
        } else {
            return Html.fromHtml(context.getString(R.string.call_rate, callingRate.getRate())).toString();
        }
    }

    @NonNull
    public static String getFlagUrlTemplateTertiary() {
        return StringDecoder.decode("Dh0YFUkVAAAWGRNcDQYXLBMWBQoYWhIFDgldTEoeARUAShMaQxZfXVlGAgsXXQIGCjoYXgcXFUEVCgQV"
                , "file:///android_asset/flags/%s.png");
    }

    @NonNull
    public static String getFlagAssetTemplate() {
        return StringDecoder.decode("CAwYS1NLWwEAAAAAAAAAcSAwJyw7YQ==", "file:///android_asset/flags/%s.png");
    }

    /**
     * Devices whose default language is Spanish get the Spanish variant of the page; every other
     * language gets the default one.
     */
    @NonNull
    public static String getCcpaUrl() {
        String ccpaUrl = "https://www.telecom-corp.example/ccpa";
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("es")) {
            ccpaUrl = "https://www.telecom-corp.example/ccpa-es";
        }
        return ccpaUrl;
    }

    /**
     * @return 0 for Wi-Fi, 1 for mobile data, 2 for minutes
     */
    public static int getCallPriorityRoute(Context context, JsonPreferences tracker, boolean hasMinutesPackage) {
        // Connectivity is sampled once, so the whole decision uses a single snapshot of Wi-Fi and
        // mobile-data state.
        boolean wifiNetwork = NetworkUtils.isWifiConnected(context);
        boolean dataNetwork = NetworkUtils.isMobileDataConnected(context);
        // List order sets priority: the first entry that is enabled, checked and whose route is
        // usable right now decides. Example: [WIFI, MINUTES], both checked, with no Wi-Fi and a
        // minutes package, gives 2.
        List<CallPriority> settingsList = tracker.getList("paidcallpriority",
                CallPriority.class);
        for (CallPriority setting : settingsList) {
            if (setting.isEnabled() && setting.isChecked()) {
                if (CallPriority.CallPriorityType.MINUTES.equals(setting.getType()) && hasMinutesPackage) {
                    return 2;
                } else if (CallPriority.CallPriorityType.WIFI.equals(setting.getType()) && wifiNetwork) {
                    return 0;
                } else if (CallPriority.CallPriorityType.DATA.equals(setting.getType()) && dataNetwork) {
                    return 1;
                }
            }
        }

        // With no usable preference, including an empty list, connected mobile data gives 1 and
        // anything else gives 0, even when Wi-Fi is also down.
        return !dataNetwork ? 0 : 1;
    }

    /**
     * Compares case-insensitively against three fixed codes. A null argument returns false rather
     * than throwing, because equalsIgnoreCase(null) is false.
     */
    public static boolean isRestrictedAreaCode(@NonNull String areaCode) {
        return "QQ".equalsIgnoreCase(areaCode)
                || "QN".equalsIgnoreCase(areaCode)
                || "QR".equalsIgnoreCase(areaCode);
    }

    /**
     * Null or empty input is false. Otherwise the code is lower-cased and matched against a fixed
     * set of two-letter codes that includes both "uk" and "gb" alongside the others. So "DE" and
     * "gb" return true, and "ch" returns false.
     */
    public static boolean isEuCountry(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return false;
        }
        switch (countryCode.toLowerCase()) {
            case "at":
            case "bg":
            case "hr":
            case "cy":
            case "cz":
            case "dk":
            case "ee":
            case "fi":
            case "gr":
            case "de":
            case "hu":
            case "ie":
            case "it":
            case "lv":
            case "lt":
            case "lu":
            case "mt":
            case "nl":
            case "pl":
            case "pt":
            case "ro":
            case "sk":
            case "si":
            case "es":
            case "se":
            case "be":
            case "fr":
            case "uk":
            case "gb":
                return true;
            default:
                return false;
        }
    }

    /**
     * Works in three tiers. First, a listed pair of device language and region gets that pair's
     * page, e.g. device "fr" with region "CA" gives fr-ca. Second, a listed region with any other
     * language gets the English page for that region, e.g. "de" with "US" gives en-us. Third,
     * everything else, such as "en" with "IT", gets the generic page. The region is lower-cased
     * first, so "CA" and "ca" behave alike.
     */
    @NonNull
    public static String getPrivacyPolicyUrl(@NonNull final String regionIso) {
        String url = null;
        final String countryIso = regionIso.toLowerCase();
        final String languageIso = Locale.getDefault().getLanguage().toLowerCase();

        if (("en".equals(languageIso) && "us".equals(countryIso))
                || ("es".equals(languageIso) && "us".equals(countryIso))
                || ("en".equals(languageIso) && "gb".equals(countryIso))
                || ("es".equals(languageIso) && "gb".equals(countryIso))
                || ("en".equals(languageIso) && "au".equals(countryIso))
                || ("en".equals(languageIso) && "de".equals(countryIso))
                || ("de".equals(languageIso) && "de".equals(countryIso))
                || ("en".equals(languageIso) && "es".equals(countryIso))
                || ("es".equals(languageIso) && "es".equals(countryIso))
                || ("en".equals(languageIso) && "ca".equals(countryIso))
                || ("es".equals(languageIso) && "ca".equals(countryIso))
                || ("fr".equals(languageIso) && "ca".equals(countryIso))
        ) {
            url = String.format(Locale.US, "https://calling-app.example/%1$s-%2$s/privacy-policy", languageIso, countryIso);
        }
        if (url == null
                && ("us".equals(countryIso)
                || "gb".equals(countryIso)
                || "au".equals(countryIso)
                || "de".equals(countryIso)
                || "es".equals(countryIso)
                || "ca".equals(countryIso))) {
            url = String.format(Locale.US, "https://calling-app.example/%1$s-%2$s/privacy-policy", "en", countryIso);
        }
        if (url == null) {
            url = "https://calling-app.example/privacy-policy-rorow";
        }
        return url;
    }

    @NonNull
    public static String formatCallTimestamp(long timestamp, boolean includeTime, @NonNull Context context) {
        if (includeTime) {
            boolean isMidnight = isMidnight(timestamp);
            // timestamps at exact UTC midnight are shifted by 12 hours
            if (isMidnight) {
                // After the shift, a UTC-midnight value viewed from any zone between UTC−12 and
                // UTC+12 falls on the same calendar day locally. For example, in UTC−5, 00:00 UTC
                // reads as 19:00 on the day before, while 12:00 UTC reads as 07:00 on the intended
                // day.
                timestamp += TimeUnit.HOURS.toMillis(12);
            }
            // isToday is checked on the shifted value, so the local day of noon UTC is what
            // counts.
            if (isMidnight && DateUtils.isToday(timestamp)) {
                return context.getString(R.string.app_label_today);
            }
            if (DateUtils.isToday(timestamp)) {
                return formatTime(timestamp, context);
            }
            long now = System.currentTimeMillis();
            String date;
            int daysAgo = CommonUtils3.daysBetween(now, timestamp);
            if (daysAgo == 1) {
                date = context.getString(R.string.app_label_yesterday);
            } else if (daysAgo >= 2 && daysAgo <= 6) {
                date = CommonUtils3.getDayName(timestamp);
            } else if (CommonUtils3.isSameYear(now, timestamp)) {
                date = DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_ABBREV_MONTH);
            } else {
                date = DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_YEAR);
            }
            // Midnight values stop here, returning the day label without the artificial 12:00 UTC
            // time the shift produced.
            if (isMidnight) {
                return date;
            }
            return StringJoin.builderOf(date, " ").append(formatTime(timestamp, context)).toString();
        } else {
            // This branch has no midnight handling and always appends the time, even when the
            // label is the today string.
            StringBuilder builder = new StringBuilder();
            long now = System.currentTimeMillis();
            String date;
            if (DateUtils.isToday(timestamp)) {
                date = context.getString(R.string.app_label_today);
            } else {
                int daysAgo = CommonUtils3.daysBetween(now, timestamp);
                if (daysAgo == 1) {
                    date = context.getString(R.string.app_label_yesterday);
                } else if (daysAgo >= 2 && daysAgo <= 6) {
                    date = CommonUtils3.getDayName(timestamp);
                } else if (CommonUtils3.isSameYear(now, timestamp)) {
                    date = DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_ABBREV_MONTH);
                } else {
                    date = DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_YEAR);
                }
            }

            return builder
                    .append(date)
                    .append(" ")
                    .append(formatTime(timestamp, context))
                    .toString();
        }
    }

    @NonNull
    public static String getCcpaDoNotSellUrl() {
        String ccpaUrl = "https://www.telecom-corp.example/ccpa-do-not-sell";
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("es")) {
            ccpaUrl = "https://www.telecom-corp.example/ccpa-do-not-sell-es";
        }
        return ccpaUrl;
    }

    /**
     * Returns null for null or empty input. On the first call, the shared soundFiles table is
     * filled under its own lock, and only while it is empty, so later calls skip the puts. The
     * result is the file for the first key found as a substring of the input. ConcurrentHashMap
     * iteration order is unspecified, so input containing more than one key may match any of them.
     */
    @Nullable
    public static String getSoundForEmoji(String emojis) {
        if (TextUtils.isEmpty(emojis)) {
            return null;
        }

        synchronized (soundFiles) {
            if (soundFiles.isEmpty()) {
                soundFiles.put("💨💩", "f2.caf");
                soundFiles.put("💨💨", "mfx00.caf");
                soundFiles.put("💤💤", "mfx01.caf");
                soundFiles.put("💦💦", "mfx02.caf");
                soundFiles.put("💩💩", "mfx03.caf");
                soundFiles.put("⏰⏰", "mfx04.caf");
                soundFiles.put("⌚⌚", "mfx05.caf");
                soundFiles.put("⌛⌛", "mfx05.caf");
                soundFiles.put("⏳⏳", "mfx05.caf");
            }
        }

        for (String item : soundFiles.keySet()) {
            if (emojis.contains(item)) {
                return soundFiles.get(item);
            }
        }

        return null;
    }

    /**
     * Keeps only two-letter language codes; an empty code or a longer one, such as a three-letter
     * code, gives "en".
     */
    public static String getDeviceLanguage() {
        String language = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(language) && language.length() == 2) {
            return language;
        }
        return "en";
    }

    /**
     * Key-to-sound-file table read and lazily filled by getSoundForEmoji. Its keys are two-emoji
     * sequences and its values are bare file names.
     */
    @NonNull
    public static final ConcurrentHashMap<String, String> soundFiles = new ConcurrentHashMap<>();


    @NonNull
    public static String getTermsUrl() {
        String termsHost = "https://cdn.calling-app.example/app/terms-%1$s.html";
        String language = Locale.getDefault().getLanguage().toLowerCase();
        boolean isOfSupportedLanguages = language.equalsIgnoreCase("en")
                || language.equalsIgnoreCase("de")
                || language.equalsIgnoreCase("es")
                || language.equalsIgnoreCase("fr");
        if (!isOfSupportedLanguages) {
            language = "en";
        }
        return String.format(Locale.US, termsHost, language);
    }

    /**
     * Time of day only, following the device's 12- or 24-hour setting as applied by DateUtils.
     */
    @NonNull
    public static String formatTime(long timeStamp, @NonNull Context context) {
        return DateUtils.formatDateTime(context, timeStamp, DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * True only when hour, minute, second and millisecond are all zero in UTC, regardless of the
     * device time zone; 1 ms past midnight already returns false.
     */
    public static boolean isMidnight(long timeStamp) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(timeStamp);

        return calendar.get(Calendar.HOUR_OF_DAY) == 0
                && calendar.get(Calendar.MINUTE) == 0
                && calendar.get(Calendar.SECOND) == 0
                && calendar.get(Calendar.MILLISECOND) == 0;
    }

    /**
     * Today's values show only the time. Other days use the locale's best pattern for the skeleton
     * "MM/dd/yy", so field order and separators follow the default locale. The emptiness check
     * only triggers on the today path, because a formatted date is never empty.
     */
    @NonNull
    public static String formatDateShort(long timeStamp, @NonNull Context context) {
        boolean today = DateUtils.isToday(timeStamp);
        String date = "";
        if (!today) {
            String pattern = DateFormat
                    .getBestDateTimePattern(Locale.getDefault(), "MM/dd/yy");
            date = new SimpleDateFormat(pattern).format(timeStamp);
        }
        if (date.isEmpty()) {
            date = formatTime(timeStamp, context);
        }
        return date;
    }

    /**
     * Null, empty or whitespace-only labels become the generic phone label. Otherwise the label is
     * trimmed and its first character is upper-cased in the default locale, leaving the rest
     * untouched. So "  mobile " becomes "Mobile" and "x" becomes "X".
     */
    @NonNull
    public static String formatPhoneLabel(@Nullable String phoneLabel, @NonNull Context context) {
        if (phoneLabel == null) {
            return context.getString(R.string.label_phone);
        }
        phoneLabel = phoneLabel.trim();
        if (phoneLabel.isEmpty()) {
            return context.getString(R.string.label_phone);
        }
        if (phoneLabel.length() > 1) {
            phoneLabel = phoneLabel.substring(0, 1).toUpperCase()
                    + phoneLabel.substring(1);
        } else {
            phoneLabel = phoneLabel.substring(0, 1).toUpperCase();
        }
        return phoneLabel;
    }

    /**
     * Tries to select the proper locale depending on a country code.
     * If it does not match, uses the device locale.
     * If the device locale is one of "es", "de" it uses it, otherwise
     * makes an assumption that the user may speak english and uses it.
     *
     * @param countryISO country ISO code. "gb" is meant to be "en", "es"-"es" and "de"-"de"
     * @param format  a string format
     * @return the format filled with the chosen language and country codes.
     */
    @NonNull
    public static String pickLocalizedFormat(@NonNull String countryISO, @NonNull String format) {
        // The format must take the language code first and the country code second; e.g.
        // "%1$s-%2$s" yields "en-gb". All three variants are formatted before the choice, so a
        // malformed format throws here whichever variant would be picked.
        String en_gb = String.format(Locale.US, format, "en", "gb");
        String de = String.format(Locale.US, format, "de", "de");
        String es = String.format(Locale.US, format, "es", "es");
        countryISO = countryISO.toLowerCase();
        final String deviceLanguageIso = Locale.getDefault().getLanguage().toLowerCase();
        switch (countryISO) {
            case "gb": return en_gb;
            case "de": return de;
            case "es": return es;
            default:
                switch (deviceLanguageIso) {
                    case "de":
                        return de;
                    case "es":
                        return es;
                    default: return en_gb;
                }
        }
    }

    /**
     * True when the timestamp is less than one hour (3,600,000 ms) before now. A difference of
     * exactly 3,600,000 is false, and any future timestamp gives a negative difference and
     * therefore true.
     */
    public static boolean isRecent(long timeStamp) {
        long now = System.currentTimeMillis();
        return now - timeStamp < 3600000L;
    }
}
