package unnamed;

import android.text.TextUtils;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InviteFriendConfigResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Builds the invite-a-friend state from the refer-a-friend configuration: its four contents (email,
 * SMS, page, banner) are downloaded side by side. A missing link or a failed download gives an
 * empty content, so one bad content never fails the state.
 */
public final class InviteConfigMapper implements Function<ReferAFriendConfig, SingleSource<InviteFriendState>> {
    public final PaymentController controller;
    public final int kind;

    public InviteConfigMapper(PaymentController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public SingleSource<InviteFriendState> apply(final ReferAFriendConfig config) {
        return Single.zip(content(config.getEmailContentUrl()), content(config.getSmsContentUrl()),
                content(config.getRafPageContentUrl()), content(config.getRafBannerContentUrl()),
                (email, sms, page, banner) -> new InviteFriendState(config.isReferFriendAvailable(),
                        config.getBonusValue(), config.getTermsAndConditionsUrl(), email, sms, page, banner));
    }

    private Single<InviteFriendConfigResponse> content(String url) {
        if (TextUtils.isEmpty(url)) {
            return Single.just(new InviteFriendConfigResponse());
        }
        return ApiResponses.wrap(controller.inviteFriendConfigGetApi.getInviteFriendConfig(url))
                .onErrorReturnItem(new InviteFriendConfigResponse());
    }
}
