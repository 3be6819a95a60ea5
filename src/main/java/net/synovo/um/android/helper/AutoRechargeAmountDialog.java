package net.synovo.um.android.helper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import bo.app.as;

import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.ui.dialog.BaseDialogFragment;

/**
 * The auto-recharge amount picker of the funding screens: the account's auto-recharge amounts
 * (AccountData.displayAutoRecharge) in a list whose clicks go to the screen's
 * AdapterView.OnItemClickListener, and a cancel button (as.dy) whose click goes to its
 * View.OnClickListener. The screen closes it with dismissDialog.
 */
public class AutoRechargeAmountDialog extends BaseDialogFragment {

    private View.OnClickListener clickListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private ArrayList<String> amounts = new ArrayList<String>();

    public static AutoRechargeAmountDialog newInstance(Context context, View.OnClickListener clickListener,
            AdapterView.OnItemClickListener itemClickListener, ArrayList<String> amounts) {
        AutoRechargeAmountDialog dialog = new AutoRechargeAmountDialog();
        dialog.clickListener = clickListener;
        dialog.itemClickListener = itemClickListener;
        if (amounts != null) {
            dialog.amounts = new ArrayList<String>(amounts);
        }
        Bundle args = new Bundle();
        args.putStringArrayList("amounts", dialog.amounts);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().getStringArrayList("amounts") != null) {
            amounts = getArguments().getStringArrayList("amounts");
        }
        View view = inflater.inflate(R.layout.old_auto_recharge_amount, container, false);
        ListView list = view.findViewById(R.id.old_auto_recharge_list);
        list.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, amounts));
        if (itemClickListener != null) {
            list.setOnItemClickListener(itemClickListener);
        }
        View cancel = view.findViewById(as.dy);
        if (clickListener != null) {
            cancel.setOnClickListener(clickListener);
        }
        return view;
    }

    public void dismissDialog() {
        remove();
    }
}
