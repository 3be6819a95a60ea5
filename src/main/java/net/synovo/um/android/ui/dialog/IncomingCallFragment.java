package net.synovo.um.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import bo.app.a_2;

import net.synovo.um.android.bossrevapp.R;

/**
 * The incoming app-to-app call prompt of the dial pad: who calls (argument "userId") with answer
 * and decline. Answering closes it with result -1; declining, or any other close, leaves the
 * result at -4, which the dial pad's detach listener takes as a refusal.
 */
public class IncomingCallFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "IncomingCallFragment";

    public static Fragment newInstance(Context context) {
        IncomingCallFragment fragment = new IncomingCallFragment();
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.old_incoming_call, container, false);
        TextView caller = view.findViewById(R.id.old_incoming_caller);
        String userId = getArguments() != null ? getArguments().getString("userId") : null;
        if (caller != null) {
            caller.setText(!TextUtils.isEmpty(userId) ? userId : getString(R.string.old_incoming_title));
        }
        view.findViewById(R.id.old_incoming_accept).setOnClickListener(this);
        view.findViewById(R.id.old_incoming_decline).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.old_incoming_accept) {
            a_2.c(TAG + " - accept", 5);
            resultCode = -1;
        } else {
            a_2.c(TAG + " - decline", 5);
            resultCode = -4;
        }
        remove();
    }

    /** Closes the prompt without an answer (the ring timed out). */
    public void dismissDialog() {
        remove();
    }
}
