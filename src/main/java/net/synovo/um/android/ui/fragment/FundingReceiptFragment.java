package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bo.app.a_2;

import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.util.FundingType;

/**
 * The receipt the funding screens (card, voucher, credit share, store purchase) show over their
 * content (as.ab) after a successful funding: the amount, the balance before and after, the bonus
 * when one was applied and a note on a partial credit, from the arguments "fundingType", "amount",
 * "prevBalance", "balance" (else "availableBalance"), "bonusApplied", "bonusAmt", "partialCredit".
 * Done closes the funding screen with RESULT_OK; Back pops the receipt.
 */
public class FundingReceiptFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "FundingReceiptFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.old_funding_receipt, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        int titleId;
        switch (args.getInt("fundingType", FundingType.CREDIT_CARD)) {
            case FundingType.VOUCHER: titleId = R.string.old_receipt_title_voucher; break;
            case FundingType.BOSS_SHARE: titleId = R.string.old_receipt_title_share; break;
            case FundingType.GOOGLE_PLAY: titleId = R.string.old_receipt_title_store; break;
            default: titleId = R.string.old_receipt_title_card; break;
        }
        ((TextView) view.findViewById(R.id.old_receipt_title)).setText(titleId);
        setLine(view, R.id.old_receipt_amount, R.string.old_receipt_amount, args.getString("amount"));
        setLine(view, R.id.old_receipt_prev_balance, R.string.old_receipt_prev_balance, args.getString("prevBalance"));
        String balance = args.getString("balance");
        if (TextUtils.isEmpty(balance)) {
            balance = args.getString("availableBalance");
        }
        setLine(view, R.id.old_receipt_balance, R.string.old_receipt_balance, balance);
        if (args.getBoolean("bonusApplied", false)) {
            setLine(view, R.id.old_receipt_bonus, R.string.old_receipt_bonus, args.getString("bonusAmt"));
        }
        if (args.getBoolean("partialCredit", false)) {
            view.findViewById(R.id.old_receipt_partial).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.old_receipt_done).setOnClickListener(this);
        return view;
    }

    private void setLine(View root, int viewId, int formatId, String value) {
        TextView line = root.findViewById(viewId);
        if (TextUtils.isEmpty(value)) {
            line.setVisibility(View.GONE);
        } else {
            line.setText(getString(formatId, value));
            line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        Activity host = getActivity();
        a_2.c(TAG + " - done", 5);
        if (host != null && !host.isFinishing()) {
            host.setResult(Activity.RESULT_OK);
            host.finish();
        }
    }
}
