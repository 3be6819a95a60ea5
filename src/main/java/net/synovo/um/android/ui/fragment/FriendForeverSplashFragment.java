package net.synovo.um.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bo.app.a_2;

import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.ui.activity.FriendForeverActivity;
import net.synovo.um.android.util.NetworkUtil;

/**
 * The first screen of "invite friends" (FriendForeverActivity): the invite ways the account
 * offers (SMS unless a_2.k, email unless a_2.i); a choice opens the contact picker for that way
 * (FriendForeverActivityListener.requestSelectContactScreen with "rafMethod"). The buttons work
 * only while the device is online.
 */
public class FriendForeverSplashFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "FriendForeverSplashFragment";

    private View smsButton;
    private View emailButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.old_friend_splash, container, false);
        smsButton = view.findViewById(R.id.old_ff_invite_sms);
        emailButton = view.findViewById(R.id.old_ff_invite_email);
        smsButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        smsButton.setVisibility(a_2.k(inflater.getContext()) ? View.GONE : View.VISIBLE);
        emailButton.setVisibility(a_2.i(inflater.getContext()) ? View.GONE : View.VISIBLE);
        onNetworkChange();
        return view;
    }

    /** The invite buttons are enabled only while the device is online. */
    public void onNetworkChange() {
        boolean online = getActivity() != null && NetworkUtil.isOnline(getActivity());
        if (smsButton != null) {
            smsButton.setEnabled(online);
        }
        if (emailButton != null) {
            emailButton.setEnabled(online);
        }
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putString("rafMethod", view.getId() == R.id.old_ff_invite_email ? "email" : "sms");
        a_2.c(TAG + " - invite by " + args.getString("rafMethod"), 5);
        if (activityListener instanceof FriendForeverActivity.FriendForeverActivityListener) {
            ((FriendForeverActivity.FriendForeverActivityListener) activityListener).requestSelectContactScreen(args);
        }
    }
}
