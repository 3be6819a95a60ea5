package unnamed;

import com.obnezo.sdk.data.CRMAccount;

/**
 * Stores the loaded CRM account (its control number goes into invite texts). Failures are only
 * logged; the invite texts then use "no_code".
 */
public class CrmAccountCallback extends DisposableObserverBase2 {
    public final InviteViewModel presenter;

    public CrmAccountCallback(InviteViewModel inviteViewModel) {
        super();
        this.presenter = inviteViewModel;
    }

    @Override
    public void onError(Throwable th) {
        Logger.error(th, "CRM account load failed");
    }

    @Override
    public void onSuccess(Object obj) {
        this.presenter.crmAccount = (CRMAccount) obj;
    }
}
