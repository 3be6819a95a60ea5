package unnamed;

import android.text.format.DateFormat;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.PaymentHistory;
import com.obnezo.app.payment.common.response.PaymentHistoryItem;
import com.obnezo.sdk.user.UserController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

/**
 * The funding history screen's model (FundingSettingsBinding): the account's funding entries of the
 * last year as FundingHistoryItems under one header per month, a loading flag, and an error flag
 * that turns the empty-state text into a retry prompt.
 */
public class FundingViewModel extends SettingsViewModel {

    public static final long HISTORY_WINDOW_MILLIS = TimeUnit.DAYS.toMillis(365);

    public List<FundingHistoryItem> items = new ArrayList<>();
    /** The list's adapter (FundingSettingsBinding attaches it and fills it with items). */
    public final ContactListAdapter adapter = new ContactListAdapter();
    public boolean hasError;
    public boolean loading;
    public Disposable historyDisposable;

    public FundingViewModel(BaseActivity activity, UserController userController,
            AuthSessionManager refreshTrigger, PaymentController paymentController) {
        super(activity, userController, refreshTrigger);
        this.paymentController = paymentController;
    }

    public boolean isLoading() {
        return loading;
    }

    public void retry() {
        loadHistory();
    }

    public void loadHistory() {
        if (historyDisposable != null && !historyDisposable.isDisposed()) {
            return;
        }
        loading = true;
        hasError = false;
        notifyChange();
        long now = System.currentTimeMillis();
        historyDisposable = ApiResponses.wrap(paymentController.paymentGetApi.getFundingHistory("android",
                        now - HISTORY_WINDOW_MILLIS, now))
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(this::showHistory, error -> {
                    Logger.error(error, "funding history failed");
                    loading = false;
                    hasError = true;
                    notifyChange();
                });
    }

    public void showHistory(PaymentHistory history) {
        List<FundingHistoryItem> rows = new ArrayList<>();
        if (history.getEntries() != null) {
            FundingHeaderItem header = null;
            String month = null;
            for (PaymentHistoryItem entry : history.getEntries()) {
                Date created = new Date(entry.getCreatedAt());
                String entryMonth = DateFormat.format("MMMM yyyy", created).toString();
                if (header == null || !entryMonth.equals(month)) {
                    month = entryMonth;
                    header = new FundingHeaderItem(entryMonth);
                }
                String amount = entry.getAmount() != null ? entry.getAmount().getDisplayAmount() : "";
                String date = DateFormat.getDateFormat(activity).format(created);
                rows.add(new FundingHistoryItem(activity, String.valueOf(entry.getBillingType()),
                        amount + "  " + date, header));
            }
        }
        items = rows;
        loading = false;
        hasError = false;
        notifyChange();
    }

    @Override
    public void disposeSubscriptions() {
        super.disposeSubscriptions();
        if (historyDisposable != null) {
            historyDisposable.dispose();
            historyDisposable = null;
        }
    }
}
