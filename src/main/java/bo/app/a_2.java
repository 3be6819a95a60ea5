package bo.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import net.synovo.um.android.api.com.data.AccountData;

import unnamed.Logger;

/**
 * Logger and resource holder of the older screens: c(message, level), i(message) and a(throwable) log through
 * the program's Logger; P..ac check the runtime permissions the screens ask for; the int fields are the app's
 * resources (R of net.synovo.um.android.bossrevapp, written out in full as some names here are R) under the names the screens use. Anim and raw file names
 * must be [a-z0-9_], so each capital letter of such a name becomes '_' + its lower case (a_2.aA is R.raw.a_a).
 */
public final class a_2 {
    private a_2() {
    }

    /** Logs a message at the given android.util.Log priority; ERROR and above go out as errors. */
    public static void c(String message, int level) {
        if (level >= Log.ERROR) {
            Logger.error(null, message);
        } else {
            Logger.info(message);
        }
    }

    /** Logs an informational message. */
    public static void i(String message) {
        c(message, Log.INFO);
    }

    /** Logs a caught throwable with its stack trace. */
    public static void a(Throwable t) {
        Logger.error(t, t == null ? "null throwable" : t.toString());
    }

    /**
     * Analytics event of the older screens ("Verification/Verify Sms Success", ...) with its
     * properties (may be null) and count: written to the log.
     */
    public static void a(Context context, String event, Object properties, int count) {
        c("event " + event + (properties != null ? " " + properties : "") + " x" + count, Log.INFO);
    }

    /** The signed-in account for the older screens' analytics (its id and level): written to the log. */
    public static void a(Context context, AccountData account) {
        c("account " + (account == null ? "none" : account.accountId + " level " + account.accountLevel), Log.INFO);
    }

    /** Screen view of the older screens (the screen's class name): written to the log. */
    public static void a(Context context, String screenName) {
        c("screen " + screenName, Log.INFO);
    }

    /**
     * True for a master account (the account's level is "master"); child accounts may not pay, fund,
     * transfer money or change their payment details.
     */
    public static boolean b(Context context) {
        AccountData account = context == null ? null : AccountData.getInstance(context);
        return account != null && account.accountLevel != null && account.accountLevel.equalsIgnoreCase("master");
    }

    /** dp in pixels on the screen of res. */
    public static int a(int dp, Resources res) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /** The drawable of resId, or null when it can't be had. */
    public static Drawable c(Context context, int resId) {
        return context == null ? null : ContextCompat.getDrawable(context, resId);
    }

    /** The address-book importer of the import services' action ("APPC" phones, "APEC" e-mails). */
    public static net.synovo.um.android.sync.ContactImporter c(Context context, String action) {
        return new net.synovo.um.android.sync.ContactImporter(context, action);
    }

    // Runtime permissions: true only when the context is there and the permission is granted.
    private static boolean granted(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean P(Context context) {
        return granted(context, Manifest.permission.WRITE_CONTACTS);
    }

    public static boolean Q(Context context) {
        return granted(context, Manifest.permission.READ_CONTACTS);
    }

    public static boolean R(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean S(Context context) {
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean T(Context context) {
        return granted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean U(Context context) {
        return granted(context, Manifest.permission.READ_SMS);
    }

    /** GCM push registration: the C2DM receive permission. */
    public static boolean V(Context context) {
        return granted(context, "com.google.android.c2dm.permission.RECEIVE");
    }

    public static boolean W(Context context) {
        return granted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean X(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean Y(Context context) {
        return granted(context, Manifest.permission.CALL_PHONE);
    }

    public static boolean Z(Context context) {
        return granted(context, Manifest.permission.SEND_SMS);
    }

    public static boolean aa(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public static boolean ac(Context context) {
        return granted(context, Manifest.permission.WAKE_LOCK);
    }

    // Feature checks of the older screens: true when the account's ExcludedFeatures (LoginData) leave
    // the feature out. The screens call one name with an Activity and the next with a Context
    // (i/j, k/l, m/n, o/p, t/u, v/w, x/y); both read the same flag.
    private static net.synovo.um.android.api.com.data.ExcludedFeatures features(Context context) {
        if (context == null) {
            return null;
        }
        net.synovo.um.android.api.com.data.LoginData login =
                net.synovo.um.android.api.com.data.LoginData.getInstance(context.getApplicationContext());
        return login != null ? login.excludedFeatures : null;
    }

    /** Native customer-service phone left out. */
    public static boolean c(Context context) {
        return r(context);
    }

    /** Live chat left out. */
    public static boolean d(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.LivePersonChat;
    }

    /** Customer service from the account/support screen left out. */
    public static boolean e(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.OfferCSFromAccountSupport;
    }

    /** Notification (push) settings left out. */
    public static boolean g(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.PushSetting;
    }

    /** Deleting a stored credit card left out. */
    public static boolean h(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.OfferDeleteCreditCard;
    }

    /** Refer-a-friend by email left out. */
    public static boolean i(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.ReferAFriendViaEmail;
    }

    public static boolean j(Context context) {
        return i(context);
    }

    /** Refer-a-friend by SMS left out. */
    public static boolean k(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.ReferAFriendViaSms;
    }

    public static boolean l(Context context) {
        return k(context);
    }

    /** Refer-a-friend by Facebook left out. */
    public static boolean m(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.RAFViaFacebook;
    }

    public static boolean n(Context context) {
        return m(context);
    }

    /** Refer-a-friend by WhatsApp left out. */
    public static boolean o(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.RAFViaWhatsApp;
    }

    public static boolean p(Context context) {
        return o(context);
    }

    /** Recipient insight (weather, local time) on the dial pad left out. */
    public static boolean q(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.DisplayRecipientInsight;
    }

    /** Calling customer service through the native dialer left out. */
    public static boolean r(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.CustSvcNativePhone;
    }

    /** Customer-service email left out. */
    public static boolean s(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.CustSvcEmail;
    }

    /** Calls on carrier minutes left out. */
    public static boolean t(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.OfferMinutesConn;
    }

    public static boolean u(Context context) {
        return t(context);
    }

    /** Calls over mobile data left out. */
    public static boolean v(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.OfferDataConn;
    }

    public static boolean w(Context context) {
        return v(context);
    }

    /** Calls over Wi-Fi left out. */
    public static boolean x(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.OfferWifiConn;
    }

    public static boolean y(Context context) {
        return x(context);
    }

    /** App-to-app messages (chat with a contact) left out. */
    public static boolean z(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.P2PMessageOffered;
    }

    /** International top-up left out. */
    public static boolean B(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.OfferIMTUFunding;
    }

    /** Top-up of a contact's number left out. */
    public static boolean C(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.ImtuContact;
    }

    /** Money transfer left out. */
    public static boolean D(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.MoneyTransfer;
    }

    /** Sharing credit with another account left out. */
    public static boolean E(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.BossShared;
    }

    /** No account is signed in on this device (no account number yet). */
    public static boolean F(Context context) {
        AccountData account = context == null ? null : AccountData.getInstance(context);
        return account == null || android.text.TextUtils.isEmpty(account.accountId);
    }

    /** Credit card funding left out. */
    public static boolean H(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.OfferCCFunding;
    }

    /** Voucher (prepaid card) funding left out. */
    public static boolean I(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.OfferVoucherFunding;
    }

    /** In-app (store) purchase left out. */
    public static boolean J(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.AllowInAppPurchase;
    }

    /** Credit card funding through the web page left out. */
    public static boolean K(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.CreditCardViaUrl;
    }

    /** Auto-recharge on the add-funds screens left out. */
    public static boolean L(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.DisplayARAddFunds;
    }

    /** The FAQ left out. */
    public static boolean N(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.OfferFAQ;
    }

    /** The Facebook profile picture left out. */
    public static boolean O(Context context) {
        net.synovo.um.android.api.com.data.ExcludedFeatures f = features(context);
        return f != null && f.UseFacebookProfile;
    }

    // Install referrer (CampaignReceiver stores it decoded under "referrer", as URL parameters).
    private static android.content.SharedPreferences olderPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
    }

    private static String referrerParameter(Context context, String name) {
        String referrer = ad(context);
        if (referrer == null) {
            return null;
        }
        for (String pair : referrer.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equalsIgnoreCase(name)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }

    /** The stored install referrer, or null. */
    public static String ad(Context context) {
        return context == null ? null : olderPrefs(context).getString("referrer", null);
    }

    /** The referral code of the install referrer ("refCode"). */
    public static String ae(Context context) {
        return context == null ? null : referrerParameter(context, "refCode");
    }

    /** Forgets the install referrer once its referral is reported. */
    public static void af(Context context) {
        if (context != null) {
            olderPrefs(context).edit().remove("referrer").apply();
        }
    }

    /** The referral type of the install referrer ("refType", e.g. "fflink"). */
    public static String ag(Context context) {
        return context == null ? null : referrerParameter(context, "refType");
    }

    /** Whether the device can take speech input (a recognizer is installed), for voice dialing. */
    public static boolean a(Context context) {
        return context != null && android.speech.SpeechRecognizer.isRecognitionAvailable(context);
    }

    /** Push messages on or off for this user (Braze push subscription). */
    public static void a(boolean pushEnabled) {
        Context context = net.synovo.um.android.application.MainApplication.getAppContext();
        if (context == null) {
            return;
        }
        com.braze.BrazeUser user = com.braze.Braze.getInstance(context).getCurrentUser();
        if (user != null) {
            user.setPushNotificationSubscriptionType(pushEnabled
                    ? com.braze.enums.NotificationSubscriptionType.OPTED_IN
                    : com.braze.enums.NotificationSubscriptionType.UNSUBSCRIBED);
        }
    }

    /** Text-message news on or off (AppLogger.setSmsOptIn). */
    public static void a(Context context, boolean enabled,
            net.synovo.um.android.api.com.listener.AccountListener listener) {
        AppLogger.setSmsOptIn(context, enabled, listener);
    }

    /** Email news on or off, with an optional new address (AppLogger.setEmailOptIn). */
    public static void a(Context context, boolean enabled, String email,
            net.synovo.um.android.api.com.listener.AccountListener listener) {
        AppLogger.setEmailOptIn(context, enabled, email, listener);
    }

    /** A new email address for the account (AppLogger.updateEmail). */
    public static void a(Context context, String email,
            net.synovo.um.android.api.com.listener.AccountListener listener) {
        AppLogger.updateEmail(context, email, listener);
    }

    /** Checks a typed email against the account (AppLogger.validateNewEmail). */
    public static int a(Context context, AccountData account, String email) {
        return AppLogger.validateNewEmail(context, account, email);
    }

    /** Name, email and avatar of the profile (AppLogger.updateUserProfile). */
    public static void a(Context context, String firstName, String lastName, String email, String avatarUri,
            String avatarMimeType, net.synovo.um.android.api.com.listener.AccountListener listener) {
        AppLogger.updateUserProfile(context, firstName, lastName, email, avatarUri, avatarMimeType, listener);
    }

    /**
     * Passcode change of the account (EditCodeFragment): the new and the previous code go to
     * Accounts.updatePasscode; the listener gets AccountsUpdateEvent or ErrorEvent.
     */
    public static void a(Context context, String newCode, String oldCode,
            net.synovo.um.android.api.com.listener.AccountListener listener) {
        if (context == null) {
            return;
        }
        net.synovo.um.android.api.com.Accounts.getInstance(context.getApplicationContext())
                .updatePasscode(listener, oldCode, newCode);
    }

    /** Logs the key ("photo_" + photo id) of the contact photo a home-screen shortcut takes as its icon. */
    public static void b(Context context, String photoKey) {
        c("shortcut photo " + photoKey, Log.INFO);
    }

    /** Logs a dialog/error shown to the user (error code and label) for support. */
    public static void a(Context context, String errorCode, String label) {
        c("dialog shown: code=" + errorCode + " label=" + label, Log.INFO);
    }

    public static final int g = net.synovo.um.android.bossrevapp.R.anim.g;
    public static final int h = net.synovo.um.android.bossrevapp.R.anim.h;
    public static final int i_2 = net.synovo.um.android.bossrevapp.R.anim.i_2;
    public static final int j = net.synovo.um.android.bossrevapp.R.anim.j;
    public static final int l = net.synovo.um.android.bossrevapp.R.anim.l;
    public static final int o = net.synovo.um.android.bossrevapp.R.anim.o;
    public static final int p = net.synovo.um.android.bossrevapp.R.anim.p;
    public static final int E = net.synovo.um.android.bossrevapp.R.array.E;
    public static final int F = net.synovo.um.android.bossrevapp.R.array.F;
    public static final int q = net.synovo.um.android.bossrevapp.R.color.q;
    public static final int ae = net.synovo.um.android.bossrevapp.R.dimen.ae;
    public static final int af = net.synovo.um.android.bossrevapp.R.dimen.af;
    public static final int ag = net.synovo.um.android.bossrevapp.R.dimen.ag;
    public static final int ah = net.synovo.um.android.bossrevapp.R.dimen.ah;
    public static final int ai = net.synovo.um.android.bossrevapp.R.dimen.ai;
    public static final int aj = net.synovo.um.android.bossrevapp.R.dimen.aj;
    public static final int ak = net.synovo.um.android.bossrevapp.R.dimen.ak;
    public static final int al = net.synovo.um.android.bossrevapp.R.dimen.al;
    public static final int am = net.synovo.um.android.bossrevapp.R.dimen.am;
    public static final int an = net.synovo.um.android.bossrevapp.R.dimen.an;
    public static final int ao = net.synovo.um.android.bossrevapp.R.dimen.ao;
    public static final int ap = net.synovo.um.android.bossrevapp.R.dimen.ap;
    public static final int aq = net.synovo.um.android.bossrevapp.R.dimen.aq;
    public static final int ar = net.synovo.um.android.bossrevapp.R.dimen.ar;
    public static final int R = net.synovo.um.android.bossrevapp.R.dimen.R;
    public static final int S = net.synovo.um.android.bossrevapp.R.dimen.S;
    public static final int T = net.synovo.um.android.bossrevapp.R.dimen.T;
    public static final int X = net.synovo.um.android.bossrevapp.R.dimen.X;
    public static final int Y = net.synovo.um.android.bossrevapp.R.dimen.Y;
    public static final int aA = net.synovo.um.android.bossrevapp.R.raw.a_a;
    public static final int aB = net.synovo.um.android.bossrevapp.R.raw.a_b;
    public static final int aC = net.synovo.um.android.bossrevapp.R.raw.a_c;
    public static final int aD = net.synovo.um.android.bossrevapp.R.raw.a_d;
    public static final int as = net.synovo.um.android.bossrevapp.R.raw.as;
    public static final int at = net.synovo.um.android.bossrevapp.R.raw.at;
    public static final int au = net.synovo.um.android.bossrevapp.R.raw.au;
    public static final int av = net.synovo.um.android.bossrevapp.R.raw.av;
    public static final int aw = net.synovo.um.android.bossrevapp.R.raw.aw;
    public static final int ax = net.synovo.um.android.bossrevapp.R.raw.ax;
    public static final int ay = net.synovo.um.android.bossrevapp.R.raw.ay;
    public static final int az = net.synovo.um.android.bossrevapp.R.raw.az;
    public static final int aE = net.synovo.um.android.bossrevapp.R.string.aE;
    public static final int aG = net.synovo.um.android.bossrevapp.R.string.aG;
    public static final int aH = net.synovo.um.android.bossrevapp.R.string.aH;
    public static final int aK = net.synovo.um.android.bossrevapp.R.string.aK;
    public static final int aL = net.synovo.um.android.bossrevapp.R.string.aL;
    public static final int aM = net.synovo.um.android.bossrevapp.R.string.aM;
    public static final int aN = net.synovo.um.android.bossrevapp.R.string.aN;
    public static final int aO = net.synovo.um.android.bossrevapp.R.string.aO;
    public static final int aP = net.synovo.um.android.bossrevapp.R.string.aP;
    public static final int aQ = net.synovo.um.android.bossrevapp.R.string.aQ;
    public static final int aR = net.synovo.um.android.bossrevapp.R.string.aR;
    public static final int aS = net.synovo.um.android.bossrevapp.R.string.aS;
    public static final int aU = net.synovo.um.android.bossrevapp.R.string.aU;
    public static final int aV = net.synovo.um.android.bossrevapp.R.string.aV;
    public static final int aX = net.synovo.um.android.bossrevapp.R.string.aX;
    public static final int aY = net.synovo.um.android.bossrevapp.R.string.aY;
    public static final int bE = net.synovo.um.android.bossrevapp.R.string.bE;
    public static final int bG = net.synovo.um.android.bossrevapp.R.string.bG;
    public static final int bI = net.synovo.um.android.bossrevapp.R.string.bI;
    public static final int bJ = net.synovo.um.android.bossrevapp.R.string.bJ;
    public static final int bK = net.synovo.um.android.bossrevapp.R.string.bK;
    public static final int bL = net.synovo.um.android.bossrevapp.R.string.bL;
    public static final int bM = net.synovo.um.android.bossrevapp.R.string.bM;
    public static final int bN = net.synovo.um.android.bossrevapp.R.string.bN;
    public static final int bP = net.synovo.um.android.bossrevapp.R.string.bP;
    public static final int bR = net.synovo.um.android.bossrevapp.R.string.bR;
    public static final int bT = net.synovo.um.android.bossrevapp.R.string.bT;
    public static final int bU = net.synovo.um.android.bossrevapp.R.string.bU;
    public static final int bV = net.synovo.um.android.bossrevapp.R.string.bV;
    public static final int bW = net.synovo.um.android.bossrevapp.R.string.bW;
    public static final int cA = net.synovo.um.android.bossrevapp.R.string.cA;
    public static final int ca = net.synovo.um.android.bossrevapp.R.string.ca;
    public static final int cb = net.synovo.um.android.bossrevapp.R.string.cb;
    public static final int cc = net.synovo.um.android.bossrevapp.R.string.cc;
    public static final int cD = net.synovo.um.android.bossrevapp.R.string.cD;
    public static final int cd = net.synovo.um.android.bossrevapp.R.string.cd;
    public static final int cE = net.synovo.um.android.bossrevapp.R.string.cE;
    public static final int cF = net.synovo.um.android.bossrevapp.R.string.cF;
    public static final int cG = net.synovo.um.android.bossrevapp.R.string.cG;
    public static final int cg = net.synovo.um.android.bossrevapp.R.string.cg;
    public static final int cH = net.synovo.um.android.bossrevapp.R.string.cH;
    public static final int cI = net.synovo.um.android.bossrevapp.R.string.cI;
    public static final int ci = net.synovo.um.android.bossrevapp.R.string.ci;
    public static final int cS = net.synovo.um.android.bossrevapp.R.string.cS;
    public static final int cT = net.synovo.um.android.bossrevapp.R.string.cT;
    public static final int cU = net.synovo.um.android.bossrevapp.R.string.cU;
    public static final int cV = net.synovo.um.android.bossrevapp.R.string.cV;
    public static final int cW = net.synovo.um.android.bossrevapp.R.string.cW;
    public static final int cX = net.synovo.um.android.bossrevapp.R.string.cX;
    public static final int cY = net.synovo.um.android.bossrevapp.R.string.cY;
    public static final int cy = net.synovo.um.android.bossrevapp.R.string.cy;
    public static final int cZ = net.synovo.um.android.bossrevapp.R.string.cZ;
    public static final int cz = net.synovo.um.android.bossrevapp.R.string.cz;
    public static final int dA = net.synovo.um.android.bossrevapp.R.string.dA;
    public static final int da = net.synovo.um.android.bossrevapp.R.string.da;
    public static final int dB = net.synovo.um.android.bossrevapp.R.string.dB;
    public static final int dC = net.synovo.um.android.bossrevapp.R.string.dC;
    public static final int dd = net.synovo.um.android.bossrevapp.R.string.dd;
    public static final int de = net.synovo.um.android.bossrevapp.R.string.de;
    public static final int dF = net.synovo.um.android.bossrevapp.R.string.dF;
    public static final int df = net.synovo.um.android.bossrevapp.R.string.df;
    public static final int dG = net.synovo.um.android.bossrevapp.R.string.dG;
    public static final int dH = net.synovo.um.android.bossrevapp.R.string.dH;
    public static final int dI = net.synovo.um.android.bossrevapp.R.string.dI;
    public static final int dK = net.synovo.um.android.bossrevapp.R.string.dK;
    public static final int dL = net.synovo.um.android.bossrevapp.R.string.dL;
    public static final int dP = net.synovo.um.android.bossrevapp.R.string.dP;
    public static final int dp = net.synovo.um.android.bossrevapp.R.string.dp;
    public static final int dQ = net.synovo.um.android.bossrevapp.R.string.dQ;
    public static final int dR = net.synovo.um.android.bossrevapp.R.string.dR;
    public static final int dr = net.synovo.um.android.bossrevapp.R.string.dr;
    public static final int dS = net.synovo.um.android.bossrevapp.R.string.dS;
    public static final int ds = net.synovo.um.android.bossrevapp.R.string.ds;
    public static final int dT = net.synovo.um.android.bossrevapp.R.string.dT;
    public static final int dU = net.synovo.um.android.bossrevapp.R.string.dU;
    public static final int dV = net.synovo.um.android.bossrevapp.R.string.dV;
    public static final int dW = net.synovo.um.android.bossrevapp.R.string.dW;
    public static final int dX = net.synovo.um.android.bossrevapp.R.string.dX;
    public static final int dx = net.synovo.um.android.bossrevapp.R.string.dx;
    public static final int dY = net.synovo.um.android.bossrevapp.R.string.dY;
    public static final int dy = net.synovo.um.android.bossrevapp.R.string.dy;
    public static final int dZ = net.synovo.um.android.bossrevapp.R.string.dZ;
    public static final int eB = net.synovo.um.android.bossrevapp.R.string.eB;
    public static final int eb = net.synovo.um.android.bossrevapp.R.string.eb;
    public static final int eC = net.synovo.um.android.bossrevapp.R.string.eC;
    public static final int eD = net.synovo.um.android.bossrevapp.R.string.eD;
    public static final int eE = net.synovo.um.android.bossrevapp.R.string.eE;
    public static final int eF = net.synovo.um.android.bossrevapp.R.string.eF;
    public static final int eG = net.synovo.um.android.bossrevapp.R.string.eG;
    public static final int eH = net.synovo.um.android.bossrevapp.R.string.eH;
    public static final int eI = net.synovo.um.android.bossrevapp.R.string.eI;
    public static final int eJ = net.synovo.um.android.bossrevapp.R.string.eJ;
    public static final int eK = net.synovo.um.android.bossrevapp.R.string.eK;
    public static final int eL = net.synovo.um.android.bossrevapp.R.string.eL;
    public static final int eM = net.synovo.um.android.bossrevapp.R.string.eM;
    public static final int em = net.synovo.um.android.bossrevapp.R.string.em;
    public static final int eN = net.synovo.um.android.bossrevapp.R.string.eN;
    public static final int eO = net.synovo.um.android.bossrevapp.R.string.eO;
    public static final int eo = net.synovo.um.android.bossrevapp.R.string.eo;
    public static final int eP = net.synovo.um.android.bossrevapp.R.string.eP;
    public static final int ep = net.synovo.um.android.bossrevapp.R.string.ep;
    public static final int eQ = net.synovo.um.android.bossrevapp.R.string.eQ;
    public static final int eR = net.synovo.um.android.bossrevapp.R.string.eR;
    public static final int er = net.synovo.um.android.bossrevapp.R.string.er;
    public static final int eS = net.synovo.um.android.bossrevapp.R.string.eS;
    public static final int eT = net.synovo.um.android.bossrevapp.R.string.eT;
    public static final int eU = net.synovo.um.android.bossrevapp.R.string.eU;
    public static final int eV = net.synovo.um.android.bossrevapp.R.string.eV;
    public static final int eW = net.synovo.um.android.bossrevapp.R.string.eW;
    public static final int eX = net.synovo.um.android.bossrevapp.R.string.eX;
    public static final int eY = net.synovo.um.android.bossrevapp.R.string.eY;
    public static final int ey = net.synovo.um.android.bossrevapp.R.string.ey;
    public static final int eZ = net.synovo.um.android.bossrevapp.R.string.eZ;
    public static final int fa = net.synovo.um.android.bossrevapp.R.string.fa;
    public static final int fb = net.synovo.um.android.bossrevapp.R.string.fb;
    public static final int fc = net.synovo.um.android.bossrevapp.R.string.fc;
    public static final int fD = net.synovo.um.android.bossrevapp.R.string.fD;
    public static final int fd = net.synovo.um.android.bossrevapp.R.string.fd;
    public static final int fF = net.synovo.um.android.bossrevapp.R.string.fF;
    public static final int fG = net.synovo.um.android.bossrevapp.R.string.fG;
    public static final int fg = net.synovo.um.android.bossrevapp.R.string.fg;
    public static final int fH = net.synovo.um.android.bossrevapp.R.string.fH;
    public static final int fh = net.synovo.um.android.bossrevapp.R.string.fh;
    public static final int fI = net.synovo.um.android.bossrevapp.R.string.fI;
    public static final int fi = net.synovo.um.android.bossrevapp.R.string.fi;
    public static final int fJ = net.synovo.um.android.bossrevapp.R.string.fJ;
    public static final int fj = net.synovo.um.android.bossrevapp.R.string.fj;
    public static final int fK = net.synovo.um.android.bossrevapp.R.string.fK;
    public static final int fk = net.synovo.um.android.bossrevapp.R.string.fk;
    public static final int fL = net.synovo.um.android.bossrevapp.R.string.fL;
    public static final int fM = net.synovo.um.android.bossrevapp.R.string.fM;
    public static final int fm = net.synovo.um.android.bossrevapp.R.string.fm;
    public static final int fN = net.synovo.um.android.bossrevapp.R.string.fN;
    public static final int fn = net.synovo.um.android.bossrevapp.R.string.fn;
    public static final int fO = net.synovo.um.android.bossrevapp.R.string.fO;
    public static final int fP = net.synovo.um.android.bossrevapp.R.string.fP;
    public static final int fp = net.synovo.um.android.bossrevapp.R.string.fp;
    public static final int fQ = net.synovo.um.android.bossrevapp.R.string.fQ;
    public static final int fq = net.synovo.um.android.bossrevapp.R.string.fq;
    public static final int fR = net.synovo.um.android.bossrevapp.R.string.fR;
    public static final int fr = net.synovo.um.android.bossrevapp.R.string.fr;
    public static final int fS = net.synovo.um.android.bossrevapp.R.string.fS;
    public static final int fs = net.synovo.um.android.bossrevapp.R.string.fs;
    public static final int fT = net.synovo.um.android.bossrevapp.R.string.fT;
    public static final int fU = net.synovo.um.android.bossrevapp.R.string.fU;
    public static final int fV = net.synovo.um.android.bossrevapp.R.string.fV;
    public static final int fW = net.synovo.um.android.bossrevapp.R.string.fW;
    public static final int fw = net.synovo.um.android.bossrevapp.R.string.fw;
    public static final int fx = net.synovo.um.android.bossrevapp.R.string.fx;
    public static final int W = net.synovo.um.android.bossrevapp.R.string.W;
    public static final int fX = net.synovo.um.android.bossrevapp.R.style.fX;
    public static final int fY = net.synovo.um.android.bossrevapp.R.style.fY;
    public static final int fZ = net.synovo.um.android.bossrevapp.R.style.fZ;
    public static final int ga = net.synovo.um.android.bossrevapp.R.style.ga;
    public static final int gb = net.synovo.um.android.bossrevapp.R.style.gb;
}
