package unnamed;

import android.util.Pair;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.AutoRechargePromoContent;
import com.obnezo.app.payment.common.response.PromoValidationResult;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.inapppurchase.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.reactivex.functions.Function;


import kotlin.jvm.functions.Function1;

/**
 * kind selects the branch in apply and onMessage, and target is cast to that branch's type. invoke
 * and reply ignore kind.
 */
public final class MultiHandler2 implements Function,
        DoubleFunction,
        BasicMessageChannel.MessageHandler,
        BasicMessageChannel.Reply {

    public final Object target;
    public final int kind;

    public MultiHandler2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                // Kind 0 pairs the stored validation result with the incoming promo content.
                return new Pair<>((PromoValidationResult) target, (AutoRechargePromoContent) obj);
            default:
                // Any other kind fetches the four invite-friend contents of the refer-a-friend
                // config from the target controller: PaymentController's InviteConfigMapper is
                // this same function (it stands there in the current generation).
                return new InviteConfigMapper((PaymentController) target, kind).apply((ReferAFriendConfig) obj);
        }
    }

    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        switch (kind) {
            // Only kind 1 goes to the multi-factor handler. Every other kind, including 0, goes to
            // the in-app purchase handler.
            case 1:
                GeneratedAndroidFirebaseAuth.MultiFactorTotpHostApi.b(
                        (GeneratedAndroidFirebaseAuth.MultiFactorTotpHostApi) target,
                        obj,
                        reply);
                break;
            default:
                Messages.InAppPurchaseApi.m(
                        (Messages.InAppPurchaseApi) target,
                        obj,
                        reply);
                break;
        }
    }

    public double invoke(double d) {
        // Used as a DoubleFunction, target must be a Function1 whatever kind holds.
        // Rgb.l: Rgb's wrapper that runs a Kotlin (Double) -> Double transfer function
        return ((Number) ((Function1) target).invoke(d)).doubleValue();
    }

    public void reply(Object obj) {
        // Used as a Reply, target must be this Reply type whatever kind holds.
        GeneratedAndroidWebView.WebChromeClientFlutterApi.f(
                (GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply) target,
                obj);
    }
}
