package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.AutoRechargePromoContent;
import com.obnezo.app.payment.common.response.InviteFriendConfigResponse;
import com.obnezo.app.payment.common.response.PromoValidationResult;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.inapppurchase.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Objects;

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
            default: {
                // Any other kind fetches up to four invite-friend configs from the target
                // controller.
                PaymentController controller = (PaymentController) target;
                ReferAFriendConfig config = (ReferAFriendConfig) obj;
                Objects.requireNonNull(controller);
                // Each missing key falls back to an empty config response
                Single primary;
                if (TextUtils.isEmpty(config.getPrimaryConfigKey())) {
                    primary = new JustSingle<>(new InviteFriendConfigResponse());
                } else {
                    // Each request runs on the background scheduler and passes through
                    // InviteFriendConfigFallback before its own mapper.
                    Single request = controller.paymentApi.getInviteFriendConfig(config.getPrimaryConfigKey())
                            .subscribeOn(RxSchedulers.background).onErrorResumeNext(InviteFriendConfigFallback.INSTANCE);
                    primary = new MappedSingle<>(request, PrimaryInviteConfigMapper.INSTANCE);
                }
                Single secondary;
                if (TextUtils.isEmpty(config.getSecondaryConfigKey())) {
                    secondary = new JustSingle<>(new InviteFriendConfigResponse());
                } else {
                    Single request = controller.paymentApi.getInviteFriendConfig(config.getSecondaryConfigKey())
                            .subscribeOn(RxSchedulers.background).onErrorResumeNext(InviteFriendConfigFallback.INSTANCE);
                    secondary = new MappedSingle<>(request, SecondaryInviteConfigMapper.INSTANCE);
                }
                Single tertiary;
                if (TextUtils.isEmpty(config.getTertiaryConfigKey())) {
                    tertiary = new JustSingle<>(new InviteFriendConfigResponse());
                } else {
                    Single request = controller.paymentApi.getInviteFriendConfig(config.getTertiaryConfigKey())
                            .subscribeOn(RxSchedulers.background).onErrorResumeNext(InviteFriendConfigFallback.INSTANCE);
                    tertiary = new MappedSingle<>(request, TertiaryInviteConfigMapper.INSTANCE);
                }
                Single quaternary;
                if (TextUtils.isEmpty(config.getQuaternaryConfigKey())) {
                    quaternary = new JustSingle<>(new InviteFriendConfigResponse());
                } else {
                    Single request = controller.paymentApi.getInviteFriendConfig(config.getQuaternaryConfigKey())
                            .subscribeOn(RxSchedulers.background).onErrorResumeNext(InviteFriendConfigFallback.INSTANCE);
                    quaternary = new MappedSingle<>(request, QuaternaryInviteConfigMapper.INSTANCE);
                }
                // Combines all four results through ConfigZipper. Keys that are empty become
                // immediate defaults, so only non-empty keys cost a network request.
                return Single.zip(primary, secondary, tertiary, quaternary, new ConfigZipper(config, 4));
            }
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
