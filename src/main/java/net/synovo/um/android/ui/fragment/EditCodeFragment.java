/*
 * Lets the user change a passcode on a form with three code fields: previous, new and confirm.
 * onCreateView finds the views and onActivityCreated wires clickListener to the submit, confirm
 * and support views. init loads the account and login singletons, applies the passcode length
 * limit and builds the dialog labels. A submit is checked by ensureHandler, which starts the
 * update with updateListener; the outcome is shown through showDialog, and dismissing the success
 * dialog finishes the fragment. Two fields gate repeat actions: updateListener is non-null while
 * an update is pending, and alertDialog is non-null while a dialog is shown.
 */
package net.synovo.um.android.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.api.com.LoginResetAttempts;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.data.reg.Login;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.LoginResetEventListener;
import net.synovo.um.android.api.com.util.PasscodeValidator;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.ui.dialog.AlertDialogFragment;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.IndexTextView;
import net.synovo.um.android.ui.widget.UMV3CustomEditTextLayout;
import net.synovo.um.android.util.KeyboardHelper;

/**
 * The class is fragment for providing a way for the user to edit 
 * a security code (passcode).
 */
public final class EditCodeFragment extends BaseFragment
{
    /** Tag identifying this fragment. */
    public static final String TAG = EditCodeFragment.class.getSimpleName();

    /** The user account information. */
    AccountData accountData = null;
    /** The backButton. */
    private ImageButton backButton = null;
    /** The confirmButton. */
    private View confirmButton = null;
    /** The submitButton. */
    private View submitButton = null;
    /** The previous code layout. */
    UMV3CustomEditTextLayout previousCodeLayout = null;
    /** The new code layout. */
    UMV3CustomEditTextLayout newCodeLayout = null;
    /** The confirmCode layout. */
    UMV3CustomEditTextLayout confirmCodeLayout = null;
    /** The supportText TextView. */
    private IndexTextView supportText = null;
    /** Alert Dialog **/
    private AlertDialogFragment alertDialog = null;
    /** The user's login information. */
    private LoginData loginData = null;
    /** The AccountListener implementation for getting the result of an update. */
    private UpdateListener updateListener = null;

    /** The invalid code label. */
    private DlgLabel invalidCodeLabel = null;
    /** The success label. */
    private DlgLabel successLabel = null;
    /** The mismatch label. */
    private DlgLabel mismatchLabel = null;

    /**
     *  Retrieaved the new instance of the Edit Code Fragment.
     */
    public static EditCodeFragment newInstance(Context context)
    {
        // No arguments bundle is passed, so the fragment carries no arguments; its data comes from
        // the singletons read in init.
        return (EditCodeFragment) Fragment.instantiate(context, EditCodeFragment.class.getName());
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Any failure while inflating is swallowed, which leaves rootView null and every view
        // field null; later methods then skip their work through their null checks.
        View rootView = null;

        try
        {
            if (inflater != null)
            {
                // attachToRoot is false because the fragment framework adds the returned view to
                // the container itself.
                rootView = inflater.inflate(bi.bj, container, false);
            }
        }
        catch (Throwable t)
        {
        }

        if (rootView != null)
        {
            // findViewById returns null for an id that is not in the layout, leaving that field
            // null; a view of the wrong type would make the cast throw instead.
            backButton = (ImageButton) rootView.findViewById(as.ov);
            confirmButton = (View) rootView.findViewById(as.oi);
            previousCodeLayout = (UMV3CustomEditTextLayout) rootView.findViewById(as.gI);
            newCodeLayout = (UMV3CustomEditTextLayout) rootView.findViewById(as.gG);
            confirmCodeLayout = (UMV3CustomEditTextLayout) rootView.findViewById(as.gH);
            submitButton = (View) rootView.findViewById(as.gF);
            supportText = (IndexTextView) rootView.findViewById(as.gJ);
        }

        return rootView;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        // This runs after onCreateView, so the view fields are already set, or null if inflation
        // failed.
        super.onActivityCreated(savedInstanceState);

        if (backButton != null)
        {
            backButton.setImageResource(ao.y);
        }

        showToolbarView(0);
        setFragToolbar2(0, a_2.eK, null);

        if (submitButton != null)
        {
            // One shared clickListener serves all three views and tells them apart by view id.
            submitButton.setOnClickListener(clickListener);
        }

        if (confirmButton != null)
        {
            confirmButton.setOnClickListener(clickListener);
        }

        if (supportText != null)
        {
            supportText.setOnClickListener(clickListener);
        }
    }

    /**
     * Loads the account and login data, limits the code fields to the
     * passcode length, creates the dialog labels and fills in the support text.
     */
    @Override
    protected final void init()
    {
        super.init();

        // Without an activity or application context, init stops here and leaves accountData,
        // loginData and the labels null; showDialog then ignores the null labels.
        if (getActivity() == null || (getActivity() != null && getActivity().getApplicationContext() == null))
        {
            return;
        }

        Context context = getActivity().getApplicationContext();

        // Both singletons are fetched with the application context, not the activity.
        accountData = AccountData.getInstance(context);
        loginData = LoginData.getInstance(context);

        if (accountData != null)
        {
            // maxLength stays 0 when there is no passcode rule or reading it throws; no filter is
            // applied in that case.
            int maxLength = 0;

            try
            {
                if (accountData.passcodeRule != null)
                {
                    maxLength = accountData.passcodeRule.maxLength;
                }
            }
            catch (Exception e)
            {
            }

            // With maxLength 6, for example, all three fields cut off typed input after 6
            // characters. One LengthFilter instance is shared across the fields; it keeps only the
            // maximum length, so sharing it is fine.
            if (maxLength > 0)
            {
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                if (previousCodeLayout != null)
                {
                    previousCodeLayout.setFilters(FilterArray);
                }
                if (newCodeLayout != null)
                {
                    newCodeLayout.setFilters(FilterArray);
                }
                if (confirmCodeLayout != null)
                {
                    confirmCodeLayout.setFilters(FilterArray);
                }
            }
        }

        // The labels are rebuilt on every init. showDialog matches against successLabel to decide
        // whether closing the dialog should finish the fragment.
        invalidCodeLabel = new DlgLabel("DLGBSEC");
        successLabel = new DlgLabel("DLGGSEC");
        mismatchLabel = new DlgLabel("DLGSECMM");
        resetSuccessLabel = new DlgLabel("DLGSECCD");
        
        // login stays null when loginData or its regSteps is missing, and the support text then
        // keeps whatever text the layout gave it.
        Login login = null;
        
        if (loginData != null)
        {
            if(loginData.regSteps != null)
            {
                login = loginData.regSteps.login;
            }
        }

        if (login != null && supportText != null)
        {
            String supportPrefixText = null;
            String resetLinkText = null;
            String supportLinkText = null;
            String theText = null;

            // When resources are unavailable, all three strings stay null.
            if (getResources() != null)
            {
                supportPrefixText = getResources().getString(a_2.eN);
                resetLinkText = getResources().getString(a_2.eL);
                supportLinkText = getResources().getString(a_2.eM);
            }

            // callReset picks the reset link over the support link. With prefix "Need help?" and
            // link "Reset", the text becomes "Need help? Reset" and "Reset" is passed to
            // setClickText. With an empty prefix, the text is just the link.
            if (login.loginRestore.callReset)
            {
                theText = resetLinkText;
                if(!TextUtils.isEmpty(supportPrefixText))
                {
                    theText = supportPrefixText + " " + theText;
                }

                supportText.setClickText(resetLinkText);
            }
            else
            {
                theText = supportLinkText;
                if(!TextUtils.isEmpty(supportPrefixText))
                {
                    theText = supportPrefixText + " " + theText;
                }

                supportText.setClickText(supportLinkText);
            }

            supportText.setText(theText);
        }
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public final void onResume()
    {
        super.onResume();

        if (getActivity() != null)
        {
            // The handler is registered under TAG, and onPause removes it by the same TAG, so the
            // host only calls it while the fragment is resumed.
            if (getActivity() instanceof KeyboardHandlerHost)
            {
                ((KeyboardHandlerHost)getActivity()).addKeyboardHandler(TAG, keyboardHandler);
            }
        }
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public final void onPause()
    {
        super.onPause();

        if (getActivity() != null)
        {
            if (getActivity() instanceof KeyboardHandlerHost)
            {
                ((KeyboardHandlerHost)getActivity()).removeKeyboardHandler(TAG);
            }
        }
    }

    /** 
     * When the fragment is destroyed, clear the {@link AccountData} and {@link AlertDialogFragment}.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // After this, clicks on the support text do nothing, because that branch requires
        // accountData.
        accountData = null;

        try
        {
            if (alertDialog != null)
            {
                try
                {
                    // dismiss throws IllegalStateException once the activity state has been saved,
                    // so the dialog is then closed with state loss allowed.
                    alertDialog.dismiss();
                }
                catch (IllegalStateException e)
                {
                    alertDialog.dismissAllowingStateLoss();
                }
            }
        }
        catch (Throwable t)
        {
            // Any other Throwable is handed to a_2.a instead of propagating out of onDestroy.
            a_2.a(t);
        }
    }

    /**
     * This method is triggered from the onClickListener.
     * Checks the user inputs before requesting the passcode update.
     * If a check fails the {@link AlertDialogFragment} notifies
     * the user of the error.
     */
    final synchronized void ensureHandler()
    {
        // ensureHandler and showDialog both lock the fragment. Java locks are reentrant, so
        // calling showDialog from here does not block.
        a_2.c("EditCodeFragment - OnHandleSubmit", 5);

        // No checks run once the activity is gone or finishing, or the fragment is being removed.
        if (getActivity() == null || (getActivity() != null && (getActivity().isFinishing() || isRemoving())))
        {
            return;
        }

        String errorText = null;
        String requiredText = null;

        if (getResources() != null)
        {
            errorText = getResources().getString(a_2.dS);
        }

        // The fallbacks "error" and "required" cover missing resources and empty strings, so
        // setError always gets non-empty text.
        if (TextUtils.isEmpty(errorText))
        {
            errorText = "error";
        }

        if (getResources() != null)
        {
            requiredText = getResources().getString(a_2.dR);
        }

        if (TextUtils.isEmpty(requiredText))
        {
            requiredText = "required";
        }

        EditCodeData editCodeData = null;

        if (getActivity() != null && (getActivity() != null && (!getActivity().isFinishing() && !isRemoving())))
        {
            if (previousCodeLayout != null && newCodeLayout != null && confirmCodeLayout != null)
            {
                // EditCodeData is only built when all three layouts exist. Each code is trimmed,
                // or stays null when getText returns null. For example, " 1234 " becomes "1234",
                // and an input of only spaces trims to "" and counts as empty below.
                editCodeData = new EditCodeData();

                Editable editablePreviousCode = previousCodeLayout.getText();
                if (editablePreviousCode != null)
                {
                    editCodeData.previousCode = editablePreviousCode.toString();
                }
                if (!TextUtils.isEmpty(editCodeData.previousCode))
                {
                    editCodeData.previousCode = editCodeData.previousCode.trim();
                }

                Editable editableNewCode = newCodeLayout.getText();
                if (editableNewCode != null)
                {
                    editCodeData.newCode = editableNewCode.toString();
                }
                if (!TextUtils.isEmpty(editCodeData.newCode))
                {
                    editCodeData.newCode = editCodeData.newCode.trim();
                }

                Editable editableConfirmCode = confirmCodeLayout.getText();
                if (editableConfirmCode != null)
                {
                    editCodeData.confirmCode = editableConfirmCode.toString();
                }
                if (!TextUtils.isEmpty(editCodeData.confirmCode))
                {
                    editCodeData.confirmCode = editCodeData.confirmCode.trim();
                }
            }
        }

        if (editCodeData != null && previousCodeLayout != null && newCodeLayout != null && confirmCodeLayout != null)
        {
            boolean valid = true;

            // The fields are checked in the order confirm, new, previous. Each empty one gets
            // requiredText and asks for focus, so the last empty field checked ends up focused.
            // For example, if only new and confirm are empty, new is focused.
            if (TextUtils.isEmpty(editCodeData.confirmCode))
            {
                valid = false;
                confirmCodeLayout.setError(requiredText);

                if (!confirmCodeLayout.hasFocus())
                {
                    confirmCodeLayout.requestFocus();
                }
            }
            else
            {
                confirmCodeLayout.setError(null);
            }

            if (TextUtils.isEmpty(editCodeData.newCode))
            {
                valid = false;
                newCodeLayout.setError(requiredText);

                if (!newCodeLayout.hasFocus())
                {
                    newCodeLayout.requestFocus();
                }
            }
            else
            {
                newCodeLayout.setError(null);
            }

            if (TextUtils.isEmpty(editCodeData.previousCode))
            {
                valid = false;
                previousCodeLayout.setError(requiredText);

                if (!previousCodeLayout.hasFocus())
                {
                    previousCodeLayout.requestFocus();
                }
            }
            else
            {
                previousCodeLayout.setError(null);
            }

            // A missing field shows a dialog with a fresh "DLGMISS" label and sends no request.
            if (!valid)
            {
                a_2.c("EditCodeFragment - handleSubmit - invalid", 5);
                hideProgressDialog(false);
                showDialog(new DlgLabel("DLGMISS"));
            }
            else if (editCodeData.newCode.equals(editCodeData.confirmCode))
            {
                // This branch is reached only when the trimmed new and confirm codes are equal,
                // compared case-sensitively. Because the strings are identical, the two validator
                // checks below pass or fail together.
                boolean confirmCodeValid = true;
                boolean newCodeValid = true;

                if (PasscodeValidator.validPasscode(editCodeData.confirmCode))
                {
                    confirmCodeLayout.setError(null);
                }
                else
                {
                    confirmCodeValid = false;
                    confirmCodeLayout.setError(errorText);

                    if (!confirmCodeLayout.hasFocus())
                    {
                        confirmCodeLayout.requestFocus();
                    }
                }

                if (PasscodeValidator.validPasscode(editCodeData.newCode))
                {
                    newCodeLayout.setError(null);
                }
                else
                {
                    newCodeValid = false;
                    newCodeLayout.setError(errorText);

                    if (!newCodeLayout.hasFocus())
                    {
                        newCodeLayout.requestFocus();
                    }
                }

                // If either new code fails, the previous code is not checked and invalidCodeLabel
                // is shown. The previous code goes through the same validator only once both new
                // codes pass.
                if (!confirmCodeValid || !newCodeValid)
                {
                    hideProgressDialog(false);
                    showDialog(invalidCodeLabel);
                }
                else if (PasscodeValidator.validPasscode(editCodeData.previousCode))
                {
                    previousCodeLayout.setError(null);

                    String newCode = editCodeData.newCode;
                    String oldCode = editCodeData.previousCode;

                    // isActivityRestarting is checked here as well, so no request starts while the
                    // activity is restarting.
                    if (getActivity() != null && (getActivity() != null && (!getActivity().isFinishing() && !isRemoving() && !isActivityRestarting())))
                    {
                        // A non-null updateListener means a request is pending, so a second submit
                        // at that point does nothing, not even show a dialog. Both listener
                        // callbacks reset the field to null.
                        if (!TextUtils.isEmpty(newCode) && !TextUtils.isEmpty(oldCode) && updateListener == null)
                        {
                            Context context = getActivity().getApplicationContext();

                            if (context != null)
                            {
                                updateListener = new UpdateListener();

                                a_2.c("EditCodeFragment - Update - security", 5);
                                a_2.c("EditCodeFragment - Update - securityOld", 5);

                                // The progress dialog starts before the request, and both
                                // UpdateListener callbacks hide it.
                                startProgressDialog2();

                                // The new code is passed before the old one, and updateListener
                                // receives the outcome.
                                a_2.a(context, newCode, oldCode, updateListener);
                            }
                        }
                    }
                }
                else
                {
                    // A previous code that fails the validator gets focus and the invalidCodeLabel
                    // dialog; no error text is set on its field in this branch.
                    a_2.c("EditCodeFragment - OnHandleSubmit - previousCode error", 5);

                    if (!previousCodeLayout.hasFocus())
                    {
                        previousCodeLayout.requestFocus();
                    }

                    hideProgressDialog(false);
                    showDialog(invalidCodeLabel);
                }
            }
            else
            {
                // The new and confirm codes are both present but differ, for example "1234" and
                // "1243". The error goes on the confirm field only, the new field's error is
                // cleared, and mismatchLabel is shown.
                a_2.c("EditCodeFragment - OnHandleSubmit - new codes error", 5);

                newCodeLayout.setError(null);
                confirmCodeLayout.setError(errorText);

                if (!confirmCodeLayout.hasFocus())
                {
                    confirmCodeLayout.requestFocus();
                }

                hideProgressDialog(false);
                showDialog(mismatchLabel);
            }
        }
    }

    /**
     * Shows a {@link AlertDialogFragment} with a message and a close button.
     */
    private synchronized void showDialog(DlgLabel dlgLabel)
    {
        a_2.c("EditCodeFragment - showDialog - label=" + dlgLabel, 5);

        // Labels that arrive after the fragment starts leaving are dropped.
        if (getActivity() == null || (getActivity() != null && (getActivity().isFinishing() || isRemoving())))
        {
            return;
        }

        // Only one dialog exists at a time: while alertDialog is set, later labels are dropped
        // rather than queued, and a null label is ignored.
        if (dlgLabel != null && alertDialog == null)
        {
            String alertDialogTag = null;

            // Only a label equal to successLabel gets the "DLGGSEC" tag that makes DismissListener
            // finish the fragment; all other dialogs get a null tag.
            if (dlgLabel.equals(successLabel))
            {
                alertDialogTag  = "DLGGSEC";
            }

            View.OnClickListener positiveButtonListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    a_2.c("EditCodeFragment - showDialog - onClickListener - onClick", 5);

                    stopAlertDialog();
                }
            };

            DismissListener dismissListener = new DismissListener(alertDialogTag);

            // If startAlertDialog returns null, no dismiss listener is attached and alertDialog
            // stays null, so the next showDialog can try again.
            alertDialog =
                startAlertDialog(null, dlgLabel, "", positiveButtonListener);

            if (alertDialog != null)
            {
                alertDialog.setOnDismissListener(dismissListener);
            }
        }

        return;
    }

    /**
     * Implementation of the {@link AccountListener} interface, overriding the AccountsUpdateEvent&
     * ErrorEvent methods to handle the results of the account update operation, respectively.
     */
    final class UpdateListener implements AccountListener
    {
        /**
         * This listener is only built inside the fragment, through its private constructor, and
         * keeps the fragment so its callbacks can reach the fragment's fields and dialogs.
         */
        private EditCodeFragment fragment = null;

        private UpdateListener()
        {
            fragment = EditCodeFragment.this;
        }

        /**
         * Only the update and error outcomes matter here, so this callback is empty.
         */
        @Override
        public final void AccountsEvent(String str, AccountData accountData)
        {
        }

        @Override
        public final void AccountsUpdateEvent(String str, String str2)
        {
            a_2.c("EditCodeFragment - UpdateListener - AccountsUpdateEvent", 5);

            // The progress dialog is hidden and updateListener is cleared before the lifecycle
            // check, so a later submit is allowed even when the result arrives while the fragment
            // is leaving.
            fragment.hideProgressDialog(false);

            fragment.updateListener = null;

            if (fragment.getActivity() == null || (fragment.getActivity() != null && (fragment.getActivity().isFinishing() || fragment.isRemoving() || fragment.isActivityRestarting())))
            {
                return;
            }

            // resultCode, from the base class, is set to 0 once the success dialog is shown.
            fragment.showDialog(fragment.successLabel);
            fragment.resultCode = 0;
        }

        @Override
        public final void ErrorEvent(String str, ErrorData errorData)
        {
            a_2.c("EditCodeFragment - UpdateListener - ErrorEvent", 5);

            fragment.hideProgressDialog(false);

            fragment.updateListener = null;

            if (fragment.getActivity() == null || (fragment.getActivity() != null && (fragment.getActivity().isFinishing() || fragment.isRemoving() || fragment.isActivityRestarting())))
            {
                return;
            }
            else
            {
                // Only DlgErrorData carries a label. A null or other ErrorData, or a null label,
                // shows no dialog; the progress dialog is already hidden either way.
                if (errorData != null && (errorData == null || errorData instanceof DlgErrorData))
                {
                    DlgLabel dlgLabel = null;

                    if (errorData != null)
                    {
                        dlgLabel = ((DlgErrorData)errorData).dlgLabel;
                    }

                    if (dlgLabel != null)
                    {
                        fragment.showDialog(dlgLabel);
                    }
                }
            }
        }
    }

    /** 
     * Clears the dialog reference when it is dismissed and closes the
     * fragment after the success dialog.
     */
    final class DismissListener implements DialogInterface.OnDismissListener
    {
        private EditCodeFragment fragment = null;
        /**
         * tag is null for every dialog except the success dialog, which gets "DLGGSEC".
         */
        private String tag = null;

        public DismissListener(String tag)
        {
            fragment = EditCodeFragment.this;
            this.tag = tag;
        }

        @Override
        public void onDismiss(DialogInterface alertDialog)
        {
            a_2.c("EditCodeFragment - DismissListener - onDismiss - tag=" + TAG, 5);

            // Clearing the reference lets showDialog open the next dialog.
            fragment.alertDialog = null;

            // Closing the success dialog hides any progress dialog and finishes the fragment;
            // other dialogs only clear the reference.
            if (!TextUtils.isEmpty(tag) && tag.equals("DLGGSEC"))
            {
                fragment.hideProgressDialog(false);
                fragment.finishFragment2();
            }
        }
    }

    /**
     * The host activity calls requestKeyboardDismiss while the fragment is resumed, between
     * onResume and onPause.
     */
    private KeyboardDismissListener keyboardHandler = new KeyboardDismissListener()
    {
        @Override
        public void requestKeyboardDismiss()
        {
            if (getActivity() != null && !getActivity().isFinishing())
            {
                // Focus checks and hiding the keyboard touch views, so they are posted to the UI
                // thread; runOnUiThread runs the task at once when already on that thread.
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The fields are checked in order, and the last one that has focus wins.
                        // When no field has focus, the keyboard is left alone.
                        UMV3CustomEditTextLayout keyboardView = null;

                        if (previousCodeLayout != null)
                        {
                            if (previousCodeLayout.hasFocus())
                            {
                                keyboardView = previousCodeLayout;
                            }
                        }

                        if (newCodeLayout != null)
                        {
                            if (newCodeLayout.hasFocus())
                            {
                                keyboardView = newCodeLayout;
                            }
                        }

                        if (confirmCodeLayout != null)
                        {
                            if (confirmCodeLayout.hasFocus())
                            {
                                keyboardView = confirmCodeLayout;
                            }
                        }

                        if (keyboardView != null && getActivity() != null)
                        {
                            KeyboardHelper.setKeyboardVisible(getActivity(), keyboardView, false);
                        }
                    }
                });
            }
        }
    };

    /** 
     * Handles clicks on the confirm and submit buttons and on the support text.
     */
    private SingleClickListener clickListener = new SingleClickListener()
    {
        @Override
        public void onSingleClick(View v)
        {
            a_2.c("EditCodeFragment - clickListener - onSingleClick", 5);

            if (v == null) 
            {
                return;
            }

            if (getActivity() == null || (getActivity() != null && (getActivity().isFinishing())))
            {
                return;
            }

            int viewId = v.getId();

            // The confirm and submit views both lead to ensureHandler, and the support text leads
            // to a passcode retrieval request.
            if (viewId == as.oi || viewId == as.gF)
            {
                a_2.c("EditCodeFragment - clickListener - onSingleClick - edit_code_confirm", 5);
                ensureHandler();
            }
            else if (viewId == as.gJ)
            {
                a_2.c("EditCodeFragment - clickListener - onSingleClick - edit_code_support", 5);

                // The retrieval needs accountData, which is null if init stopped early or after
                // onDestroy.
                if (accountData != null)
                {
                    LoginResetAttempts instance = LoginResetAttempts.getInstance(getActivity().getApplicationContext());
                    if(instance != null)
                    {
                        // The progress dialog starts before the request, and both
                        // loginResetListener callbacks hide it.
                        startProgressDialog2();
                    
                        instance.retrievePasscode(loginResetListener);
                    }
                }
            }
        }
    };

    /**
     * The class represents all the individual user inputs on the fragment.
     */
    final class EditCodeData
    {
        /** The users previous code. */
        String previousCode = null;
        /** The users new code. */
        String newCode = null;
        /** The confirmation code. */
        String confirmCode = null;
    }

    /** The {@link DlgLabel} for the reset success message. */
    DlgLabel resetSuccessLabel = null;
    /** Listener for the result of a passcode retrieval request. */
    LoginResetEventListener loginResetListener = new LoginResetEventListener()
    {
        /** 
        * {@inheritDoc}
        */
        @Override
        public final void LoginResetEvent(String str, String str2)
        {
            a_2.c("EditCodeFragment - loginResetEventListener - loginResetEvent", 5);

            // The progress dialog is hidden before the lifecycle check, so it closes even when the
            // fragment is leaving.
            hideProgressDialog(false);

            if (getActivity() == null || (getActivity() != null && (getActivity().isFinishing() || isRemoving() || isActivityRestarting())))
            {
                return;
            }

            // resetSuccessLabel is not successLabel, so this dialog gets a null tag and closing it
            // leaves the fragment open.
            showDialog(resetSuccessLabel);
            resultCode = 0;
        }

        /** 
         * {@inheritDoc}
         */
        @Override
        public final void ErrorEvent(String s, ErrorData errorData)
        {
            a_2.c("EditCodeFragment - loginResetEventListener - ErrorEvent", 5);

            hideProgressDialog(false);

            if (getActivity() == null || (getActivity() != null && (getActivity().isFinishing() || isRemoving() || isActivityRestarting())))
            {
                return;
            }

            // As in UpdateListener.ErrorEvent, a dialog appears only for DlgErrorData that carries
            // a non-null label.
            if (errorData != null && (errorData == null || errorData instanceof DlgErrorData))
            {
                DlgLabel dlgLabel = null;

                if (errorData != null)
                {
                    dlgLabel = ((DlgErrorData)errorData).dlgLabel;
                }

                if (dlgLabel != null)
                {
                    a_2.c("EditCodeFragment - loginResetEventListener - ErrorEvent - dlgLabel: " + dlgLabel, 5);
                    showDialog(dlgLabel);
                }
            }
        }
    };
}
