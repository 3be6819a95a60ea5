package unnamed;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.PaymentHistory;
import com.obnezo.app.payment.common.response.PaymentHistoryItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

/**
 * The account's funding history of the last year, newest first as the server sends it: one line
 * per entry with its type, amount and date. Opened from funds home and from settings
 * ("IS_SETTINGS_EXTRA" tells which).
 */
public class PaymentHistoryFragment extends BaseFragment2 {

    public static final String TAG = PaymentHistoryFragment.class.getName();

    public static final long HISTORY_WINDOW_MILLIS = TimeUnit.DAYS.toMillis(365);

    public boolean fromSettings;
    @Nullable
    public Disposable historyDisposable;
    public final List<String> rows = new ArrayList<>();
    @Nullable
    public ArrayAdapter<String> adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromSettings = getArguments() != null && getArguments().getBoolean("IS_SETTINGS_EXTRA", false);
    }

    @Override
    public void attachViewModel() {
        View view = getView();
        if (view == null) {
            return;
        }
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows);
        ListView list = view.findViewById(R.id.payment_history_list);
        list.setAdapter(adapter);
        list.setEmptyView(view.findViewById(R.id.payment_history_empty));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (historyDisposable != null) {
            historyDisposable.dispose();
            historyDisposable = null;
        }
    }

    public void loadHistory() {
        if (historyDisposable != null && !historyDisposable.isDisposed()) {
            return;
        }
        AppComponent session = ((BaseActivity) requireActivity()).getSessionManager2().getSession();
        if (session == null) {
            return;
        }
        PaymentController paymentController = session.getPaymentController();
        long now = System.currentTimeMillis();
        historyDisposable = ApiResponses.wrap(paymentController.paymentGetApi.getFundingHistory("android",
                        now - HISTORY_WINDOW_MILLIS, now))
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(this::showHistory, error -> {
                    Logger.error(error, "funding history failed");
                    showError();
                });
    }

    public void showHistory(PaymentHistory history) {
        rows.clear();
        if (history.getEntries() != null) {
            for (PaymentHistoryItem item : history.getEntries()) {
                String amount = item.getAmount() != null ? item.getAmount().getDisplayAmount() : "";
                String date = DateFormat.getDateFormat(requireContext()).format(new Date(item.getCreatedAt()));
                rows.add(item.getBillingType() + "  " + amount + "  " + date);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void showError() {
        View view = getView();
        if (view != null) {
            ((TextView) view.findViewById(R.id.payment_history_empty)).setText(R.string.funds_generic_error);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_payment_history_payments4;
    }

    @Override
    public String getScreenName() {
        return fromSettings ? "Settings/Payment History" : "Funds/Payment History";
    }
}
