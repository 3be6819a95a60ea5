/*
 * Full-screen dialog shown when the SIM changes. It displays a phone number and offers three
 * buttons: transfer balance, use existing, and create new. onCreate reads the number from the
 * "PhoneNumber" argument, and onCreateView binds the views. onActivityCreated colours the status
 * bar. init, an override of BaseDialogFragment's init, sets the toolbar title from a cached label,
 * formats the number in international form, and attaches one shared click listener. A click stores
 * one of the three result codes in the inherited resultCode field, then calls remove().
 */
package net.synovo.um.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.ui.listener.SingleClickListener;

import prirovan.AppColors;

public final class SimChangeDialog
    extends BaseDialogFragment
{

    public static final String TAG = "SimChangeDialog";

    /**
     * The three public result codes are what resultCode holds after the matching button is
     * pressed.
     */
    public static final int simXferBalanceCode = 200;

    public static final int simUseExistingCode = 300;

    public static final int simCreateNewCode = 400;

    ////////// Views /////////
    private TextView numberView;

    private View xferButton;

    private View useExistingButton;

    private View createNewButton;
    ////////// end Views /////////

    private String phoneNumber;

    private View secondaryView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c("SimChangeDialog - onCreate", 5);

        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("PhoneNumber")) {
                phoneNumber = bundle.getString("PhoneNumber", null);
            }
        }
        // A translucent theme with no title bar lets the layout cover the whole window.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        a_2.c("SimChangeDialog - onCreateView", 5);

        View root = null;
        if (inflater != null) {
            try {
                // If inflation throws, root stays null, all view fields stay null, and init's null
                // checks skip the text and the click wiring.
                root = inflater.inflate(bi.aJ,
                        container, false);
            } catch (Throwable e) {
                // ignored
            }
        }

        if (root != null) {
            numberView = (TextView) root.findViewById(as.ek);
            xferButton = root.findViewById(as.nJ);
            useExistingButton = root.findViewById(as.nI);
            createNewButton = root.findViewById(as.nH);
            secondaryView = root.findViewById(as.ov);
        }

        return root;
    }

    ////// Life cycle /////////
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        a_2.c("SimChangeDialog - onActivityCreated", 5);

        Dialog dialog = getDialog();

        Window window = null;
        if (dialog != null) {
            window = dialog.getWindow();
        }
        // setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist only from API 21, so older
        // devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (window != null) {
                // let the window draw the system bar backgrounds:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally change the color
                window.setStatusBarColor(ContextCompat.getColor(getActivity(), AppColors.statusBar));
            }
        }
    }
    ////// end Life cycle /////////

    @Override
    protected final void init() {
        super.init();

        // init views:
        showView(0);
        // Stays empty when CacheLabels has no instance, so the toolbar then shows an empty title.
        String title = "";

        Context context = getActivity().getApplicationContext();
        CacheLabels cl = CacheLabels.getInstance(context);
        if (cl != null) {
            String link = context.getString(a_2.aV);
            title = cl.getLabelValue(link);
        }
        a_2.i("SimChangeDialog - init - title:" + title);
        setToolbar(1, 0, title);
        if (secondaryView != null) {
            // INVISIBLE rather than GONE keeps the secondary view's space in the layout.
            secondaryView.setVisibility(View.INVISIBLE);
        }
        String displayNumber = null;
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            if (phoneUtil != null) {
                AppSettings settings = AppSettings.createInstance(
                        getActivity().getApplicationContext());
                // The home country serves as the default region, so a number without a country
                // prefix is read as domestic; libphonenumber expects upper-case region codes such
                // as "DE".
                String countryCode = settings.getHomeCountry().toUpperCase();
                Phonenumber.PhoneNumber phoneNumberProto =
                        phoneUtil.parse(phoneNumber, countryCode);

                if (phoneNumberProto != null) {
                    displayNumber = phoneUtil.format(phoneNumberProto,
                            PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                }
            }
        } catch (Exception e) {
            // ignored
        }
        if (numberView != null) {
            if (!TextUtils.isEmpty(displayNumber)) {
                numberView.setText(displayNumber);
            } else {
                numberView.setText(phoneNumber);
            }
        }
        if (xferButton != null) {
            xferButton.setOnClickListener(clickListener);
        }
        if (useExistingButton != null) {
            useExistingButton.setOnClickListener(clickListener);
        }
        if (createNewButton != null) {
            createNewButton.setOnClickListener(clickListener);
        }
    }

    /**
     * One listener serves all three buttons and tells them apart by view id.
     */
    private SingleClickListener clickListener =
        new SingleClickListener()
    {
        @Override
        public void onSingleClick(View view) {
            a_2.c("SimChangeDialog - clickListener", 5);
            if (view == null) {
                a_2.c("SimChangeDialog - onSingleClick" +
                    " - v is null", 5);
                return;
            }
            Activity act = getActivity();
            // Clicks are ignored once the activity is finishing or the fragment is already being
            // removed, so a second tap cannot overwrite the chosen code.
            if (act == null || act.isFinishing() || isRemoving()) {
                a_2.c("SimChangeDialog - onSingleClick" +
                    " - invalid state", 5);
                return;
            }
            int viewId = view.getId();
            // Each button id maps to its result code, which is set before remove() so it is
            // already in place when the dialog goes away.
            if (viewId == as.nJ) {
                a_2.c("SimChangeDialog - onSingleClick" +
                    " - xferBalance", 5);
                resultCode = simXferBalanceCode;
                remove();
            } else if (viewId == as.nI) {
                a_2.c("SimChangeDialog - onSingleClick" +
                    " - useExisting", 5);
                resultCode = simUseExistingCode;
                remove();
            } else if (viewId == as.nH) {
                a_2.c("SimChangeDialog - onSingleClick" +
                    " - createNew", 5);
                resultCode = simCreateNewCode;
                remove();
            }
        }
    };
}
