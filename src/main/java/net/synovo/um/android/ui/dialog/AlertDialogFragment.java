/*
 * Builds alert dialogs from either a configuration label or a ready argument bundle, or, for the
 * two in-app styles, hands the content to the in-app message manager and returns null instead of a
 * fragment. The static factories pack the following into fragment arguments: header, body, footer,
 * up to three buttons with their action tags, an input hint and a style level. onCreateView then
 * inflates one of two layouts and fills each region from those arguments, hiding any region whose
 * text is empty. Tags on buttons, footer and check box carry the behavior: onClick routes action
 * tags to the hosting BaseActivity, and onCheckedChanged stores the check state in shared
 * preferences under the check box tag. validateText and getText read the input field and only see
 * it after the view has been created.
 */
package net.synovo.um.android.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.InAppMessageModal;
import com.braze.models.inappmessage.InAppMessageSlideup;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;

import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.application.MainApplication;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.widget.TextViewLinkHandler;
import net.synovo.um.android.ui.widget.UMV3CustomEditTextLayout;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;

import prirovan.ColorIds;

/**
 * Alert dialog class for presenting (displaying) various alerts, message, & errors to the user
 *
 */
public final class AlertDialogFragment extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Named counterparts of the int styles in the same order, so each ordinal() is one less than
     * the matching int constant; the factories and view code in this class read the int values.
     */
    public enum ALERT_STYLES {
        ALERT_DIALOG_NO_CRITTER_STYLE,
        ALERT_DIALOG_HERO_STYLE,
        ALERT_DIALOG_HELPFUL_STYLE,
        ALERT_DIALOG_CRYING_STYLE,
        ALERT_DIALOG_NATIVE_STYLE,
        ALERT_DIALOG_INAPP_STYLE,
        ALERT_DIALOG_HAPPY_STYLE,
        ALERT_DIALOG_INAPP_FULL_STYLE
    }

    /**
     * Style levels stored under ALERT_DIALOG_STYLE. Level 0 yields no dialog in both factories, 5
     * selects the native layout, 6 and 8 become in-app messages, and 2, 3, 4 and 7 each get an
     * icon.
     */
    public static final int ALERT_DIALOG_NO_CRITTER_STYLE = 1;
    public static final int ALERT_DIALOG_HERO_STYLE = 2;
    public static final int ALERT_DIALOG_HELPFUL_STYLE = 3;
    public static final int ALERT_DIALOG_CRYING_STYLE = 4;
    public static final int ALERT_DIALOG_NATIVE_STYLE = 5;
    public static final int ALERT_DIALOG_INAPP_STYLE = 6;
    public static final int ALERT_DIALOG_HAPPY_STYLE = 7;
    public static final int ALERT_DIALOG_INAPP_FULL_STYLE = 8;
    /**
     * Public string codes, one per kind of dialog, for callers to name the dialog they raise.
     */
    public static final String DLG_LOGOUT = "DLGLGOUT",
    DLG_ACCT_RESET = "DLGRESET", DLG_CALL_TYPE_ERROR_NO_SELECTION = "DLGCTYPE",
    DLG_CALL_TYPE_ERROR_ENABLE_DATA = "DLGEDATA", DLG_CALL_TYPE_ERROR_ENABLE_WIFI = "DLGEWIFI",
    DLG_NEED_FUNDS = "DLGAFUND", DLG_CC_CONFIRM = "DLGCC", DLG_CC_ERROR = "DLGBADCC",
    DLG_BOSS_SHARE_CONFIRM = "DLGBSCONFIRM", DLG_INCORRECT = "DLGBSEC",
    DLG_ACCESS_GALLERY = "DLGGALRY", DLG_VOUCHER_CONFIRM = "DLGVCONF", DLG_CC_WITH_AR_CONFIRM = "DLGCCAR", DLG_FUND_PARTIAL = "DLGCCPAR",
    DLG_STORE_FUND_SUCCESS = "DLGIFND", DLG_VOUCHER_USED = "DLGVUSED", DLG_BOSS_SHARE_CC_CONFIRM = "DLGSAVECCAR",
    DLG_VOUCHER_ERROR = "DLGBVOUC", DLG_BOSS_SHARE_INFO_SINGLE = "DLGBSHARED", DLG_BOSS_SHARE_NO_PAYMENTS_SINGLE = "DLGBSRECHD",
    DLG_BOSS_SHARE_INFO_MULTIPLE = "DLGBSHARE", DLG_BOSS_SHARE_NO_PAYMENTS_MULTIPLE = "DLGBSRECH", DLG_NEED_UPGRADE = "DLGUPGRD",
    DLG_INVALID_NUMBER = "DLGBDIAL", DLG_HANGUP = "DLGHANG", DLG_ROAM = "DLGROAM", DLG_NO_COUNTRY_SUPPORT = "DLGBCTRY", DLG_SETTINGS_LOGOUT = "DLGIGOUT",
    DLG_TL_DEL = "DLGDELTL", DLG_FEEDBACK = "DLGREVIEW", DLG_SMS_WARN = "DLGSMSC", DLG_MISSING_URL = "DLGBURL", DLG_CHILD = "DLGCHILD", DLG_UPD_FAIL = "DLGBUPD",
    DLG_NO_WIFI = "DLGNWIFI", DLG_TERMS_WARN = "DLGTERMS", DLG_MISSING_FIELDS = "DLGMISS", DLG_LIMITED_ACCESS = "DLGLIMIT", DLG_DELETE_CC_CONFIRM = "DLGDELCC",
    DLG_SYSTEM_DOWN = "DLGSYSDN", DLG_MSG_DOWN = "DLGMSGDN",  DLG_WLC_NEW = "DLGWELCN", DLG_WLC_UPG = "DLGWELCU",
    DLG_CONTACT_NOT_P2P = "DLGFFBL", DLG_CONTACT_NOT_BR = "DLGFFWH", DLG_FF_EXCLUSIONS = "DLGFFPGM",
    DLG_AUTO_RECHARGE_LABEL = "DLGARAMT", DLG_EMAIL_OPTIN = "DLGEOPT", DLG_SMS_OPTIN = "DLGSOPT",
    DLG_COMBINED_OPTIN = "DLGCOPT", DLG_RATE_DISCL = "DLGRATEN", DLG_NO_CONNECTION = "DLGNOCON",
    DLG_NO_STORE = "DLGNOSTO", DLG_NO_STORE_ACCT = "DLGBIACT", DLG_NO_NETWORK = "DLGNNET", DLG_NO_DATA = "DLGNDATA",
    DLG_PUSH_WARN = "DLGPUSHC", DLG_DLGFACEB = "DLGFACEB", DLG_DLGWHATS = "DLGWHATS", DLG_GET_EMAIL = "DLGGETEMAIL",
    DLG_CALL_TYPE_SETTING_DATA = "DLGSDATA", DLG_CALL_TYPE_SETTING_WIFI = "DLGSWIFI", DLG_DLGDELGRP = "DLGDELGRP",
    DLG_SEC_CODE_NOT_MATCHED = "DLGSECMM", DLG_SEC_CODE_CHANGED = "DLGGSEC", DLG_SEC_CODE_SMS = "DLGSECCD",
    DLG_NO_TRANSACTION = "DLGRECHA", DLG_SIM_CHANGE = "DLGSSWAP", DLG_MSG_IMAGE_SIZE = "DLGMLIMG",
    DLG_MSG_VIDEO_SIZE = "DLGMLVID", DLG_NO_SIM = "DLGNOSIM", DLG_NO_MIC = "DLGNOMIC";

    /**
     * Action tags compared with a clicked view's tag in onClick. The tags from LOGOUT through
     * SENDCODE are matched whole and ignoring case. SET, SETDATA, SETWIFI, SETMIC and SETCONN are
     * all caught by the three-character prefix test in fastCmp.
     */
    public static final String DLG_ACT_LOGOUT = "LOGOUT", DLG_ACT_SETDATA = "SETDATA", DLG_ACT_SETWIFI = "SETWIFI",
    DLG_ACT_SET = "SET", DLG_ACT_SETMIC = "SETMIC", DLG_ACT_SETCONN = "SETCONN", DLG_ACT_INVITE = "INVITE",
    DLG_ACT_APPSTORE = "APPSTORE", DLG_ACT_CUSTSVC = "CUSTSVC", DLG_ACT_FEEDBACK = "FEEDBACK",
    DLG_ACT_REVIEW = "REVIEW", DLG_ACT_SENDCODE = "SENDCODE";

    //Argument keys
    public static final String
    ALERT_DIALOG_HEADER = "alert_dialog_header", ALERT_DIALOG_SUBHEADER = "alert_dialog_subheader",
    ALERT_DIALOG_CONTENT = "alert_dialog_content", ALERT_DIALOG_SUBCONTENT = "alert_dialog_subcontent",
    ALERT_DIALOG_FOOTER = "alert_dialog_footer", ALERT_DIALOG_FOOTER_ACTION = "alert_dialog_footeraction",
    ALERT_DIALOG_FOOTER_TAG = "alert_dialog_footer_tag", ALERT_DIALOG_TAG = "alert_dialog_tag",
    ALERT_DIALOG_SUBFOOTER = "alert_dialog_subfooter", ALERT_DIALOG_PRIBUTTON = "alert_dialog_pributton",
    ALERT_DIALOG_ALTBUTTON = "alert_dialog_altbutton", ALERT_DIALOG_THIRDBUTTON = "alert_dialog_thirdbutton",
    ALERT_DIALOG_PRIBUTTON_TAG = "alert_dialog_pributton_tag", ALERT_DIALOG_ALTBUTTON_TAG = "alert_dialog_altbutton_tag",
    ALERT_DIALOG_THIRDBUTTON_TAG = "alert_dialog_thirdbutton_tag", ALERT_DIALOG_PRIACTION = "alert_dialog_priaction",
    ALERT_DIALOG_ALTACTION = "alert_dialog_altaction", ALERT_DIALOG_THIRDACTION = "alert_dialog_thirdaction",
    ALERT_DIALOG_HINT = "alert_dialog_hint", ALERT_DIALOG_INPUT_TYPE = "alert_dialog_input_type",
    ALERT_DIALOG_STYLE = "alert_dialog_style", ALERT_DIALOG_STYLE_TEXT = "alert_dialog_style_text",
    ALERT_DIALOG_CHECK = "alert_dialog_check", ALERT_DIALOG_CHECK_TAG = "alert_dialog_check_tag",
    ALERT_DIALOG_LABEL_KEY = "alert_dialog_label_key";

    /**
     * Entry types for validateText: EMAIL_ENTRY adds a format check after the non-empty check,
     * while REGEX_ENTRY adds nothing.
     */
    public static final int EMAIL_ENTRY = 1, REGEX_ENTRY = 2;

    /**
     * Returns null when the label is null, its level is 0, or its level is one of the in-app
     * styles, so callers must check before showing. Otherwise the label's fields are copied into
     * the arguments of a new fragment.
     */
    public static AlertDialogFragment newInstance(DlgLabel dlgLabel) {
        AlertDialogFragment dlg = new AlertDialogFragment();

        if (dlgLabel != null && dlgLabel.level != 0x0) {
            Bundle bundle = new Bundle();
            bundle.putString(ALERT_DIALOG_LABEL_KEY, dlgLabel.labelText);
            bundle.putInt(ALERT_DIALOG_STYLE, dlgLabel.level);
            bundle.putString(ALERT_DIALOG_STYLE_TEXT, dlgLabel.levelText);
            bundle.putString(ALERT_DIALOG_HEADER, dlgLabel.titleText);

            // Joins the body lines with single spaces and no trailing space: for ["Hi", "there"]
            // the loop gives "Hi there", and an empty list gives "".
            if (dlgLabel.bodyText != null) {
                String bodyString = "";
                int size = dlgLabel.bodyText.size();
                for (int i = 0; i < size; i++) {
                    bodyString = bodyString + dlgLabel.bodyText.get(i);
                    if (i < size -1) {
                        bodyString = bodyString + " ";
                    }
                }

                bundle.putString(ALERT_DIALOG_CONTENT, bodyString);
            }

            // Footer text uses the same join rule. The footer action is read only when footer text
            // exists, and only its first entry is kept, becoming the footer view's tag.
            if (dlgLabel.footerText != null) {
                String footString = "";
                int size = dlgLabel.footerText.size();
                for (int i = 0; i < size; i++) {
                    footString = footString + dlgLabel.footerText.get(i);
                    if (i < size - 1) {
                        footString = footString + " ";
                    }
                }

                bundle.putString(ALERT_DIALOG_FOOTER, footString);

                if (dlgLabel.footerAction != null) {
                    if (!dlgLabel.footerAction.isEmpty()) {
                        if (dlgLabel.footerAction.get(0) != null) {
                            bundle.putString(ALERT_DIALOG_FOOTER_ACTION, dlgLabel.footerAction.get(0));
                        }
                    }
                }
            }

            // Indexes 0, 1 and 2 map to the primary, alternate and third button; entries past
            // index 2 fall through the switch and are dropped.
            if (dlgLabel.buttonText != null) {
                int length = dlgLabel.buttonText.size();

                for (int i = 0; i < length; i++) {
                    switch (i) {
                        case 0:
                            try {
                                bundle.putString(ALERT_DIALOG_PRIBUTTON, dlgLabel.buttonText.get(i));
                                // An action is stored only when the action list reaches this index
                                // and the entry is non-empty. A button without one gets no tag, so
                                // its click goes to the click listener or dismisses the dialog.
                                if (dlgLabel.buttonAction != null) {
                                    if (!dlgLabel.buttonAction.isEmpty()) {
                                        if (dlgLabel.buttonAction.size() > i) {
                                            if (!TextUtils.isEmpty(dlgLabel.buttonAction.get(i))) {
                                                bundle.putString(ALERT_DIALOG_PRIACTION, dlgLabel.buttonAction.get(i));
                                            }
                                        }
                                    }
                                }
                            } catch (IndexOutOfBoundsException ioobe) {
                            }

                            break;
                        case 1:
                            try {
                                bundle.putString(ALERT_DIALOG_ALTBUTTON, dlgLabel.buttonText.get(i));
                                if (dlgLabel.buttonAction != null) {
                                    if (!dlgLabel.buttonAction.isEmpty()) {
                                        if (dlgLabel.buttonAction.size() > i) {
                                            if (!TextUtils.isEmpty(dlgLabel.buttonAction.get(i))) {
                                                bundle.putString(ALERT_DIALOG_ALTACTION, dlgLabel.buttonAction.get(i));
                                            }
                                        }
                                    }
                                }
                            } catch (IndexOutOfBoundsException ioobe) {
                            }

                            break;
                        case 2:
                            try {
                                bundle.putString(ALERT_DIALOG_THIRDBUTTON, dlgLabel.buttonText.get(i));
                                if (dlgLabel.buttonAction != null) {
                                    if (!dlgLabel.buttonAction.isEmpty()) {
                                        if (dlgLabel.buttonAction.size() > i) {
                                            if (!TextUtils.isEmpty(dlgLabel.buttonAction.get(i))) {
                                                bundle.putString(ALERT_DIALOG_THIRDACTION, dlgLabel.buttonAction.get(i));
                                            }
                                        }
                                    }
                                }
                            } catch (IndexOutOfBoundsException ioobe) {
                            }

                            break;
                    }
                }
            }

            // The input type string later becomes the hint of the input field, and its presence is
            // what keeps that field visible.
            if (dlgLabel.inputText != null) {
                bundle.putString(ALERT_DIALOG_INPUT_TYPE, dlgLabel.inputText);
            }

            // In-app styles never yield a fragment: any failure while building or queueing the
            // message is swallowed and null is returned anyway.
            if (dlgLabel.level == ALERT_DIALOG_INAPP_STYLE || dlgLabel.level == ALERT_DIALOG_INAPP_FULL_STYLE) {
                try {
                    //show inapp message and return null dialog
                    a_2.c("AlertDialogFragment, newInstance - SHOW INAPP MESSAGE - content:" + bundle.getString(ALERT_DIALOG_CONTENT, ""), 5);
                    addInAppMessage(dlgLabel.level, dlgLabel.levelText, bundle);
                } catch (Throwable e) {
                }
                dlg = null;
            } else {
                dlg.setArguments(bundle);
            }
        } else {
            dlg = null;
        }

        return dlg;
    }

    /**
     * Same null rules as the label factory, applied to a bundle the caller has already filled
     * using the argument keys; that bundle itself becomes the arguments when a dialog is returned.
     */
    public static AlertDialogFragment newInstance(Bundle bundle) {
        AlertDialogFragment dlg = new AlertDialogFragment();

        if (bundle != null) {
            int level = bundle.getInt(ALERT_DIALOG_STYLE, 0x0);
            if (level != 0) {
                // The style text is only used as the click URI of an in-app message.
                String levelText = bundle.getString(ALERT_DIALOG_STYLE_TEXT, null);

                if (level == ALERT_DIALOG_INAPP_STYLE || level == ALERT_DIALOG_INAPP_FULL_STYLE) {
                    try {
                        //show inapp message and return null dialog
                        a_2.c("AlertDialogFragment, newInstance - SHOW INAPP MESSAGE - content:" + bundle.getString(ALERT_DIALOG_CONTENT, ""), 5);
                        addInAppMessage(level, levelText, bundle);
                    } catch (Throwable e) {
                    }
                    dlg = null;
                } else {
                    dlg.setArguments(bundle);
                }
            } else {
                dlg = null;
            }
        } else {
            dlg = null;
        }

        return dlg;
    }

    private static final String TAG = AlertDialogFragment.class.getSimpleName();
    /**
     * Layout resources for the template and native styles. A value of -1 skips inflation, leaving
     * the view null.
     */
    private static final int templateLayoutId = bi.aK;
    private static final int nativeLayoutId = bi.av;

    /**
     * Takes over clicks that no known action tag handles; when it is null those clicks dismiss the
     * dialog.
     */
    private View.OnClickListener clickListener;
    /**
     * Set in onCreateView and null until the view exists. While it is null, validateText returns
     * true and getText returns null.
     */
    private UMV3CustomEditTextLayout editTextLayout;
    /**
     * Invoked with a null dialog argument from both onDestroy and dismissAllowingStateLoss.
     */
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Passed along only with the customer-service action, together with the label key from the
     * arguments.
     */
    private String dlgErrorCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        a_2.c(TAG + " - onCreateView", 5);
        View view = null;

        // Style falls back to the no-critter style when there are no arguments or no style key.
        int style;
        if (getArguments() != null) {
            style = getArguments().getInt(ALERT_DIALOG_STYLE, ALERT_DIALOG_NO_CRITTER_STYLE);
        } else {
            style = ALERT_DIALOG_NO_CRITTER_STYLE;
        }
        if (inflater != null) {
            // The native style uses its own layout only when one is defined. Every other style,
            // and the native style without a layout, uses the template.
            if (style == ALERT_DIALOG_NATIVE_STYLE && nativeLayoutId != -1) {
                // Inflation errors are swallowed and leave the view null. The later fill calls
                // check for a null view and then do nothing.
                try {
                    view = inflater.inflate(nativeLayoutId, container, false);
                } catch (Throwable e) {
                }

                a_2.c(TAG + " - onCreateView - native", 5);
            } else if (templateLayoutId != -1) {
                try {
                    view = inflater.inflate(templateLayoutId, container, false);
                } catch (Throwable e) {
                }

                a_2.c(TAG + " - onCreateView - template", 5);
            }

            //body contents
            int iconId = as.dT;
            int i = getArguments().getInt(ALERT_DIALOG_STYLE, ALERT_DIALOG_NO_CRITTER_STYLE);

            // getStyleIconRes returns -1 for styles without an icon, and the image view is then
            // hidden rather than left empty.
            if (view != null) {
                View alertIconView = view.findViewById(iconId);
                if (alertIconView != null) {
                    if (alertIconView instanceof ImageView) {
                        int iconRes = getStyleIconRes(i);

                        if (iconRes < 0) {
                            alertIconView.setVisibility(View.GONE);
                        } else {
                            ((ImageView) alertIconView).setImageResource(iconRes);
                        }
                    }
                }
            }

            // Each region goes through setViewContent, which hides it when its argument is missing
            // or empty, so one layout serves dialogs with any mix of parts.
            setViewText(view, as.dS, getArguments().getString(ALERT_DIALOG_HEADER, ""));
            setViewText(view, as.dW, getArguments().getString(ALERT_DIALOG_SUBHEADER, ""));
            setViewText(view, as.dP, getArguments().getString(ALERT_DIALOG_CONTENT, ""));
            setViewText(view, as.dU, getArguments().getString(ALERT_DIALOG_SUBCONTENT, ""));

            //footer and button content
            setViewContent(view, as.dR, getArguments().getString(ALERT_DIALOG_FOOTER, ""),
            getArguments().getString(ALERT_DIALOG_FOOTER_ACTION, null));
            setViewText(view, as.dV, getArguments().getString(ALERT_DIALOG_SUBFOOTER, ""));

            // Each button label is paired with its action string, which becomes the button's tag;
            // onClick reads that tag to choose the activity callback.
            setViewContent(view, as.dM, getArguments().getString(ALERT_DIALOG_PRIBUTTON, ""),
            getArguments().getString(ALERT_DIALOG_PRIACTION, null));

            setViewContent(view, as.dL, getArguments().getString(ALERT_DIALOG_ALTBUTTON, ""),
            getArguments().getString(ALERT_DIALOG_ALTACTION, null));

            setViewContent(view, as.dN, getArguments().getString(ALERT_DIALOG_THIRDBUTTON, ""),
            getArguments().getString(ALERT_DIALOG_THIRDACTION, null));

            // The check box label is paired with a tag that doubles as the shared-preferences key
            // written by onCheckedChanged.
            setViewContent(view, as.dO, getArguments().getString(ALERT_DIALOG_CHECK, ""),
            getArguments().getString(ALERT_DIALOG_CHECK_TAG, ""));

            //input text entry contents
            setViewText(view, as.dQ, getArguments().getString(ALERT_DIALOG_INPUT_TYPE, ""));
            // The input type string was just applied as the field's hint. The field is kept for
            // validateText and getText, and its padding is cleared.
            if (view != null) {
                editTextLayout = (UMV3CustomEditTextLayout)view.findViewById(as.dQ);
            }
            if (editTextLayout != null) {
                editTextLayout.setPadding(0, 0, 0, 0);
            }

            //give the primary button equal weight when both buttons are shown
            if (style == ALERT_DIALOG_NATIVE_STYLE && view != null) {
                Button defaultBtn = (Button)view.findViewById(as.dM);
                Button altBtn = (Button)view.findViewById(as.dL);

                if (defaultBtn.getVisibility() == View.VISIBLE && altBtn.getVisibility() == View.VISIBLE) {
                    defaultBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                }
            }

            //resize layout based on screen size
            int width = KeyboardHelper.getScreenWidth(getActivity());
            // The dialog takes 90% of the screen width: a 1080-pixel-wide screen gives (int)(1080
            // * 0.9) = 972 pixels, with the height wrapping its content.
            width = (int)((double)width* 0.9);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (view != null) {
                view.setLayoutParams(params);
            }
        }

        return view;
    }

    /**
     * Builds a modal with header for style 8 and a slide-up for every other level, both requiring
     * manual dismissal, then queues it with the in-app message manager. Only the header and
     * content arguments are carried over; buttons, footer and input are not.
     */
    private static void addInAppMessage(int l, String levelString, Bundle bundle) {
        a_2.c("AlertDialogFragment - addInAppMessage", 5);

        IInAppMessage inAppMessage;
        if (l == ALERT_DIALOG_INAPP_FULL_STYLE) {
            inAppMessage = new InAppMessageModal();
        } else {
            inAppMessage = new InAppMessageSlideup();
        }

        if (inAppMessage instanceof InAppMessageModal) {
            ((InAppMessageModal) inAppMessage).setHeader(bundle.getString(ALERT_DIALOG_HEADER, ""));
        }

        inAppMessage.setMessage(bundle.getString(ALERT_DIALOG_CONTENT, ""));
        // A click does nothing by default; a non-empty level string replaces that behavior with
        // opening the string as a URI.
        inAppMessage.setClickBehavior(com.braze.enums.inappmessage.ClickAction.NONE);
        if (!TextUtils.isEmpty(levelString)) {
            inAppMessage.setClickBehavior(com.braze.enums.inappmessage.ClickAction.URI, Uri.parse(levelString));
        }
        inAppMessage.setDismissType(com.braze.enums.inappmessage.DismissType.MANUAL);
        // Slide-up messages enter from the top of the screen.
        if (inAppMessage instanceof InAppMessageSlideup) {
            ((InAppMessageSlideup) inAppMessage).setSlideFrom(com.braze.enums.inappmessage.SlideFrom.TOP);
        }

        Context context = MainApplication.getAppContext();
        int r = -1;
        if (context != null) {
            r = context.getResources().getColor(ColorIds.inAppBackground);
        }
        // The color is applied only when an application context is available. Otherwise the
        // default background is kept.
        if (context != null) {
            inAppMessage.setBackgroundColor(r);
        }
        BrazeInAppMessageManager.getInstance().addInAppMessage(inAppMessage);
    }

    /**
     * Regions filled through here get no tag, so any tag set by the layout stays.
     */
    private void setViewText(View view, int viewId, String viewText) {
        setViewContent(view, viewId, viewText, null);
    }

    /**
     * Applies the text by view type. A Button is a TextView and a CheckBox is a Button, so several
     * branches can hit one view, and their order decides the final text and listeners.
     */
    private void setViewContent(View view, int viewId, String viewText, String tagText) {
        if (view != null) {
            View viewObject = view.findViewById(viewId);
            if (viewObject != null) {
                // Null or empty text hides the view instead of showing a blank one.
                if (TextUtils.isEmpty(viewText)) {
                    viewObject.setVisibility(View.GONE);
                } else {
                    if (viewObject instanceof TextView) {
                        // HTML in the text is rendered, in compact mode on API 24 and later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ((TextView) viewObject).setText(Html.fromHtml(viewText, Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            //noinspection deprecation
                            ((TextView)viewObject).setText(Html.fromHtml(viewText));
                        }
                        ((TextView)viewObject).setMovementMethod(new TextViewLinkHandler() {

                            private final AlertDialogFragment fragment = AlertDialogFragment.this;

                            // Link taps inside the text open through the hosting BaseActivity,
                            // with the URL passed under "extra_attachmentUrl". Taps are ignored
                            // when the URL is empty, the host is another activity type, or the
                            // activity is finishing.
                            @Override
                            public void onLinkClick(String url) {
                                a_2.c(TAG + " - onLinkClick - url:" + url, 5);

                                if (!TextUtils.isEmpty(url)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("extra_attachmentUrl", url);
                                    if (fragment.getActivity() instanceof BaseActivity) {
                                        BaseActivity baseAct = ((BaseActivity) fragment.getActivity());
                                        if (baseAct != null && !baseAct.isFinishing()) {
                                            baseAct.startActivity(65, 23, bundle, false);
                                        }
                                    }
                                }
                            }
                        });
                    }

                    // Button is itself a TextView, so the HTML text set above is replaced here
                    // with the raw string. A CheckBox is also a Button, but it does not get this
                    // click listener; its changes go to onCheckedChanged.
                    if (viewObject instanceof Button) {
                        ((Button)viewObject).setText(viewText);
                        if (!(viewObject instanceof CheckBox)) {
                            ((Button)viewObject).setOnClickListener(this);
                        }
                    }

                    // For an image view the text is parsed as a URI to load.
                    if (viewObject instanceof ImageView) {
                        //set image URI based on viewText passed
                        ((ImageView)viewObject).setImageURI(Uri.parse(viewText));
                    }

                    if (viewObject instanceof CheckBox) {
                        ((CheckBox)viewObject).setOnCheckedChangeListener(this);
                    }

                    // For the input field the text becomes its hint rather than its value.
                    if (viewObject instanceof UMV3CustomEditTextLayout) {
                        ((UMV3CustomEditTextLayout)viewObject).setHint(viewText);
                    }

                    // A null tag leaves the view's existing tag untouched.
                    if (tagText != null) {
                        viewObject.setTag(tagText);
                    }
                }
            }
        }
    }

    /**
     * Maps a style to its icon drawable. Every other style, including no-critter, native and both
     * in-app styles, returns -1.
     */
    private static int getStyleIconRes(int i) {
        int iconRes;

        switch (i) {
            case ALERT_DIALOG_HERO_STYLE:
                iconRes = ao.as;
                break;
            case ALERT_DIALOG_HELPFUL_STYLE:
                iconRes = ao.aD;
                break;
            case ALERT_DIALOG_CRYING_STYLE:
                iconRes = ao.ap;
                break;
            case ALERT_DIALOG_HAPPY_STYLE:
                iconRes = ao.aC;
                break;
            default:
                iconRes = -1;
        }

        return iconRes;
    }

    /**
     * Named private preference file of the hosting BaseActivity. Returns null when the fragment is
     * detached or hosted elsewhere, and check box changes are then not saved.
     */
    public SharedPreferences getSharedPreferences() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            return ((BaseActivity)getActivity()).getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
        } else {
            return null;
        }
    }

    /**
     * Replaces the default dismiss for clicks whose tag is empty or not a known action, and for
     * every click when the host is not a BaseActivity.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        a_2.c(TAG + " - setOnClickListener", 5);
        clickListener = onClickListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a_2.c(TAG + " - onAttach", 5);
    }

    /**
     * False when the fragment is detached or its host is not a BaseActivity; otherwise the
     * activity's own answer.
     */
    public boolean isRestarting() {
        return getActivity() != null && getActivity() instanceof BaseActivity &&
        ((BaseActivity) getActivity()).isRestarting();
    }

    /**
     * Looks the tag up in the activity's support fragment manager; false when the fragment is
     * detached or the tag is null.
     */
    public boolean isFragmentAdded(String tag) {
        return getActivity() != null && tag != null &&
        getActivity().getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c(TAG + " - onCreate", 5);
        // Removes the dialog title bar and applies the theme resource.
        setStyle(DialogFragment.STYLE_NO_TITLE, a_2.gb);
    }

    @Override
    public void onResume() {
        super.onResume();
        a_2.c(TAG + " - onResume", 5);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies every argument into the saved state next to the superclass entries.
        super.onSaveInstanceState(outState);
        a_2.c(TAG + " - onSaveInstanceState", 5);
        if (outState != null) {
            outState.putAll(getArguments());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        a_2.c(TAG + " - onDestroy", 5);
        // Notifies the listener on destruction even if it was already notified by
        // dismissAllowingStateLoss.
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Notifies after the superclass has dismissed without a state check.
        super.dismissAllowingStateLoss();
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }

    /**
     * Saves the new state as a boolean under the check box's tag. Views that are not check boxes,
     * untagged or empty-tagged boxes, and hosts without preferences store nothing.
     */
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        final String TAG_METHOD = TAG + " - onCheckedChanged";
        a_2.c(TAG_METHOD, 5);

        if (view instanceof CheckBox && view.getTag() != null) {
            String tag = (String) view.getTag();
            if (!TextUtils.isEmpty(tag)) {
                SharedPreferences sharedPreferences = getSharedPreferences();
                if (sharedPreferences != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean(tag, isChecked);
                    PrefsUtils.applyEditor(editor);
                }
            }
        }
    }

    /**
     * Read only when the customer-service action tag is clicked.
     */
    public void setDlgErrorCode(String errorCode) {
        dlgErrorCode = errorCode;
    }

    public String getDlgErrorCode() {
        return dlgErrorCode;
    }

    /**
     * Does nothing once the view is null or the activity is gone or finishing. Known action tags
     * go to the matching BaseActivity callback with this fragment's own tag, and those paths do
     * not dismiss the dialog. Other clicks go to the click listener, or dismiss when none is set.
     */
    @Override
    public void onClick(View v) {
        final String TAG_METHOD = TAG + " - onClick";
        a_2.c(TAG_METHOD, 5);

        if (v != null && getActivity() != null && !getActivity().isFinishing()) {
            String tag = null;
            if (v.getTag() != null) {
                tag = (String) v.getTag();
            }
            if (getActivity() instanceof BaseActivity && !TextUtils.isEmpty(tag)) {
                //check tag to see if its an action to be performed
                a_2.c(TAG_METHOD + " - Check tag is action - tag:" + tag + " getTag()" + getTag(), 5);

                // Whole-tag matches come before the SET prefix test, and SENDCODE shares only "SE"
                // with it. A tag such as SETDATA therefore reaches onSettingsActionClick, which
                // also receives the full tag.
                if (tag.equalsIgnoreCase(DLG_ACT_APPSTORE)) {
                    //handle appstore action
                    ((BaseActivity) getActivity()).onAppstoreActionClick(getTag());
                } else if (tag.equalsIgnoreCase(DLG_ACT_CUSTSVC)) {
                    ((BaseActivity) getActivity()).onCustSvcActionClick(getTag(), dlgErrorCode,
                    getArguments().getString(ALERT_DIALOG_LABEL_KEY, ""));
                } else if (tag.equalsIgnoreCase(DLG_ACT_FEEDBACK)) {
                    ((BaseActivity) getActivity()).onFeedbackActionClick(getTag());
                } else if (tag.equalsIgnoreCase(DLG_ACT_REVIEW)) {
                    ((BaseActivity) getActivity()).onReviewActionClick(getTag());
                } else if (tag.equalsIgnoreCase(DLG_ACT_INVITE)) {
                    ((BaseActivity) getActivity()).onInviteActionClick(getTag());
                } else if (tag.equalsIgnoreCase(DLG_ACT_LOGOUT)) {
                    ((BaseActivity) getActivity()).onLogoutActionClick(getTag());
                } else if (tag.equalsIgnoreCase(DLG_ACT_SENDCODE)) {
                    ((BaseActivity) getActivity()).onSendCodeActionClick(getTag());
                } else if (fastCmp(tag, DLG_ACT_SET)) {
                    ((BaseActivity) getActivity()).onSettingsActionClick(getTag(), tag);
                } else {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    } else {
                        // dismiss throws IllegalStateException once state has been saved, and the
                        // fallback dismisses without that check. Any other failure is only logged.
                        try {
                            try {
                                dismiss();
                            } catch (IllegalStateException ise) {
                                dismissAllowingStateLoss();
                            }
                        } catch (Throwable t) {
                            a_2.a(t);
                        }
                    }
                }
            } else if (clickListener != null) {
                clickListener.onClick(v);
            } else {
                try {
                    try {
                        dismiss();
                    } catch (IllegalStateException ise) {
                        dismissAllowingStateLoss();
                    }
                } catch (Throwable t) {
                    a_2.a(t);
                }
            }
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        a_2.c(TAG + " - setOnDismissListener", 5);
        dismissListener = onDismissListener;
    }

    /**
     * True when the first three characters of both strings are equal, case-sensitively.
     * regionMatches returns false when either string is shorter than three: fastCmp("SETWIFI",
     * "SET") is true, and fastCmp("SEND", "SET") is false.
     */
    public static boolean fastCmp(String s0, String s1) {
        return s0.regionMatches(0, s1, 0, 3);
    }

    /**
     * Validate the field based on type provided
     * @param entryType - type of field to verify
     * @param entryKey - corresponding key of field (label)
     * @return true if validation is passed; false otherwise
     */
    public boolean validateText(int entryType, String entryKey) {
        // Fails when the visible field is empty, with an error shown on it. For EMAIL_ENTRY it
        // also fails when the text does not match the platform email pattern. A hidden or missing
        // field passes.
        boolean valid = false;

        if (editTextLayout != null) {
            if (editTextLayout.getVisibility() == View.VISIBLE) {
                String inputText = editTextLayout.getText().toString();

                if (TextUtils.isEmpty(inputText)) {
                    editTextLayout.setError(getResources().getString(a_2.dR));
                    return valid;
                }

                switch (entryType) {
                    case EMAIL_ENTRY:
                        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(inputText).matches()) {
                            // The error message is two strings joined by a space character.
                            editTextLayout.setError(getResources().getString(a_2.dS) + (char)32 + getResources().getString(a_2.eI));
                            return valid;
                        }

                        break;
                    // No extra check here, so any non-empty text passes.
                    case REGEX_ENTRY:

                        break;
                }
            }
        }

        return true;
    }

    /**
     * Get the string value inserted into the field value
     * @return - String value of field
     */
    public String getText() {
        // Returns the current field text, or null before the view has been created.
        String text = null;

        if (editTextLayout != null) {
            text = editTextLayout.getText().toString();
        }

        return text;
    }

}
