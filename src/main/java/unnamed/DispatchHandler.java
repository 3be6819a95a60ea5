/*
 * Routes several RxJava and Flutter channel callbacks to the handler each instance holds as
 * target. accept handles contact-detail deep links or forwards an error to a search subject. apply
 * merges a contact list with top-up data into the recent-items rows. onMessage forwards Firebase
 * Auth channel messages. reply forwards WebView replies either to a geolocation callback or to a
 * JsResult. Each method casts target to the type its caller paired with it, so a mismatched target
 * throws ClassCastException.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.JsResult;

import com.obnezo.app.payment.common.response.AccountDetails;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.PaymentFeatures;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * A single class handles several callback interfaces. Which method is used, and how the target is
 * cast, depends on kind and the caller. (An ExoPlayer SimpleBasePlayer listener lambda that the
 * shrinker had merged in here stays with the served library.)
 */
public final class DispatchHandler
        implements Consumer, BiFunction, BasicMessageChannel.MessageHandler,
        BasicMessageChannel.Reply, GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply {
    /**
     * Only accept and reply branch on kind; apply and onMessage ignore it.
     */
    public final int kind;
    public final Object target;

    public DispatchHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object p1) {
        switch (this.kind) {
            case 0:
                ContactDetailViewModel contactDetailViewModel = (ContactDetailViewModel) this.target;
                DeepLinkResult t = (DeepLinkResult) p1;
                // The deep link is consumed before dispatch (the view model, its subscription key,
                // stops listening) so it is not handled again.
                contactDetailViewModel.deepLinkHandler.unsubscribe(contactDetailViewModel);
                // Only these three link names are handled; any other deepLink value is consumed
                // without action.
                if ("contactdetail".equals(t.deepLink)) {
                    String queryParameter = t.getQueryParameter("id");
                    // Falls back to userId when id is missing or empty. If both are absent, the
                    // null or empty value still goes on to observeConversation.
                    if (TextUtils.isEmpty(queryParameter)) {
                        queryParameter = t.getQueryParameter("userId");
                    }
                    // Only the first emission is used. The lookup runs on the single scheduler and
                    // its result reaches ContactDetailsObserver on the main thread.
                    contactDetailViewModel.conversationController.observeConversation(queryParameter).firstOrError().subscribeOn(AppSchedulers.single).observeOn(MainThreadSchedulers.mainThread()).subscribe(new ContactDetailsObserver(contactDetailViewModel));
                } else if ("invitefriends".equals(t.deepLink)) {
                    contactDetailViewModel.openInviteScreen(null, t.getQueryParameter("msisdn"));
                } else if ("addtocontacts".equals(t.deepLink)) {
                    contactDetailViewModel.saveContactWithPermission(null, t.getQueryParameter("msisdn"), null);
                }
                return;
            // Any other kind treats the target as the search's SearchResultSubject and the value as a Throwable.
            default:
                ((SearchResultSubject) this.target).onError((Throwable) p1);
        }
    }

    /**
     * Builds the recent-items rows: a CounterHolder(7) header, each contact wrapped in
     * ValueWrapper, and one action row per enabled flag in the order 3, 1, 2. It returns the
     * untouched input list together with the built rows.
     */
    @Override
    public Object apply(Object p1, Object p2) {
        RecentItemsViewModel recentItemsViewModel = (RecentItemsViewModel) this.target;
        List contactsList = (List) p1;
        InitTopUp initTopUp = (InitTopUp) p2;
        Objects.requireNonNull(recentItemsViewModel);
        AccountDetails accountDetails = initTopUp.getAccountDetails();
        int i = 0;
        // The null check on the first getAccountDetails() result guards the second call.
        boolean callingPlansAvailable =
                accountDetails != null && initTopUp.getAccountDetails().isCallingPlansAvailable();
        PaymentFeatures paymentFeatures = initTopUp.getPaymentFeatures();
        boolean sendMoneyEnabled = false;
        // Top-up is on only when payment features exist and either the in-app top-up or the top-up
        // deep link is available.
        boolean topUpEnabled = (paymentFeatures == null || !(paymentFeatures
                .isInAppMobileTopUpEnabled() || paymentFeatures.isMobileTopUpDeeplinkAvailable())) ?
                false : true;
        // The extra action (Send Money) is shown only when payment features are present.
        if (paymentFeatures != null) {
            sendMoneyEnabled = recentItemsViewModel.userRepository.sendMoneyEnabled;
        }
        // The capacity allows the contacts plus at most four extra rows: the header and three
        // actions.
        ArrayList arrayList = new ArrayList(contactsList.size() + 4);
        // An empty contact list yields an empty row list, with no header or action rows, whatever
        // the flags say.
        if (!contactsList.isEmpty()) {
            arrayList.add(new CounterHolder(7));
            // With fewer than four contacts, the actions follow all of them. For example, 2
            // contacts with every flag on give [7, c1, c2, 3, 1, 2].
            if (contactsList.size() < 4) {
                Iterator iterator = contactsList.iterator();
                while (iterator.hasNext()) {
                    arrayList.add(new ValueWrapper((DisplayDetails) iterator.next()));
                }
                if (topUpEnabled) {
                    arrayList.add(new CounterHolder(3));
                }
                if (callingPlansAvailable) {
                    arrayList.add(new CounterHolder(1));
                }
                if (sendMoneyEnabled) {
                    arrayList.add(new CounterHolder(2));
                }
            } else {
                // The action items go in before the fourth contact.
                Iterator iterator2 = contactsList.iterator();
                while (iterator2.hasNext()) {
                    DisplayDetails t = (DisplayDetails) iterator2.next();
                    // contactPosition is the 1-based position of the current contact. For example, 5 contacts
                    // give [7, c1, c2, c3, 3, 1, 2, c4, c5].
                    int contactPosition = i + 1;
                    if (contactPosition == 4) {
                        if (topUpEnabled) {
                            arrayList.add(new CounterHolder(3));
                        }
                        if (callingPlansAvailable) {
                            arrayList.add(new CounterHolder(1));
                        }
                        if (sendMoneyEnabled) {
                            arrayList.add(new CounterHolder(2));
                        }
                    }
                    arrayList.add(new ValueWrapper(t));
                    i = contactPosition;
                }
            }
        }
        // ActionResult is an inner class, so it is created on the view model instance.
        return recentItemsViewModel.new ActionResult(contactsList, arrayList);
    }

    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // The host API target and the channel reply are handed to the static v helper, which
        // decodes the message and answers through reply.
        GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi.v((GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi) this.target,
                obj, reply);
    }

    @Override
    public void reply(Object p1) {
        // Kind 4 forwards to the geolocation callback reply held as target. Any other kind treats
        // target as a JsResult and the value as Void.
        switch (this.kind) {
            case 4:
                GeneratedAndroidWebView.GeolocationPermissionsCallbackFlutterApi.a(
                        (GeneratedAndroidWebView.GeolocationPermissionsCallbackFlutterApi.Reply) this.target, p1);
                return;
            default:
                WebChromeClientHostApiImpl.WebChromeClientImpl.g((JsResult) this.target, (Void) p1);
        }
    }
}
