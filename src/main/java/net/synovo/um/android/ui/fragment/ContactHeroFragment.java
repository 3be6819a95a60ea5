/*
 * Shows a customer-service screen with phone, email and live-chat actions. onCreateView inflates
 * the layout and keeps the rows, buttons and text views. init hides whichever actions the a_2
 * checks exclude, then fills the email text from CacheLabels and the phone number from
 * AccountData. onActivityCreated sets up the toolbar and attaches one shared click listener to the
 * three buttons, which dispatches by view id to a call, the email action, or live chat through the
 * hosting BaseActivity.
 */
package net.synovo.um.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.listener.SingleClickListener;

public final class ContactHeroFragment extends BaseFragment {

    public static final String TAG = ContactHeroFragment.class.getSimpleName();

    private AccountData accountData;

    private View supportRow;
    private View emailRow;
    private View phoneButton;
    private View liveChatButton;
    private View emailButton;
    private TextView emailText;
    private TextView phoneNumberText;
    /**
     * Package-private and set in init from accountData. The call action reads it and does nothing
     * while it is empty.
     */
    String customerServiceNumber;
    private String infoEmail;

    public ContactHeroFragment() {
        super();
    }

    /**
     * Returns null when context is null. No arguments are passed, because all the content comes
     * from AccountData and CacheLabels.
     */
    public static Fragment newInstance(Context context) {

        Fragment fragment = null;

        if (context != null) {

            final String fragClassname = ContactHeroFragment.class.getName();
            fragment = Fragment.instantiate(context, fragClassname);

        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c(TAG + " - onCreate", 5);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        a_2.c(TAG + " - onCreateView", 5);
        View view = null;
        // The layout id is bi.ba. Any Throwable is swallowed, so a failed inflate returns null and
        // every view field stays null, which the later null checks allow for.
        try {
            if (inflater != null) {
                int layoutId = bi.ba;
                view = inflater.inflate(layoutId, container, false);

            }
        } catch (Throwable throwable) {
            // inflation failure leaves the view null
        }
        if (view != null) {
            view.findViewById(as.gg);
            supportRow = view.findViewById(as.gf);
            emailRow = view.findViewById(as.gc);
            phoneNumberText = (TextView) view.findViewById(as.gd);
            emailText = (TextView) view.findViewById(as.ga);
            phoneButton = view.findViewById(as.ge);
            emailButton = view.findViewById(as.gb);
            liveChatButton = view.findViewById(as.fZ);
        }
        return view;
    }

    @Override
    protected void init() {
        super.init();

        a_2.c(TAG + " - init", 5);

        if ((getActivity() != null) && ((getActivity() == null) || (getActivity().getApplicationContext() != null))) {

            Context appContext = getActivity().getApplicationContext();

            // Kept in a field for use below and released in onDestroy.
            accountData = AccountData.getInstance(appContext);

            // check for hide customer service phone number
            boolean hidePhone = false;
            // Phone and chat exclusions are tracked separately so that the whole support row is
            // hidden only when both apply. For example, a hidden phone with chat still shown
            // leaves the row visible with just the chat button.
            if (a_2.c(getActivity())) {
                a_2.c(TAG + " - isCustomServiceNativePhoneExcluded - true", 5);
                if (phoneButton != null) phoneButton.setVisibility(View.GONE);
                hidePhone = true;
            }

            // check for hide customer service email address
            if (a_2.s(getActivity())) {
                a_2.c(TAG + " - isCustomServiceNativeEmailExcluded - true", 5);
                // The email exclusion hides the entire email row, not just its button.
                if (emailRow != null) {
                    emailRow.setVisibility(View.GONE);
                }
            }

            // check for hide live chat button
            boolean hideChat = false;
            if (a_2.d(getActivity())) {
                a_2.c("ContactHeroFragmet - isLiveChatExcluded - true", 5);
                if (liveChatButton != null) liveChatButton.setVisibility(View.GONE);
                hideChat = true;
            }

            if (hidePhone && hideChat) {
                if (supportRow != null) supportRow.setVisibility(View.GONE);
            }

            // Reset to null before the lookup, so without a CacheLabels instance setText(null)
            // leaves the email text empty.
            infoEmail = null;
            CacheLabels cacheLabels = CacheLabels.getInstance(appContext);
            if ((cacheLabels != null) && (!TextUtils.isEmpty("INFOEMAIL"))) {
                infoEmail = cacheLabels.getLabelValue("INFOEMAIL");
            }
            if (emailText != null) {
                emailText.setText(infoEmail);
            }

            // The number displayed and the number dialed are the same field. If accountData is
            // null it keeps its earlier value, initially null, and the phone button then does
            // nothing.
            if (accountData != null) {
                customerServiceNumber = accountData.customerServiceNumber;
                if (phoneNumberText != null) {
                    phoneNumberText.setText(customerServiceNumber);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showToolbarView(0);
        int backIconId = 0;
        int title = 0;
        String subTitle = "";
        setFragToolbar2(backIconId, title, subTitle);
        // Listeners are attached here, after the views were found in onCreateView; any view
        // missing from the layout is skipped.
        if (phoneButton != null) {
            phoneButton.setOnClickListener(clickListener);
        }
        if (emailButton != null) {
            emailButton.setOnClickListener(clickListener);
        }
        if (liveChatButton != null) {
            liveChatButton.setOnClickListener(clickListener);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the AccountData reference; customerServiceNumber is left as it was set.
        accountData = null;
    }

    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            a_2.c(TAG + " - onSingleClick", 5);
            // Returns early unless there is a view, an activity that exists and is not finishing,
            // a fragment that is not being removed and an application context.
            if (view == null) return;
            if ((getActivity() == null) || ((getActivity() != null) && (getActivity().isFinishing()))) return;
            if (isRemoving()) return;
            Context appContext = getActivity().getApplicationContext();
            if (appContext == null) return;

            int vid = view.getId();
            // The phone button calls CallHelper.startCall with 23 as its second argument,
            // customerServiceNumber and the name "Customer Service". An empty number skips both
            // the a_2.a call and the call itself.
            if (vid == as.ge) {
                if (!TextUtils.isEmpty(customerServiceNumber)) {
                    String conversationName = "Customer Service";
                    a_2.a(appContext, "Customer Service/Call", null, 1);
                    boolean checkDisoList = false;
                    CallHelper.startCall(getActivity(), 23, null, customerServiceNumber, conversationName,
                            null, checkDisoList, null);
                }
            } else if (vid == as.gb) {
                a_2.a((Context) getActivity());
            } else if (vid == as.fZ) {
                // If the host is not a BaseActivity, the cast throws ClassCastException, which is
                // caught and passed to a_2.a, so the chat button then does nothing.
                try {
                    BaseActivity ba = (BaseActivity) getActivity();
                    if (ba != null) {
                        ba.onHandleCustomerServiceTag(ba.customerServiceChat);
                    }
                } catch (Exception ex) {
                    a_2.a(ex);
                }
            }
        }
    };

}
